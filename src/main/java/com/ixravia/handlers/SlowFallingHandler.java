/*
 * Each server tick, keeps Slow Falling on every player riding a Happy Ghast tagged
 * slow_falling_upgrade. A per-player map of the last overworld tick spaces renewals 80 ticks
 * apart, so the 620-tick effect keeps at least 540 ticks left while riding.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class SlowFallingHandler {

    private static final String TAG = "slow_falling_upgrade";
    private static final int REFRESH_INTERVAL = 80;   // la câte ticks se reaplică efectul
    private static final int EFFECT_DURATION  = 620;  // ~31s

    private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(SlowFallingHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        int currentTick = (int) server.overworld().getGameTime();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {

            // doar playerii aflați pe un Happy Ghast
            if (!player.isPassenger()) continue;
            Entity vehicle = player.getVehicle();
            if (vehicle == null) continue;

            // verifică dacă e pe HAPPY_GHAST cu tag-ul
            if (vehicle.getType() == EntityType.HAPPY_GHAST &&
                    vehicle.entityTags().contains(TAG)) {

                // A missing entry counts as tick 0, so at overworld time 3000 the gap is 3000 and
                // the effect is applied at once.
                int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);

                // dacă a trecut timpul de refresh -> reaplică efectul
                if (currentTick - lastTick >= REFRESH_INTERVAL) {
                    player.addEffect(new MobEffectInstance(
                            MobEffects.SLOW_FALLING,
                            EFFECT_DURATION,
                            0,       // level
                            true,    // ambient
                            false,   // showParticles
                            true     // showIcon
                    ));

                    lastAppliedTick.put(player.getUUID(), currentTick);
                }
            } else {
                // dacă nu mai e pe ghast, șterge din map
                lastAppliedTick.remove(player.getUUID());
            }
        }
    }
}
