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
 * Diamond-tier health upgrade; the target's max-health base becomes species default times 2.0,
 * measured from the default each time so repeat hits give the same result.
 */
public class HealthEntityDiamond extends Snowball {

    // ---- Tuning ----
    private static final double MULTIPLIER = 2.0D;      // 100% Health Boost (Massive)

    // Impact FX tuning — adjust these to change how loud/strong the two-part impact feels.
    private static final float IMPACT_VOLUME = 1.3F;
    private static final float IMPACT_PITCH = 1.0F;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35D; // how far along velocity to spawn puffs
    private static final int PARTICLE_COUNT = 16; // desired number of small puffs

    public HealthEntityDiamond(EntityType<? extends Snowball> type, Level world) {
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
                // Too small a velocity cannot be normalized reliably, so the direction falls back
                // to zero and the particles centre on the hit point.
                Vec3 dir = (vel.lengthSqr() > 1.0E-6D) ? vel.normalize() : Vec3.ZERO;

                // forward position to place the puffs in front of the hit point
                Vec3 particleCenter = hitPos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
                // Only happy ghasts get the sound and particles; any other living target still
                // receives the health change below.
                spawnImpactFX(particleCenter.x, particleCenter.y, particleCenter.z);
            }

            // 2. DIAMOND LOGIC: Health Upgrade

            // the entity's type selects which default supplier to look up
            EntityType<? extends LivingEntity> type = living.getType();

            // get default attribute supplier for this entity type
            AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
            // Leaving early here also skips the attribute lookup, so the entity keeps its current
            // max health.
            if (supplier == null) return; // No default attributes found

            // get the live MAX_HEALTH attribute instance on the entity
            AttributeInstance attr = living.getAttribute(Attributes.MAX_HEALTH);
            // An entity without a MAX_HEALTH attribute instance has nothing to scale.
            if (attr == null) return;

            // read the species' base max health, falling back to getValue if getBaseValue throws
            double originalBase;
            try {
                // preferred: returns the base value for the attribute
                originalBase = supplier.getBaseValue(Attributes.MAX_HEALTH);
            } catch (Throwable t) {
                // fallback: the supplier's value for the attribute
                originalBase = supplier.getValue(Attributes.MAX_HEALTH);
            }

            // set the *base* value of the live attribute to species base * MULTIPLIER
            attr.setBaseValue(originalBase * MULTIPLIER);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level level = this.level();
        // Server-side only; the server broadcasts sound and particles to nearby clients.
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
                // Only the vertical offset is one-sided, from 0 to 0.5, while X and Z range from
                // -0.25 to 0.25.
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
        // Item used to render this projectile in flight.
        return ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE;
    }
}
