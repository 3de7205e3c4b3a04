/*
 * Each server tick, scans every loaded level for living happy ghasts that carry the
 * "detection_upgrade" entity tag and collects the non-player living entities within 40 blocks of
 * any of them. Those entities get the glowing flag set. A static map remembers which entities this
 * code made glow and in which dimension, so that on a later tick any of them no longer in range
 * has the flag cleared and its entry dropped. Nothing runs until register hooks the tick callback,
 * and the map is carried from one tick to the next.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class DetectionHandler {

    private DetectionHandler() {}

    /**
     * Matched against the ghast's entity tags; ghasts without it are ignored.
     */
    private static final String TAG = "detection_upgrade";
    private static final double  DETECTION_RADIUS    = 40.0;
    /**
     * Squared so distances can be compared with distanceToSqr without a square root: 40 * 40 =
     * 1600.
     */
    private static final double  DETECTION_RADIUS_SQ = DETECTION_RADIUS * DETECTION_RADIUS;

    // Tracks which entities we've made glow so we can un-glow them when
    // they are no longer near a tagged ghast.
    // Key = entity UUID, Value = world key at time of glow-add (so we can
    // look the entity up in the right dimension later).
    private static final Map<UUID, ResourceKey<Level>> TRACKED_GLOWING = new HashMap<>();

    /**
     * Hooks onServerTick to the end of every server tick.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(DetectionHandler::onServerTick);
    }

    /**
     * Builds the in-range set from scratch, then compares it with TRACKED_GLOWING: tracked
     * entities missing from the set are un-glowed and forgotten first, and then set members not
     * yet tracked are glowed and recorded.
     */
    private static void onServerTick(MinecraftServer server) {
        Set<UUID>                      shouldGlow  = new HashSet<>();
        // Records the dimension each UUID was seen in, so the glow step can look the entity up in
        // the right level.
        Map<UUID, ResourceKey<Level>>  shouldGlowWorlds = new HashMap<>();

        for (ServerLevel world : server.getAllLevels()) {
            for (Entity entity : world.getAllEntities()) {
                if (!entity.isAlive()
                        || entity.getType() != EntityType.HAPPY_GHAST
                        || !entity.entityTags().contains(TAG)) continue;

                collectNearbyEntities(world, entity, shouldGlow, shouldGlowWorlds);
            }
        }

        // An explicit iterator lets entries be removed mid-loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, ResourceKey<Level>>> it = TRACKED_GLOWING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, ResourceKey<Level>> entry = it.next();
            UUID uuid = entry.getKey();

            if (!shouldGlow.contains(uuid)) {
                // Uses the dimension stored at glow time; if that level or the entity can't be
                // found, the entry is still removed below.
                ServerLevel world = server.getLevel(entry.getValue());
                if (world != null) {
                    Entity entity = world.getEntity(uuid);
                    if (entity != null && entity.isAlive()) {
                        entity.setGlowingTag(false);
                    }
                }
                it.remove();
            }
        }

        for (UUID uuid : shouldGlow) {
            // Already glowing from an earlier tick, so the flag is not set again.
            if (TRACKED_GLOWING.containsKey(uuid)) continue;

            ResourceKey<Level> worldKey = shouldGlowWorlds.get(uuid);
            if (worldKey == null) continue;

            ServerLevel world = server.getLevel(worldKey);
            if (world == null) continue;

            Entity entity = world.getEntity(uuid);
            if (entity == null || !entity.isAlive()) continue;
            // Players are never made glowing or tracked.
            if (entity instanceof ServerPlayer) continue;

            entity.setGlowingTag(true);
            TRACKED_GLOWING.put(uuid, worldKey);
        }
    }

    /**
     * Adds every living non-player entity near one ghast to the shared set and map; other tagged
     * ghasts in range are collected like any other entity.
     */
    private static void collectNearbyEntities(
            ServerLevel world,
            Entity happyGhast,
            Set<UUID> shouldGlow,
            Map<UUID, ResourceKey<Level>> shouldGlowWorlds
    ) {
        // The inflated box is a cube, so its corners reach past 40 blocks; the distance check
        // below trims it to a sphere.
        AABB scanBox = happyGhast.getBoundingBox().inflate(DETECTION_RADIUS);
        for (Entity target : world.getEntities(happyGhast, scanBox, Entity::isAlive)) {
            if (target == happyGhast) continue;
            if (target instanceof ServerPlayer) continue;
            // Example: a target offset (35, 35, 0) from the ghast is inside the box, but 35² + 35²
            // = 2450 > 1600, so it is skipped.
            if (happyGhast.distanceToSqr(target) > DETECTION_RADIUS_SQ) continue;

            shouldGlow.add(target.getUUID());
            // An entity near several ghasts in the same level is simply written again with the
            // same dimension key.
            shouldGlowWorlds.put(target.getUUID(), world.dimension());
        }
    }
}
