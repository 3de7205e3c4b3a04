/*
 * A snowball projectile that, on the server only, gives a Happy Ghast it hits the permanent entity
 * tag HAPPY_GHAST_TAG. The tag is distinct from the one used by the plain lightning projectile. It
 * then plays a sound and snowflake particles slightly beyond the impact point. All other hits
 * receive only the vanilla snowball handling.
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

public class LightningEntityLegendary extends Snowball {
    /**
     * A separate marker from the plain lightning tag, so the two can be present on the same ghast
     * at once.
     */
    public static final String HAPPY_GHAST_TAG = "legendary_lightning_upgrade";

    // ===== Tunables =====
    private static final boolean ONLY_HAPPY_GHAST = true;

    // Impact FX
    private static final float IMPACT_VOLUME = 1.3f;
    private static final float IMPACT_PITCH = 1.0f;
    private static final double PARTICLE_FORWARD_OFFSET = 0.35;
    private static final int PARTICLE_COUNT = 16;

    public LightningEntityLegendary(EntityType<? extends Snowball> type, Level world) {
        super(type, world);
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        Level w = level();
        // Returning on the client keeps the tagging and the effects to a single server-side pass.
        if (w.isClientSide()) return;

        Entity e = hit.getEntity();
        // Only a living entity continues; it is then filtered by type and tagged.
        if (!(e instanceof LivingEntity living)) return;

        // Only target Happy Ghasts (if enabled)
        if (ONLY_HAPPY_GHAST && e.getType() != EntityType.HAPPY_GHAST) return;

        // Apply the permanent tag
        living.addTag(HAPPY_GHAST_TAG);

        // Particles + sound
        if (e.getType() == EntityType.HAPPY_GHAST) {
            // Use hit position + small forward offset for particles
            Vec3 pos = hit.getLocation();
            Vec3 dir = this.getDeltaMovement();
            // A zero direction is used when the squared speed is 1e-6 or less. Example: a velocity
            // of (3, 0, 4) normalises to (0.6, 0, 0.8), moving the effects 0.21 along x and 0.28
            // along z.
            dir = dir.lengthSqr() > 1e-6 ? dir.normalize() : Vec3.ZERO;
            Vec3 fx = pos.add(dir.scale(PARTICLE_FORWARD_OFFSET));
            // This is always true here while the filter is on.
            spawnImpactFX(fx.x, fx.y, fx.z);
        }
    }

    private void spawnImpactFX(double x, double y, double z) {
        Level world = this.level();
        if (world.isClientSide()) return;

        // Sound
        world.playSound(null, x, y, z,
                SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, IMPACT_VOLUME, IMPACT_PITCH);

        // Particles (server-side)
        if (world instanceof ServerLevel sw) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                double ox = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                double oy = sw.getRandom().nextDouble() * 0.5;
                double oz = (sw.getRandom().nextDouble() - 0.5) * 0.5;
                // Sixteen snowflakes, each sent singly with a random spread of up to 0.25 on x and
                // z and up to 0.5 upward, from 0.1 above the effect point.
                sw.sendParticles(ParticleTypes.SNOWFLAKE, x, y + 0.1, z, 1, ox, oy, oz, 0.0);
            }
        }
    }

    @Override
    protected Item getDefaultItem() {
        // The item this projectile is drawn as by default.
        return ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE;
    }
}
