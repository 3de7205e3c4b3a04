/*
 * Each server tick, every entity in every loaded level is scanned for a live HappyGhast carrying
 * either Frostveil tag, and each such ghast freezes the living non-player entities within its
 * radius (30 blocks with the legendary tag, otherwise 20), leaving out the ghast itself and its
 * passengers. For each target the freeze is reapplied and a tint payload is sent to players within
 * 96 blocks, both every tick, while snowflake particles appear only every fifth game tick. Nothing
 * is undone explicitly: once a target leaves the radius it stops being refreshed, and the slowness
 * and tint run out on their own durations.
 */
package com.ixravia.handlers;

import com.ixravia.screen.ServerSender;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Server-side handler for Frostveil upgrades.
 *
 * <p>Freezes non-player mobs around upgraded Ghasts every tick and sends a tint payload to nearby players,
 * which apply the tint on the client.
 */
public final class FrostveilHandler {
    private static final Logger LOG = LogManager.getLogger("HappyGhast-Frostveil");

    private FrostveilHandler() {}

    private static final String TAG_BASIC = "frostveil_upgrade";
    private static final String TAG_LEGENDARY = "legendary_frostveil_upgrade";
    private static final double BASIC_RADIUS = 20.0;
    private static final double LEGENDARY_RADIUS = 30.0;
    /**
     * Slowness lasts 10 ticks but is renewed every tick while the target is in range, so it ends
     * at most 10 ticks after the target leaves the radius.
     */
    private static final int EFFECT_DURATION = 10;
    /**
     * Duration carried by each tint payload; because the payload is resent every tick, this covers
     * up to 8 ticks after the last sync.
     */
    private static final int TINT_SYNC_TICKS = 8;
    /**
     * Particles spawn only when the level's game time is divisible by 5, e.g. times 100 and 105
     * but not 101 to 104.
     */
    private static final int PARTICLE_INTERVAL = 5;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FrostveilHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        for (ServerLevel world : server.getAllLevels()) {
            long gameTime = world.getGameTime();
            for (Entity entity : world.getAllEntities()) {
                if (!(entity instanceof HappyGhast ghast) || !ghast.isAlive()) continue;

                boolean hasLegendary = ghast.entityTags().contains(TAG_LEGENDARY);
                boolean hasBasic = ghast.entityTags().contains(TAG_BASIC);
                if (!hasLegendary && !hasBasic) continue;

                // A ghast carrying both tags gets the legendary radius.
                double radius = hasLegendary ? LEGENDARY_RADIUS : BASIC_RADIUS;
                applyFrostveil(world, ghast, gameTime, radius);
            }
        }
    }

    private static void applyFrostveil(ServerLevel world, HappyGhast ghast, long gameTime, double radius) {
        AABB area = ghast.getBoundingBox().inflate(radius);
        // The inflated bounding box is a cube, so the distance check trims it to a sphere; with
        // radius 20, a mob near a box corner about 34 blocks away is found by the box but rejected
        // here.
        List<LivingEntity> targets = world.getEntitiesOfClass(LivingEntity.class, area,
                candidate -> candidate.isAlive()
                        && !(candidate instanceof Player)
                        && candidate != ghast
                        && !ghast.hasPassenger(candidate)
                        && ghast.distanceToSqr(candidate) <= radius * radius);

        for (LivingEntity target : targets) {
            freezeTarget(target);
            syncTintToNearbyPlayers(world, target);
            if (gameTime % PARTICLE_INTERVAL == 0) spawnFrozenParticles(world, target);
        }
    }

    private static void freezeTarget(LivingEntity target) {
        // Fully frozen, heavily slowed and stopped in place; reapplied every tick.
        target.setTicksFrozen(target.getTicksRequiredToFreeze());
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, EFFECT_DURATION, 10, true, false, true));
        target.setDeltaMovement(Vec3.ZERO);
        // Flags the entity so the zeroed velocity is sent to clients and not only changed on the
        // server.
        target.hurtMarked = true;
    }

    private static void syncTintToNearbyPlayers(ServerLevel world, LivingEntity target) {
        ServerSender.S2CFrostveilTintPayload payload = new ServerSender.S2CFrostveilTintPayload(
                target.getId(), target.getX(), target.getY(), target.getZ(), TINT_SYNC_TICKS);
        for (ServerPlayer player : world.players()) {
            // Compares squared distances to avoid a square root: 96 * 96 = 9216.
            if (player.distanceToSqr(target) > 96.0 * 96.0) continue;
            // Logs at info level once per target, per nearby player, per tick.
            LOG.info("[FrostveilHandler] Tint sync targetEntityId={} pos=({}, {}, {}) player={} durationTicks={}",
                    target.getId(), target.getX(), target.getY(), target.getZ(), player.getName().getString(), TINT_SYNC_TICKS);
            ServerPlayNetworking.send(player, payload);
        }
    }

    private static void spawnFrozenParticles(ServerLevel world, LivingEntity target) {
        world.sendParticles(ParticleTypes.SNOWFLAKE,
                target.getX(),
                target.getY(0.5),
                target.getZ(),
                8,
                target.getBbWidth() * 0.6,
                target.getBbHeight() * 0.4,
                target.getBbWidth() * 0.6,
                0.0);
    }
}
