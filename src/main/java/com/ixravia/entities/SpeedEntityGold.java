/*
 * A snowball-style projectile that, on hitting a living entity, sets that entity's flying-speed
 * base value to its species default times MULTIPLIER (1.4). A sound and a snowflake burst are
 * played only when the target is a Happy Ghast. onHitEntity works out the effect point from the
 * hit location and the projectile's velocity and hands it to spawnImpactFX, then reads the species
 * default from DefaultAttributes and stores the scaled value in the target's attribute instance.
 * Recomputing from the default on every hit means repeated hits give the same result.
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

public class SpeedEntityGold extends Snowball {

    // ================= CONFIG =================
    private static final double MULTIPLIER = 1.4;
    private static final float  IMPACT_VOLUME = 1.3f;
    private static final float  IMPACT_PITCH  = 1.0f;

    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int    PARTICLE_COUNT         = 16;
    // ==========================================

    public SpeedEntityGold(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // The inherited snowball hit handling runs first, before the effects and the speed change.
        super.onHitEntity(hit);

        Entity entity = hit.getEntity();

        // Only living targets are affected
        if (entity instanceof LivingEntity living) {
            // Only Happy Ghasts trigger the effect; other living types go straight on to the speed
            // change.
            if (entity.getType() == EntityType.HAPPY_GHAST) {
                Vec3 pos = hit.getLocation();
                Vec3 dir = this.getDeltaMovement();
                // A velocity with a squared length of 1e-6 or less gives a zero direction, so the
                // effect stays on the hit point; otherwise it is moved 0.35 blocks along the
                // flight path.
                dir = dir.lengthSqr() > 1.0e-6 ? dir.normalize() : Vec3.ZERO;
                Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
                spawnImpactFX(fx.x, fx.y, fx.z);
            }

            //Species FLYING_SPEED multiplier
            EntityType<? extends LivingEntity> livingType = living.getType();
            // Entity types with no registered default attributes return here unchanged. No side
            // check guards this part, so it runs on whichever side calls the hit hook.
            AttributeSupplier defaults = DefaultAttributes.getSupplier(livingType);
            if (defaults == null) return;

            AttributeInstance inst = living.getAttribute(Attributes.FLYING_SPEED);
            // Targets with no flying-speed attribute instance end here without any change.
            if (inst == null) return;

            double speciesBase;
            try {
                // The species base is read first; if that lookup throws, the supplier's computed
                // value is used instead.
                speciesBase = defaults.getBaseValue(Attributes.FLYING_SPEED);
            } catch (Throwable ignored) {
                speciesBase = defaults.getValue(Attributes.FLYING_SPEED);
            }

            // A species base of 0.5 becomes 0.5 × 1.4 = 0.7. The base is overwritten rather than
            // multiplied, so a Diamond hit (1.6 times) followed by this one leaves the speed at
            // 1.4 times the default; modifiers on the instance remain.
            inst.setBaseValue(speciesBase * MULTIPLIER);
        }
    }

    /* ---------------- FX helpers (same style as your other entities) ---------------- */

    private void spawnImpactFX(double x, double y, double z) {
        // Plays one sound at the given point and emits PARTICLE_COUNT snowflakes from 0.1 blocks
        // above it, on the server only.
        Level world = level();
        if (world.isClientSide()) return;

        world.playSound(null, x, y, z,
                SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS,
                IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel serverLevel) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Each particle draws its own spread: x and z in [-0.25, 0.25) and y in [0, 0.5),
                // biasing the burst upward, with a speed of 0.0.
                double ox = (serverLevel.getRandom().nextDouble() - 0.5) * 0.5;
                double oy =  serverLevel.getRandom().nextDouble() * 0.5;
                double oz = (serverLevel.getRandom().nextDouble() - 0.5) * 0.5;

                serverLevel.sendParticles(ParticleTypes.SNOWFLAKE,
                        x, y + 0.1, z, 1, ox, oy, oz, 0.0);
            }
        }
    }

    /**
     * The gold upgrade item is the default item stack this projectile carries when no other stack
     * has been set.
     */
    @Override protected Item getDefaultItem() { return ModItems.GOLD_HAPPY_GHAST_SPEED_UPGRADE; }
}
