/*
 * Each server tick, gives every online player who rides, or stands within 12 blocks of, a Happy
 * Ghast tagged night_vision_upgrade a hidden Night Vision effect. Overworld time drives a
 * per-player clock kept in lastAppliedTick, so the effect is renewed every 80 ticks instead of
 * every tick. A player who stops qualifying loses their clock entry, so the next qualifying tick
 * can renew at once.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;

public class NightVisionHandlerArea {

    private static final String TAG = "night_vision_upgrade";
    private static final int REFRESH_INTERVAL = 80;   // ticks
    private static final int EFFECT_DURATION  = 300;  // ~15s
    private static final double EFFECT_RADIUS_BLOCKS = 12.0;

    /**
     * Keyed by player UUID, holding the overworld tick of the last application; the entry is
     * removed on any tick the player does not qualify.
     */
    private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(NightVisionHandlerArea::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        // Overworld time is used for every player, whatever dimension they are in, and is narrowed
        // to int for the subtraction below.
        int currentTick = (int) server.overworld().getGameTime();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {

            boolean eligible = false;

            // 1) Dacă e pe Happy Ghast cu tag -> da
            if (player.isPassenger()) {
                var vehicle = player.getVehicle();
                if (vehicle != null &&
                        vehicle.getType() == EntityType.HAPPY_GHAST &&
                        vehicle.entityTags().contains(TAG)) {
                    eligible = true;
                }
            }

            // 2) Dacă e cel puțin un Ghast cu tag în raza EFFECT_RADIUS_BLOCKS -> da
            if (!eligible) {
                ServerLevel world = player.createCommandSourceStack().getLevel();
                // The inflated box is a cube; the distance test in the filter trims it to a sphere
                // of radius 12, compared in squared form against 144.
                AABB search = player.getBoundingBox().inflate(EFFECT_RADIUS_BLOCKS);

                List<Entity> ghastsInRange = world.getEntitiesOfClass(
                        Entity.class,
                        search,
                        e -> e.getType() == EntityType.HAPPY_GHAST
                                && e.entityTags().contains(TAG)
                                && player.distanceToSqr(e) <= EFFECT_RADIUS_BLOCKS * EFFECT_RADIUS_BLOCKS
                );

                if (!ghastsInRange.isEmpty()) {
                    eligible = true;
                }
            }

            if (eligible) {
                // A missing entry counts as tick 0, so at overworld time 5000 the gap of 5000
                // meets the 80-tick interval and the effect is applied at once. Renewing a
                // 300-tick effect every 80 ticks keeps at least 220 ticks left while the player
                // qualifies.
                int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);
                if (currentTick - lastTick >= REFRESH_INTERVAL) {
                    // un “tier” de night vision cu partikle-uri invizibile
                    player.addEffect(new MobEffectInstance(
                            MobEffects.NIGHT_VISION,
                            EFFECT_DURATION,
                            0,
                            true,  // ambient
                            false, // showParticles
                            false  // showIcon
                    ));
                    lastAppliedTick.put(player.getUUID(), currentTick);
                }
            } else {
                // dacă nu mai e eligibil, curăță tick-ul pentru re-apply rapid
                lastAppliedTick.remove(player.getUUID());
            }
        }
    }
}
