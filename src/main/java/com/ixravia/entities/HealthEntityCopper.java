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
 * Thrown health upgrade for the copper tier; any living target hit has its max-health base reset
 * to its species default times 1.2, so repeated hits never stack.
 */
public class HealthEntityCopper extends Snowball {

    // ---- Tuning ----
    private static final double MULTIPLIER = 1.2D;      // 20% Health Boost (Small)

    // Impact FX tuning — adjust these to change how loud/strong the two-part impact feels.
    private static final float IMPACT_VOLUME = 1.3F;
    private static final float IMPACT_PITCH = 1.0F;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35D; // how far along velocity to spawn puffs
    private static final int PARTICLE_COUNT = 16; // desired number of small puffs

    public HealthEntityCopper(EntityType<? extends Snowball> type, Level world) {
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
                // Below a squared speed of 1.0E-6 normalizing would divide by almost zero, so the
                // offset collapses to the hit point itself.
                Vec3 dir = (vel.lengthSqr() > 1.0E-6D) ? vel.normalize() : Vec3.ZERO;

                // forward position to place the puffs in front of the hit point
                Vec3 particleCenter = hitPos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
                // Effects are reserved for happy ghasts, but the health change below applies to
                // every living entity hit.
                spawnImpactFX(particleCenter.x, particleCenter.y, particleCenter.z);
            }

            // Health is computed from the species default, not the current base, so a second hit
            // gives the same value instead of compounding.
            EntityType<? extends LivingEntity> type = living.getType();
            AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
            // Types with no registered default attributes are left unchanged.
            if (supplier == null) return;

            AttributeInstance attr = living.getAttribute(Attributes.MAX_HEALTH);
            if (attr == null) return;

            double originalBase;
            try {
                // If reading the base value throws, the supplier's value is used instead; any
                // throwable is caught.
                originalBase = supplier.getBaseValue(Attributes.MAX_HEALTH);
            } catch (Throwable t) {
                originalBase = supplier.getValue(Attributes.MAX_HEALTH);
            }
            // Example: a species default of 20 gives a base of 24.0. Current health is not raised
            // here, so the extra capacity starts empty.
            attr.setBaseValue(originalBase * MULTIPLIER);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level level = this.level();
        // Sound and particles are sent from the server only, so clients do not play them twice.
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
                // Vertical spread is kept non-negative so the puffs rise from the impact rather
                // than sinking into the target.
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
        // The item this projectile shows while flying and is registered against.
        return ModItems.COPPER_HAPPY_GHAST_HEALTH_UPGRADE;
    }
}
