/*
 * Makes a thrown snowball that, on the server, tags a struck happy ghast with
 * "legendary_frostveil_upgrade" and plays a sound and a snowflake burst at the impact. onHitEntity
 * runs the normal snowball hit, filters by entity type and adds the tag. It then passes a point
 * nudged along the flight path to spawnImpactFX.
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

public class FrostveilEntityLegendary extends Snowball {
    public static final String HAPPY_GHAST_TAG = "legendary_frostveil_upgrade";

    /** While {@code true}, only a hit {@link net.minecraft.world.entity.EntityType#HAPPY_GHAST} receives the upgrade tag. */
    private static final boolean ONLY_HAPPY_GHAST = true;
    private static final float IMPACT_VOLUME = 1.3F;
    private static final float IMPACT_PITCH = 1.0F;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public FrostveilEntityLegendary(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);
        Level world = level();
        // Tagging and effects run only on the server.
        if (world.isClientSide()) return;

        Entity entity = hit.getEntity();

        if (entity instanceof LivingEntity living) {
            if (ONLY_HAPPY_GHAST && entity.getType() != EntityType.HAPPY_GHAST) return;

            living.addTag(HAPPY_GHAST_TAG);

            // Always true while ONLY_HAPPY_GHAST is on; with it off, other living entities get the
            // tag but no sound or particles.
            if (entity.getType() == EntityType.HAPPY_GHAST) {
                Vec3 pos = hit.getLocation();
                Vec3 dir = getDeltaMovement();
                // Near-zero velocity maps to the zero vector instead of being normalized, which
                // leaves the effect at the raw hit point.
                dir = dir.lengthSqr() > 1e-6 ? dir.normalize() : Vec3.ZERO;
                // Example: velocity (0, 0, 2) becomes (0, 0, 1), so the effect sits 0.35 blocks
                // past the hit along z.
                Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
                spawnImpactFX(fx.x, fx.y, fx.z);
            }
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = level();
        if (world.isClientSide()) return;

        /* Sound */
        world.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        /* Particles */
        if (world instanceof ServerLevel serverWorld) {
            // Sends sixteen single snowflakes from 0.1 above the point at speed 0, each with a
            // random spread: x and z in [-0.25, 0.25) and y in [0, 0.5).
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                double ox = (serverWorld.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = serverWorld.getRandom().nextDouble() * 0.5;
                double oz = (serverWorld.getRandom().nextDouble() - 0.5) * 0.5;
                serverWorld.sendParticles(ParticleTypes.SNOWFLAKE, x, y + 0.1, z,
                        1, ox, oy, oz, 0.0);
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        // Item the projectile shows when no item stack has been set on it.
        return ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE;
    }
}
