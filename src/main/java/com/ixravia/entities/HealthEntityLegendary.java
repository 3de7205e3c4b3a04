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
 * Legendary-tier health upgrade with the highest multiplier, 3.0, always measured from the species
 * default, so repeats do not stack and lower tiers thrown later reduce the maximum again.
 */
public class HealthEntityLegendary extends Snowball {

    // ---- Tuning ----
    private static final double MULTIPLIER = 3.0D;      // 200% Max Health Boost (High)

    // Impact FX tuning — adjust these to change how loud/strong the two-part impact feels.
    private static final float IMPACT_VOLUME = 1.3F;
    private static final float IMPACT_PITCH = 1.0F;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35D; // how far along velocity to spawn puffs
    private static final int PARTICLE_COUNT = 16; // desired number of small puffs

    public HealthEntityLegendary(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // keep Snowball behaviour (damage etc).
        super.onHitEntity(hit);

        // play impact effects at the impact location when a happy ghast is hit
        Entity hitEntity = hit.getEntity();
        if (hitEntity instanceof LivingEntity living) {
            if (hitEntity.getType() == EntityType.HAPPY_GHAST) {
                Vec3 hitPos = hit.getLocation();
                Vec3 vel = this.getDeltaMovement();
                // Near-zero velocity skips normalizing, so the burst forms at the hit point.
                Vec3 dir = (vel.lengthSqr() > 1.0E-6D) ? vel.normalize() : Vec3.ZERO;

                // forward position to place the puffs in front of the hit point
                Vec3 particleCenter = hitPos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
                // Effects only for happy ghasts; any living target still gets the health change.
                spawnImpactFX(particleCenter.x, particleCenter.y, particleCenter.z);
            }

            // 1. LEGENDARY LOGIC: Massive Health Upgrade

            EntityType<? extends LivingEntity> type = living.getType();
            AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
            // Types without default attributes are left as they are.
            if (supplier == null) return;

            AttributeInstance attr = living.getAttribute(Attributes.MAX_HEALTH);
            // An entity with no MAX_HEALTH instance cannot be scaled.
            if (attr == null) return;

            double originalBase;
            try {
                // If this throws, the supplier's value is read instead.
                originalBase = supplier.getBaseValue(Attributes.MAX_HEALTH);
            } catch (Throwable t) {
                originalBase = supplier.getValue(Attributes.MAX_HEALTH);
            }

            // Apply the massive health multiplier
            attr.setBaseValue(originalBase * MULTIPLIER);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level level = this.level();
        // Only the server plays the sound and sends the particles.
        if (level.isClientSide()) return;

        // play the single impact sound
        level.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        // spawn a small burst using ParticleTypes.SNOWFLAKE
        // guard cast to ServerLevel for safe sending
        if (level instanceof ServerLevel sLevel) {
            // create small jitter per particle so they don't all stack at the exact same point
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // small random offsets keep a cluster but avoid exact stacking
                double jitterX = (sLevel.getRandom().nextDouble() - 0.5D) * 0.5D;
                // Vertical offset ranges from 0 to 0.5, so the puffs spread upward only.
                double jitterY = sLevel.getRandom().nextDouble() * 0.5D; // upward only
                double jitterZ = (sLevel.getRandom().nextDouble() - 0.5D) * 0.5D;
                // one particle per call, spread by the jitter values, with no speed
                sLevel.sendParticles(ParticleTypes.SNOWFLAKE,
                        x, y + 0.1D, z,
                        1,
                        jitterX, jitterY, jitterZ,
                        0.00D);
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        // Item this projectile is rendered as.
        return ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE;
    }
}
