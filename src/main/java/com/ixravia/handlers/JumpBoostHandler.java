/*
 * Every server tick, gives each online player Jump Boost while a living Happy Ghast with either
 * upgrade tag is within five blocks: amplifier 2 for the legendary tag, 1 for the normal one.
 * onServerTick finds the ghast through findNearestTaggedHappyGhast. It reapplies the effect only
 * when the amplifier rises or REFRESH_INTERVAL ticks have passed, tracking both in the two
 * per-player maps. The maps are cleared whenever no ghast is in range, so the next approach
 * applies the effect at once.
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
import net.minecraft.world.phys.Vec3;

/**
 * Grants Jump Boost while near a Happy Ghast with the "jump_boost_upgrade" or
 * "legendary_jump_boost_upgrade" tag. Refreshes the effect periodically.
 */
public class JumpBoostHandler {
	private static final String TAG_NORMAL = "jump_boost_upgrade";
	private static final String TAG_LEGENDARY = "legendary_jump_boost_upgrade";

	// Refresh approximately every 4 seconds (80 ticks)
	private static final int REFRESH_INTERVAL = 80; // ticks
	// Duration longer than refresh interval so it doesn't flicker
	private static final int EFFECT_DURATION = 320; // 16 seconds worth of ticks (approx)
	private static final double PLAYER_NEAR_GHAST_RADIUS = 5.0D;

	// Per-player last-applied tick cache
	private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();
	/**
	 * A missing entry reads as -1, below both amplifiers, so a player's first match always applies
	 * immediately.
	 */
	private static final Map<UUID, Integer> lastAppliedAmplifier = new HashMap<>();

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(JumpBoostHandler::onServerTick);
	}

	private static void onServerTick(MinecraftServer server) {
		int currentTick = (int) server.overworld().getGameTime();

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			ServerLevel world = player.level();
			if (world == null) continue;

			GhastMatch match = findNearestTaggedHappyGhast(world, player.position(), PLAYER_NEAR_GHAST_RADIUS);
			if (match == null) {
				// Clear trackers so immediate reapplication happens the next time the player is near.
				lastAppliedTick.remove(player.getUUID());
				lastAppliedAmplifier.remove(player.getUUID());
				continue;
			}

			int desiredAmplifier = match.amplifier;
			int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), 0);
			int lastAmp = lastAppliedAmplifier.getOrDefault(player.getUUID(), -1);
			// Only a rise forces an early reapply. Dropping from legendary (2) to normal (1) waits
			// out the interval, e.g. an effect applied at tick 1000 is not refreshed until tick
			// 1080.
			boolean shouldUpgradeNow = desiredAmplifier > lastAmp;

			if (!shouldUpgradeNow && (currentTick - lastTick) < REFRESH_INTERVAL) {
				// Too soon to refresh, skip
				continue;
			}

			// Apply short-duration effect (amplifier: normal = 1, legendary = 2)
			player.addEffect(new MobEffectInstance(
					MobEffects.JUMP_BOOST,
					EFFECT_DURATION,
					desiredAmplifier,
					true,
					false,
					true
			));

			lastAppliedTick.put(player.getUUID(), currentTick);
			lastAppliedAmplifier.put(player.getUUID(), desiredAmplifier);
		}
	}

	private static GhastMatch findNearestTaggedHappyGhast(ServerLevel world, Vec3 pos, double radius) {
		final double r2 = radius * radius;
		// The cube only narrows the entity query, and the distance check below trims its corners.
		// For example, a ghast offset by (4, 4, 0) lies inside the cube, but d2 = 32 > 25, so it
		// is skipped.
		AABB scan = new AABB(pos.x - radius, pos.y - radius, pos.z - radius, pos.x + radius, pos.y + radius, pos.z + radius);

		Entity bestLegendary = null;
		double bestLegendaryD2 = Double.MAX_VALUE;
		Entity bestNormal = null;
		double bestNormalD2 = Double.MAX_VALUE;

		List<Entity> ghasts = world.getEntitiesOfClass(Entity.class, scan,
				e -> e.isAlive()
						&& e.getType() == EntityType.HAPPY_GHAST
						&& (e.entityTags().contains(TAG_NORMAL) || e.entityTags().contains(TAG_LEGENDARY)));

		for (Entity g : ghasts) {
			double d2 = g.distanceToSqr(pos);
			if (d2 > r2) continue;
			boolean hasLegendary = g.entityTags().contains(TAG_LEGENDARY);
			boolean hasNormal = g.entityTags().contains(TAG_NORMAL);
			// A legendary ghast wins over any normal one regardless of distance, and a ghast
			// carrying both tags counts as legendary.
			if (hasLegendary) {
				if (d2 < bestLegendaryD2) {
					bestLegendaryD2 = d2;
					bestLegendary = g;
				}
			} else if (hasNormal) {
				if (d2 < bestNormalD2) {
					bestNormalD2 = d2;
					bestNormal = g;
				}
			}
		}
		if (bestLegendary != null) return new GhastMatch(bestLegendary, 2);
		if (bestNormal != null) return new GhastMatch(bestNormal, 1);
		return null;
	}

	private static final class GhastMatch {
		final Entity entity;
		final int amplifier;

		GhastMatch(Entity entity, int amplifier) {
			this.entity = entity;
			this.amplifier = amplifier;
		}
	}
}
