/*
 * Each server tick, renews Regeneration for every player riding a Happy Ghast tagged
 * regeneration_upgrade, and tops up the ghast itself. A per-player map of the last overworld tick
 * spaces renewals 100 ticks apart; riding nothing, or riding anything else, removes the player's
 * entry.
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

public class RegenerationHandler {

    private static final String TAG = "regeneration_upgrade";
    private static final int REFRESH_INTERVAL = 100;   // la câte ticks se reaplică efectul
    private static final int EFFECT_DURATION  = 400;   // durata efectului (~20s)

    private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(RegenerationHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        // Overworld game time, narrowed to int, is the clock for every player whatever their
        // dimension.
        int currentTick = (int) server.overworld().getGameTime();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {

            if (!player.isPassenger()) {
                lastAppliedTick.remove(player.getUUID());
                continue;
            }

            Entity vehicle = player.getVehicle();
            // A passenger with no vehicle is skipped and keeps its entry.
            if (vehicle == null) continue;

            if (vehicle.getType() == EntityType.HAPPY_GHAST &&
                    vehicle.entityTags().contains(TAG)) {

                int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);

                // A 400-tick effect renewed every 100 ticks keeps at least 300 ticks left while
                // riding; a missing entry counts as tick 0, so the first renewal happens at once.
                if (currentTick - lastTick >= REFRESH_INTERVAL) {

                    // Level I, ambient, without particles and with its icon shown.
                    MobEffectInstance regeneration = new MobEffectInstance(
                            MobEffects.REGENERATION,
                            EFFECT_DURATION,
                            0,
                            true,
                            false,
                            true
                    );
                    player.addEffect(regeneration);

                    // The ghast only gets new regeneration once its previous one has run out.
                    if (vehicle instanceof LivingEntity living &&
                            !living.hasEffect(MobEffects.REGENERATION)) {

                        // Unlike the player's copy, this one shows particles. It is only tried on
                        // ticks where the player's effect is renewed.
                        living.addEffect(new MobEffectInstance(
                                MobEffects.REGENERATION,
                                EFFECT_DURATION,
                                0,
                                true,
                                true,
                                true
                        ));
                    }

                    lastAppliedTick.put(player.getUUID(), currentTick);
                }
            } else {
                lastAppliedTick.remove(player.getUUID());
            }
        }
    }
}
