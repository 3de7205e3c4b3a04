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
 * Netherite-tier health upgrade; max-health base becomes species default times 2.5, replacing any
 * earlier tier rather than adding to it.
 */
public class HealthEntityNetherite extends Snowball {

    // ---- Tuning ----
    private static final double MULTIPLIER = 2.5D;      // 150% Health Boost (High)

    // Impact FX tuning — adjust these to change how loud/strong the two-part impact feels.
    private static final float IMPACT_VOLUME = 1.3F;
    private static final float IMPACT_PITCH = 1.0F;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35D; // how far along velocity to spawn puffs
    private static final int PARTICLE_COUNT = 16; // desired number of small puffs

    public HealthEntityNetherite(EntityType<? extends Snowball> type, Level world) {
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
                // The squared-speed threshold prevents normalizing a near-zero vector; with no
                // motion the offset is zero.
                Vec3 dir = (vel.lengthSqr() > 1.0E-6D) ? vel.normalize() : Vec3.ZERO;

                // forward position to place the puffs in front of the hit point
                Vec3 particleCenter = hitPos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
                // Only happy ghasts trigger the sound and particles, while any living entity gets
                // the health change.
                spawnImpactFX(particleCenter.x, particleCenter.y, particleCenter.z);
            }

            // 2. NETHERITE LOGIC: Health Upgrade

            // the entity's type selects which default supplier to look up
            EntityType<? extends LivingEntity> type = living.getType();

            // get default attribute supplier for this entity type
            AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
            // Nothing is changed for types without registered defaults.
            if (supplier == null) return; // No default attributes found

            // get the live MAX_HEALTH attribute instance on the entity
            AttributeInstance attr = living.getAttribute(Attributes.MAX_HEALTH);
            // An entity with no MAX_HEALTH attribute is skipped.
            if (attr == null) return;

            // read the species' base max health, falling back to getValue if getBaseValue throws
            double originalBase;
            try {
                // Any throwable here falls through to getValue below.
                originalBase = supplier.getBaseValue(Attributes.MAX_HEALTH);
            } catch (Throwable t) {
                originalBase = supplier.getValue(Attributes.MAX_HEALTH);
            }

            // set the *base* value of the live attribute to species base * MULTIPLIER
            attr.setBaseValue(originalBase * MULTIPLIER);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level level = this.level();
        // Clients return early; effects come from the server only.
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
                // Vertical jitter runs from 0 to 0.5, so the burst rises; horizontal jitter runs
                // from -0.25 to 0.25.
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
        // Item shown for this projectile.
        return ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE;
    }
}
