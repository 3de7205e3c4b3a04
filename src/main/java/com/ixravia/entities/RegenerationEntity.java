/*
 * A snowball-style projectile that, on the server, marks a struck Happy Ghast with a scoreboard
 * tag and plays an impact sound and a snowflake burst just past the impact point. onHitEntity
 * filters the target, adds the tag, derives the effect position from the hit location and the
 * projectile's velocity, and hands that position to spawnImpactFX. Any other entity hit gets only
 * the inherited snowball behaviour.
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
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class RegenerationEntity extends Snowball {

    // ===================== CONFIG (EDIT ME) =====================
    /** Tag this entity adds to the target mob */
    public static final String HAPPY_GHAST_TAG = "regeneration_upgrade";
    /** If true, only Happy Ghasts are valid targets. Non-target hits do nothing. */
    private static final boolean ONLY_HAPPY_GHAST = true;

    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH  = 1.0f;

    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;
    // ===========================================================

    public RegenerationEntity(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        // The inherited snowball hit handling runs first, on both sides and for every target,
        // before any filtering below.
        super.onHitEntity(hit);
        Level world = level();
        // The tag and the effects are applied only on the server; the client copy of the hit stops
        // after the inherited handling.
        if (world.isClientSide()) return;

        Entity entity = hit.getEntity();

        if (entity instanceof LivingEntity living) {

            // Non-living entities skip this block, and living ones of any other type return here,
            // so neither gets the tag or the effect.
            if (entity.getType() != EntityType.HAPPY_GHAST) {
                return;
            }

            // Scoreboard tags behave as a set, so a repeat hit on an already tagged ghast still
            // leaves one copy of the tag.
            living.addTag(HAPPY_GHAST_TAG);

            if (entity.getType() == EntityType.HAPPY_GHAST) {
                Vec3 pos = hit.getLocation();
                Vec3 dir = this.getDeltaMovement();
                // Normalising a near-zero vector is avoided: below a squared length of 1e-6 the
                // direction becomes zero and the effect sits exactly on the hit point.
                dir = dir.lengthSqr() > 1.0e-6 ? dir.normalize() : Vec3.ZERO;
                // Moves the effect 0.35 blocks along the flight path; a projectile moving at (0,
                // 0, 2) normalises to (0, 0, 1), giving an offset of (0, 0, 0.35).
                Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
                spawnImpactFX(fx.x, fx.y, fx.z);
            }
        }
    }

    /**
     * Plays one sound at the given point and sends PARTICLE_COUNT snowflake particles from 0.1
     * blocks above it; on the client it returns without doing anything.
     */
    private void spawnImpactFX(double x, double y, double z) {
        Level world = level();
        if (world.isClientSide()) return;

        //TODO: change impact sound?
        world.playSound(
                null, // play for all nearby players
                x, y, z,
                SoundEvents.RESPAWN_ANCHOR_CHARGE,
                SoundSource.BLOCKS,
                IMPACT_VOLUME,
                IMPACT_PITCH
        );

        if (world instanceof ServerLevel serverLevel) {
            //TODO: change particle?
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Fresh spread values per particle: x and z fall in [-0.25, 0.25) and y in [0,
                // 0.5), so the burst leans upward, and the 0.0 speed gives the particles no motion
                // of their own.
                double ox = (serverLevel.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = serverLevel.getRandom().nextDouble() * 0.5;
                double oz = (serverLevel.getRandom().nextDouble() - 0.5) * 0.5;
                serverLevel.sendParticles(
                        ParticleTypes.SNOWFLAKE,
                        x, y + 0.1, z,
                        1, ox, oy, oz, 0.0
                );
            }
        }
    }

    /** Use the custom item */
    @Override protected Item getDefaultItem() { return ModItems.REGENERATION_HAPPY_GHAST_UPGRADE; }
}
