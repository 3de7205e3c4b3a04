/*
 * A snowball projectile that, when it hits a living entity, sets that entity's max-health base
 * value to MULTIPLIER times the default its type registers in DefaultAttributes. If the target is
 * a Happy Ghast, it first plays a sound and a snowflake burst through spawnImpactFX. The vanilla
 * snowball hit runs before either step. The new value is derived from the type default rather than
 * the current base, so hitting the same entity again leaves it unchanged instead of compounding.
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

/**
 * On impact with a living entity, set that entity's max health BASE to
 * MULTIPLIER times its species default. Impact FX play at the collision
 * when the target is a HAPPY_GHAST.
 */
public class HealthEntityShiny extends Snowball {
    // ===== Tunables =====
    private static final double MULTIPLIER = 2.0;   // species base x2
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    /**
     * Distance, in blocks, that the effect point is pushed past the hit location along the flight
     * direction.
     */
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public HealthEntityShiny(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // Vanilla snowball hit handling runs first; everything below is added on top of it.
        super.onHitEntity(hit);

        Entity e = hit.getEntity();
        if (!(e instanceof LivingEntity living)) return;

        // Impact FX only for Happy Ghasts
        if (e.getType() == EntityType.HAPPY_GHAST) {
            Vec3 pos = hit.getLocation();
            Vec3 dir = this.getDeltaMovement();
            // Normalise only when the squared speed exceeds 1e-6; otherwise use zero so the
            // effects sit exactly on the hit point. Example: a velocity of (0.6, 0, 0.8) has
            // length 1, so the offset is (0.21, 0, 0.28).
            if (dir.lengthSqr() > 1e-6) dir = dir.normalize(); else dir = Vec3.ZERO;
            Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
            spawnImpactFX(fx.x, fx.y, fx.z);
        }

        // Read the species base from the defaults instead of the instance base
        EntityType<? extends LivingEntity> livingType = living.getType();
        AttributeSupplier defaults = DefaultAttributes.getSupplier(livingType);
        // Types with no registered default attributes yield null and are left unchanged.
        if (defaults == null) return;

        AttributeInstance inst = living.getAttribute(Attributes.MAX_HEALTH);
        if (inst == null) return;

        double speciesBase;
        try {
            // If this lookup throws, the fallback below reads the same attribute through getValue.
            speciesBase = defaults.getBaseValue(Attributes.MAX_HEALTH);
        } catch (Throwable t) {
            // Fallback: getValue returns the given/default base
            speciesBase = defaults.getValue(Attributes.MAX_HEALTH);
        }

        // Multiple of the *species* base, independent of any instance modifiers
        inst.setBaseValue(speciesBase * MULTIPLIER);
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        if (world.isClientSide()) return;

        world.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel sw) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // The x and z spreads fall in [-0.25, 0.25) and the y spread in [0, 0.5). Each
                // particle is sent singly with its own random spread and zero speed, 0.1 above the
                // effect point.
                double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = sw.getRandom().nextDouble() * 0.5;
                double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                sw.sendParticles(ParticleTypes.SNOWFLAKE, x, y + 0.1, z, 1, ox, oy, oz, 0.0);
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        // The item this projectile is drawn as when no other item stack has been set on it.
        return ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE;
    }

}
