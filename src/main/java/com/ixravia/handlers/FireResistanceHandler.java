/*
 * Each server tick, gives Fire Resistance to players riding a happy ghast tagged
 * "fire_resistance_upgrade", and also to that ghast when it has no such effect. A per-player map
 * of the game time of the last application limits reapplication to once every 80 ticks, using a
 * 320-tick effect. A player's entry is removed whenever they are not riding a tagged ghast, so on
 * the next mount the interval is measured from tick 0 again.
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
import net.minecraft.world.entity.LivingEntity;

public class FireResistanceHandler {

    private static final String TAG = "fire_resistance_upgrade";
    private static final int REFRESH_INTERVAL = 80; // ticks
    private static final int EFFECT_DURATION = 320; // ticks

    /**
     * Player UUID → overworld game time, cast to int, when the effect was last applied.
     */
    private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(FireResistanceHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        // The overworld's clock is used for players in every dimension.
        int currentTick = (int) server.overworld().getGameTime();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Check if passenger
            if (!player.isPassenger()) {
                lastAppliedTick.remove(player.getUUID());
                continue;
            }

            Entity vehicle = player.getVehicle();
            if (vehicle == null) continue;

            if (vehicle.getType() != EntityType.HAPPY_GHAST || !vehicle.entityTags().contains(TAG)) {
                lastAppliedTick.remove(player.getUUID());
                continue;
            }

            // With no entry the default is 0, so at game time 1000 the check 1000 - 0 ≥ 80 passes
            // at once.
            int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);

            // Example: applied at 1080, the next application is at 1160, while the effect would
            // last until 1400, so at least 240 ticks remain at each refresh.
            if (currentTick - lastTick >= REFRESH_INTERVAL) {
                // Arguments: level I, ambient, no particles, icon shown.
                MobEffectInstance fireResist = new MobEffectInstance(
                        MobEffects.FIRE_RESISTANCE,
                        EFFECT_DURATION,
                        0,
                        true,
                        false,
                        true
                );
                player.addEffect(fireResist);

                if (vehicle instanceof LivingEntity livingGhast) {
                    // The ghast is not refreshed on every interval; it gets a new effect only at a
                    // refresh that finds its previous effect gone. Its effect shows particles.
                    if (!livingGhast.hasEffect(MobEffects.FIRE_RESISTANCE)) {
                        livingGhast.addEffect(new MobEffectInstance(
                                MobEffects.FIRE_RESISTANCE,
                                EFFECT_DURATION,
                                0,
                                true,
                                true,
                                true
                        ));
                    }
                }

                lastAppliedTick.put(player.getUUID(), currentTick);
            }
        }
    }
}
