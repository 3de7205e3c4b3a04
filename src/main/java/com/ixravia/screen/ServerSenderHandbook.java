/*
 * Registers the handbook's network payloads and server receivers, then serves two client requests
 * on the server thread. One request asks for the player's entity tags plus the remaining reclaim
 * cooldown. The other asks to reclaim a reward item tied to a tag, and the server checks it again
 * in full. It checks tag ownership (ignoring case), one cooldown shared by all rewards and stored
 * through FileUtil as a date string, a valid registered item id, and that the item is the tag's
 * own reward. Every outcome, granted or refused, ends by resending the tag data so the client view
 * stays current.
 */
package com.ixravia.screen;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.handlers.FileUtil;
import com.ixravia.items.HandbookItem;
import com.ixravia.items.ModItems;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ServerSenderHandbook {
	private static final Logger LOG = LogManager.getLogger("HappyGhast-Handbook-Server");

	/**
	 * Separate one-shot guards so payload types and receivers are each registered once, even if
	 * register is called again or from several threads; compareAndSet lets only the first caller
	 * through.
	 */
	private static final AtomicBoolean C2S_CODEC_DONE = new AtomicBoolean(false);
	private static final AtomicBoolean C2S_HANDLER_DONE = new AtomicBoolean(false);

	/**
	 * Whole calendar days between reclaims; a last reclaim 3 days ago leaves 14 - 3 = 11 days.
	 */
	private static final int RECLAIM_COOLDOWN_DAYS = 14;
	/**
	 * FileUtil category and key for the per-player last reclaim date; because every reward shares
	 * this one key, the cooldown is global rather than per trophy.
	 */
	private static final String FILE_CATEGORY_RECLAIM = "legendary_reclaim";
	private static final String FILE_SUBKEY_GLOBAL_LAST = "global_last";

	private ServerSenderHandbook() {}

	public static void register() {
		// Types for both directions are registered here, including the open-handbook payload from
		// HandbookItem, so codecs exist before any of these payloads is sent or received.
		if (C2S_CODEC_DONE.compareAndSet(false, true)) {
			PayloadTypeRegistry.serverboundPlay().register(
					C2SRequestHandbookTagsPayload.ID,
					C2SRequestHandbookTagsPayload.CODEC
			);
			PayloadTypeRegistry.serverboundPlay().register(
					C2SRequestLegendaryReclaimPayload.ID,
					C2SRequestLegendaryReclaimPayload.CODEC
			);
			PayloadTypeRegistry.clientboundPlay().register(S2CHandbookTagsPayload.ID, S2CHandbookTagsPayload.CODEC);
			PayloadTypeRegistry.clientboundPlay().register(HandbookItem.S2COpenHandbookPayload.ID, HandbookItem.S2COpenHandbookPayload.CODEC);
		}

		if (C2S_HANDLER_DONE.compareAndSet(false, true)) {
			// The work is handed to server.execute so entity tags, inventory and file access run
			// on the server thread rather than the network thread.
			ServerPlayNetworking.registerGlobalReceiver(C2SRequestHandbookTagsPayload.ID, (payload, context) -> {
				ServerPlayer player = context.player();
				if (player == null) return;
				context.server().execute(() -> sendHandbookData(player));
			});

			ServerPlayNetworking.registerGlobalReceiver(C2SRequestLegendaryReclaimPayload.ID, (payload, context) -> {
				ServerPlayer player = context.player();
				if (player == null) return;
				// The tag and item id arrive from the client as plain strings;
				// handleLegendaryReclaim validates both before anything is granted.
				context.server().execute(() -> handleLegendaryReclaim(player, payload.requiredTag(), payload.itemIdString()));
			});
		}
	}

	/**
	 * Sends a copy of the player's entity tags together with the remaining cooldown days, measured
	 * against today's UTC date.
	 */
	private static void sendHandbookData(ServerPlayer player) {
		if (player == null) return;

		Set<String> tags = player.entityTags();
		List<String> tagList = new ArrayList<>(tags);
		int globalRemainingDays = getGlobalRemainingDaysNow(player);

		LOG.info("[ServerSenderHandbook] Sending {} tags and globalRemainingDays={} to client for player={}",
				tagList.size(), globalRemainingDays, player.getName().getString());
		ServerPlayNetworking.send(player, new S2CHandbookTagsPayload(tagList, globalRemainingDays));
	}

	/**
	 * The checks run in a fixed order: tag present, tag owned, cooldown elapsed, id parses, id
	 * registered, item non-null, and item matching the tag's reward. The item is given and the
	 * date stored only once every check passes, so a refusal never starts a cooldown.
	 */
	private static void handleLegendaryReclaim(ServerPlayer player, String requiredTag, String itemIdString) {
		if (player == null) return;

		// Re-verify on server
		if (requiredTag == null || requiredTag.isEmpty()) {
			player.sendSystemMessage(Component.literal("Missing reclaim tag."), false);
			sendHandbookData(player);
			return;
		}

		// The match ignores case, so a request for a tag in different letter case still counts as
		// owned.
		if (!hasTagIgnoreCase(player.entityTags(), requiredTag)) {
			player.sendSystemMessage(Component.literal("You have not unlocked this reclaim yet."), false);
			sendHandbookData(player);
			return;
		}

		// One UTC date serves both the cooldown check and the stored value, so both agree even if
		// the request crosses midnight.
		LocalDate today = LocalDate.now(ZoneOffset.UTC);
		int remainingDays = getGlobalRemainingDays(player, today);
		if (remainingDays > 0) {
			if (remainingDays == 1) {
				player.sendSystemMessage(Component.literal("You can reclaim one reward again in 1 day."), false);
			} else {
				player.sendSystemMessage(Component.literal("You can reclaim one reward again in " + remainingDays + " days."), false);
			}
			sendHandbookData(player);
			return;
		}

		Identifier itemId;
		try {
			// Any exception from parsing a malformed id string becomes a refusal instead of
			// escaping the server task.
			itemId = Identifier.parse(itemIdString);
		} catch (Exception e) {
			player.sendSystemMessage(Component.literal("The reclaim reward item is not configured yet."), false);
			LOG.warn("[ServerSenderHandbook] Invalid item id from client: {}", itemIdString);
			sendHandbookData(player);
			return;
		}

		if (!BuiltInRegistries.ITEM.containsKey(itemId)) {
			player.sendSystemMessage(Component.literal("The reclaim reward item is not configured yet."), false);
			LOG.warn("[ServerSenderHandbook] Unknown item id from client: {}", itemId);
			sendHandbookData(player);
			return;
		}

		Item item = BuiltInRegistries.ITEM.getValue(itemId);
		if (item == null) {
			player.sendSystemMessage(Component.literal("The reclaim reward item is not configured yet."), false);
			LOG.warn("[ServerSenderHandbook] Null item for id from client: {}", itemId);
			sendHandbookData(player);
			return;
		}

		// reclaimItemFor gives null for tags it does not list, so an unlisted tag never matches a
		// real item and is refused here even if the player owns it.
		if (item != reclaimItemFor(requiredTag)) {
			player.sendSystemMessage(Component.literal("That reward does not belong to this trophy."), false);
			LOG.warn("[ServerSenderHandbook] Item {} is not the reward for tag {}", itemId, requiredTag);
			sendHandbookData(player);
			return;
		}

		ItemStack stackToGive = new ItemStack(item);
		// addItem may place only part of the stack and shrink it; any remainder is dropped at the
		// player so the reward is not lost.
		boolean fullyInserted = player.addItem(stackToGive);
		if (!fullyInserted && !stackToGive.isEmpty()) {
			player.drop(stackToGive, false);
		}

		// LocalDate.toString writes the ISO yyyy-MM-dd form, which LocalDate.parse in
		// getLastGlobalReclaimDate reads back.
		FileUtil.put(player, FILE_CATEGORY_RECLAIM, FILE_SUBKEY_GLOBAL_LAST, today.toString());
		player.sendSystemMessage(Component.literal("Reward reclaimed successfully."), false);
		LOG.info("[ServerSenderHandbook] Reclaim granted for player={} item={} date={}",
				player.getName().getString(), itemId, today);

		sendHandbookData(player);
	}

	/** The reward of each trophy tag, as the trophy page lists it; null for any other tag. */
	private static Item reclaimItemFor(String requiredTag) {
		// Lowercased with Locale.ROOT, matching hasTagIgnoreCase, so the lookup does not depend on
		// the default locale.
		return switch (requiredTag.toLowerCase(Locale.ROOT)) {
			case "happy_ghast:christmas_reward_2025" -> ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE;
			case "happy_ghast:new_year_reward_2025" -> ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE;
			case "happy_ghast:compensation_1.5.0" -> ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE;
			case "happy_ghast:jump_boost" -> ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE;
			case "happy_ghast:totem" -> ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE;
			case "happy_ghast:bell_flower_event" -> ModBlocks.BELL_FLOWER_PLANT.asItem();
			default -> null;
		};
	}

	private static int getGlobalRemainingDaysNow(ServerPlayer player) {
		LocalDate today = LocalDate.now(ZoneOffset.UTC);
		return getGlobalRemainingDays(player, today);
	}

	/**
	 * Remaining days are the cooldown minus the whole days since the last reclaim. A reclaim 10
	 * days ago gives 4, and 14 or more days ago gives 0. With no stored date the result is 0,
	 * meaning a reclaim is allowed now.
	 */
	private static int getGlobalRemainingDays(ServerPlayer player, LocalDate today) {
		Optional<LocalDate> lastReclaimOpt = getLastGlobalReclaimDate(player);
		if (lastReclaimOpt.isEmpty()) {
			return 0;
		}

		// A stored date later than today makes daysSince negative, so the remaining value exceeds
		// 14; the clamp below only matters for extreme stored dates.
		long daysSince = ChronoUnit.DAYS.between(lastReclaimOpt.get(), today);
		long remaining = RECLAIM_COOLDOWN_DAYS - daysSince;
		if (remaining <= 0L) {
			return 0;
		}
		if (remaining > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		return (int) remaining;
	}

	/**
	 * A missing, blank or unparsable stored value all yield empty, which getGlobalRemainingDays
	 * treats as no cooldown.
	 */
	private static Optional<LocalDate> getLastGlobalReclaimDate(ServerPlayer player) {
		Optional<String> raw = FileUtil.get(player, FILE_CATEGORY_RECLAIM, FILE_SUBKEY_GLOBAL_LAST);
		if (raw.isEmpty()) {
			return Optional.empty();
		}

		String value = raw.get();
		if (value == null || value.isBlank()) {
			return Optional.empty();
		}

		try {
			return Optional.of(LocalDate.parse(value));
		} catch (Exception e) {
			LOG.warn("[ServerSenderHandbook] Invalid global reclaim date '{}' for player={}", value, player.getName().getString());
			return Optional.empty();
		}
	}

	/**
	 * A null or empty required tag never matches, null entries in the set are skipped, and both
	 * sides are compared in lowercase.
	 */
	private static boolean hasTagIgnoreCase(Set<String> tags, String required) {
		if (required == null || required.isEmpty()) {
			return false;
		}

		String needle = required.toLowerCase(Locale.ROOT);
		for (String tag : tags) {
			if (tag == null) continue;
			if (tag.toLowerCase(Locale.ROOT).equals(needle)) {
				return true;
			}
		}
		return false;
	}

	// ==================== Payloads ====================

	public record C2SRequestHandbookTagsPayload() implements CustomPacketPayload {
		public static final String MOD_ID = "happy_ghast";
		public static final Type<C2SRequestHandbookTagsPayload> ID = new Type<>(
				Identifier.fromNamespaceAndPath(MOD_ID, "request_handbook_tags")
		);

		/**
		 * The packet carries no fields; its arrival alone is the request, so encode writes nothing
		 * and decode builds an empty record.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, C2SRequestHandbookTagsPayload> CODEC =
				new StreamCodec<>() {
					@Override
					public void encode(RegistryFriendlyByteBuf buf, C2SRequestHandbookTagsPayload p) {
					}

					@Override
					public C2SRequestHandbookTagsPayload decode(RegistryFriendlyByteBuf buf) {
						return new C2SRequestHandbookTagsPayload();
					}
				};

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return ID;
		}
	}

	public record C2SRequestLegendaryReclaimPayload(String requiredTag, String itemIdString) implements CustomPacketPayload {
		public static final String MOD_ID = "happy_ghast";
		public static final Type<C2SRequestLegendaryReclaimPayload> ID = new Type<>(
				Identifier.fromNamespaceAndPath(MOD_ID, "request_legendary_reclaim")
		);

		public static final StreamCodec<RegistryFriendlyByteBuf, C2SRequestLegendaryReclaimPayload> CODEC =
				new StreamCodec<>() {
					@Override
					public void encode(RegistryFriendlyByteBuf buf, C2SRequestLegendaryReclaimPayload p) {
						// Nulls are sent as empty strings; an empty tag is then refused on the
						// server with the missing-tag message.
						buf.writeUtf(p.requiredTag() == null ? "" : p.requiredTag());
						buf.writeUtf(p.itemIdString() == null ? "" : p.itemIdString());
					}

					@Override
					public C2SRequestLegendaryReclaimPayload decode(RegistryFriendlyByteBuf buf) {
						// Fields must be read in the order they were written: tag first, then item
						// id.
						return new C2SRequestLegendaryReclaimPayload(buf.readUtf(), buf.readUtf());
					}
				};

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return ID;
		}
	}

	public record S2CHandbookTagsPayload(List<String> tags, int globalRemainingDays) implements CustomPacketPayload {
		public static final String MOD_ID = "happy_ghast";
		public static final Type<S2CHandbookTagsPayload> ID = new Type<>(
				Identifier.fromNamespaceAndPath(MOD_ID, "handbook_tags")
		);

		public static final StreamCodec<RegistryFriendlyByteBuf, S2CHandbookTagsPayload> CODEC =
				new StreamCodec<>() {
					@Override
					public void encode(RegistryFriendlyByteBuf buf, S2CHandbookTagsPayload p) {
						// The layout is a varint count, then each tag string, then varint days. A
						// null list goes out as zero tags, null entries as empty strings, and
						// negative days as 0.
						List<String> t = p.tags() == null ? List.of() : p.tags();
						buf.writeVarInt(t.size());
						for (String s : t) {
							buf.writeUtf(s == null ? "" : s);
						}
						buf.writeVarInt(Math.max(0, p.globalRemainingDays()));
					}

					@Override
					public S2CHandbookTagsPayload decode(RegistryFriendlyByteBuf buf) {
						int tagCount = buf.readVarInt();
						// Math.max keeps the initial capacity from being negative; with a negative
						// count the loop reads no tags.
						List<String> tags = new ArrayList<>(Math.max(0, tagCount));
						for (int i = 0; i < tagCount; i++) {
							tags.add(buf.readUtf());
						}
						int globalRemainingDays = buf.readVarInt();
						return new S2CHandbookTagsPayload(tags, globalRemainingDays);
					}
				};

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return ID;
		}
	}
}
