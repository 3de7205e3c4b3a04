/*
 * Defines a thrown snowball that marks a happy ghast it hits with the entity tag
 * "legendary_totem_upgrade". onHitEntity runs the snowball's normal hit handling, then returns on
 * the client and for any target that is not a living happy ghast. On a qualifying hit it adds the
 * tag and calls spawnImpactFX for a sound and snowflake burst just past the impact point. The tag
 * set ignores a repeat of the same tag, so hitting twice changes nothing except replaying the
 * effect.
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

public class TotemEntityLegendary extends Snowball {
    /**
     * Tag string added on a qualifying hit; it is public, so other classes can read it.
     */
    public static final String HAPPY_GHAST_TAG = "legendary_totem_upgrade";
    /**
     * While true, hits on any other living entity return before tagging, so the later happy-ghast
     * test always succeeds.
     */
    private static final boolean ONLY_HAPPY_GHAST = true;

    private static final float IMPACT_VOLUME    = 1.3f;
    private static final float IMPACT_PITCH     = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT     = 16;

    public TotemEntityLegendary(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Level w = level();
        // Tags are added only on the server side.
        if (w.isClientSide()) {
            return;
        }

        Entity e = hit.getEntity();
        if (!(e instanceof LivingEntity living)) {
            return;
        }

        if (ONLY_HAPPY_GHAST && e.getType() != EntityType.HAPPY_GHAST) {
            return;
        }

        living.addTag(HAPPY_GHAST_TAG);

        if (e.getType() == EntityType.HAPPY_GHAST) {
            Vec3 pos = hit.getLocation();
            Vec3 dir = getDeltaMovement();
            // A squared length at or below 1.0E-6 is not normalized and gives a zero direction, so
            // the burst sits exactly at the hit location.
            dir = dir.lengthSqr() > 1.0E-6 ? dir.normalize() : Vec3.ZERO;
            Vec3 fx  = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
            spawnImpactFX(fx.x, fx.y, fx.z);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = level();
        // The client returns here, so only the server plays the sound and particles.
        if (world.isClientSide()) return;

        world.playSound(null, x, y, z, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        if (world instanceof ServerLevel sw) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // x and z offsets span [-0.25, 0.25) and y spans [0, 0.5), drawn anew for each of
                // the 16 sends, raised 0.1 above the impact.
                double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                double oy =  sw.getRandom().nextDouble() * 0.5;
                double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                sw.sendParticles(ParticleTypes.SNOWFLAKE, x, y + 0.1, z, 1, ox, oy, oz, 0.0);
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        // Item this projectile displays when no stack has been set on it.
        return ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE;
    }
}
