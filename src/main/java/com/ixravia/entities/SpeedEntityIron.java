/*
 * Defines a thrown snowball that, when it strikes a living entity, sets that entity's flying-speed
 * base value to its species default times 1.2. onHitEntity first runs the snowball's normal hit
 * handling. If the target is a happy ghast, it plays a sound and snowflake burst through
 * spawnImpactFX. It then reads the species defaults and writes the scaled base value. The
 * multiplier applies to the species default, not the current value, so repeated hits never stack.
 */
package com.ixravia.entities;

import com.ixravia.items.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class SpeedEntityIron extends Snowball {
    /**
     * Scales the species default: a default of 0.1 becomes 0.12, and a second Iron hit writes 0.12
     * again rather than 0.144.
     */
    private static final double MULTIPLIER = 1.2;

    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public SpeedEntityIron(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Entity e = hit.getEntity();
        if (!(e instanceof LivingEntity living)) {
            return;
        }

        if (e.getType() == EntityType.HAPPY_GHAST) {
            Vec3 pos = hit.getLocation();
            Vec3 dir = getDeltaMovement();
            // Motion whose squared length is at or below 1.0E-6 is not normalized; the direction
            // becomes zero, so the effect sits exactly on the hit point instead of 0.35 ahead of
            // it.
            dir = dir.lengthSqr() > 1.0E-6 ? dir.normalize() : Vec3.ZERO;
            Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
            spawnImpactFX(fx.x, fx.y, fx.z);
        }

        EntityType<? extends LivingEntity> livingType = living.getType();
        AttributeSupplier defaults = DefaultAttributes.getSupplier(livingType);
        // Types with no registered default attribute set keep their speed, though a happy ghast's
        // effect has already played by this point.
        if (defaults == null) {
            return;
        }

        AttributeInstance inst = living.getAttribute(Attributes.FLYING_SPEED);
        if (inst == null) {
            return;
        }

        // If reading the base value throws, the supplier's computed value is used instead.
        double speciesBase;
        try {
            speciesBase = defaults.getBaseValue(Attributes.FLYING_SPEED);
        } catch (Throwable t) {
            speciesBase = defaults.getValue(Attributes.FLYING_SPEED);
        }

        // The base value is replaced outright, so whichever tier lands last decides the speed.
        inst.setBaseValue(speciesBase * MULTIPLIER);
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = level();
        // Sound and particles are issued only from the server side.
        if (world.isClientSide()) {
            return;
        }

        // A null player argument means no nearby player is left out of hearing the sound.
        world.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel sw) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Spread per send: x and z in [-0.25, 0.25), y in [0, 0.5), drawn fresh for each
                // of the 16 single-particle sends so the burst is uneven.
                double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = sw.getRandom().nextDouble() * 0.5;
                double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                sw.sendParticles(
                        ParticleTypes.SNOWFLAKE,
                        x, y + 0.1, z,
                        1, ox, oy, oz, 0.0
                );
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        // Item the projectile displays when no stack has been set on it.
        return ModItems.IRON_HAPPY_GHAST_SPEED_UPGRADE;
    }
}
