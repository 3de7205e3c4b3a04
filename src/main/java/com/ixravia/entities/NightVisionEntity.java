/*
 * A snowball-like projectile that, on the server, marks a Happy Ghast it hits with the
 * night_vision_upgrade tag. It then plays a charge sound and bursts snowflakes just past the
 * impact point. onHitEntity runs the snowball's own hit handling first, filters the target, adds
 * the tag and calls spawnImpactFX.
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

public class NightVisionEntity extends Snowball {
    /**
     * Entity tags form a set, so hitting a ghast that is already tagged adds nothing new.
     */
    public final static String HAPPY_GHAST_TAG = "night_vision_upgrade";
    private static final boolean ONLY_HAPPY_GHAST = true;
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH  = 1.0f;

    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public NightVisionEntity(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Level w = level();
        // Tags, sound and particles are decided on the server, so the client copy of the
        // projectile stops here.
        if (w.isClientSide()) return;
        Entity e = hit.getEntity();

        if (e instanceof LivingEntity living) {
            if (e.getType() != EntityType.HAPPY_GHAST) return;

            living.addTag(HAPPY_GHAST_TAG);

            if (e.getType() == EntityType.HAPPY_GHAST) {
                Vec3 pos = hit.getLocation();
                Vec3 dir = getDeltaMovement();
                // A near-still projectile would give a vector that cannot be normalised, so the
                // effect then sits at the hit point. A velocity of (0, 0, 2) instead moves it 0.35
                // blocks along z.
                dir = (dir.lengthSqr() > 1.0e-6) ? dir.normalize() : Vec3.ZERO;

                Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
                spawnImpactFX(fx.x, fx.y, fx.z);
            }
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = level();
        if (world.isClientSide()) return;

        // Playing a sound
        world.playSound(null, x, y, z,
                SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS,
                IMPACT_VOLUME, IMPACT_PITCH);

        // Snowflake particles around the impact point
        if (world instanceof ServerLevel sw) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Each of the 16 sends spawns one particle 0.1 above the point, using a random
                // spread of [-0.25, 0.25) sideways and [0, 0.5) upward, with speed 0.
                double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                double oy =  sw.getRandom().nextDouble() * 0.5;
                double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                sw.sendParticles(ParticleTypes.SNOWFLAKE,
                        x, y + 0.1, z, 1,
                        ox, oy, oz, 0.0);
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        // The item this projectile is drawn as.
        return ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE;
    }

}
