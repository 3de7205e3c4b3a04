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

/**
 * Grants Night Vision while riding a Happy Ghast with "night_vision_upgrade" tag.
 * Reapplies a fixed-duration effect periodically, well before it expires, to avoid flicker.
 */
public class NightVisionHandler {
	private static final String TAG = "night_vision_upgrade";
	// Refresh approximately every 4 seconds (80 ticks)
	private static final int REFRESH_INTERVAL = 80; // ticks
	// Duration longer than refresh interval so it doesn't flicker
	private static final int EFFECT_DURATION = 320; // 16 seconds worth of ticks (approx)

	// Per-player last-applied tick cache
	private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(NightVisionHandler::onServerTick);
	}

	private static void onServerTick(MinecraftServer server) {
		int currentTick = (int) server.overworld().getGameTime();

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (!player.isPassenger()) continue;
			Entity vehicle = player.getVehicle();
			if (vehicle == null) continue;

			if (vehicle.getType() == EntityType.HAPPY_GHAST && vehicle.entityTags().contains(TAG)) {
				// A default of 0 means that before game tick 80, a first-time rider waits until
				// tick 80 for the effect.
				int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);
				// With a 320-tick duration, each 80-tick refresh keeps about 240 ticks of overlap,
				// and the effect outlasts a dismount by up to 320 ticks.
				if (currentTick - lastTick >= REFRESH_INTERVAL) {
					// Apply short-duration effect
					player.addEffect(new MobEffectInstance(
							MobEffects.NIGHT_VISION,
							EFFECT_DURATION,
							0,
							true,
							false,
							true
					));
					lastAppliedTick.put(player.getUUID(), currentTick);
				}
			} else {
				// Clear last tick when the vehicle doesn't qualify so reapplication happens right away later
				lastAppliedTick.remove(player.getUUID());
			}
		}
	}
}
