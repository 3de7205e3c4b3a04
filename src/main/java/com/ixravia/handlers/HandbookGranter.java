/*
 * When a player joins, a per-player flag stored through FileUtil decides whether they have already
 * received the handbook. If it has not been set, one handbook is put into the inventory, or
 * dropped at the player if it doesn't fit, and the flag is then written as "yes". The join
 * listener is registered from init, which an AtomicBoolean guards so that later calls do nothing.
 */
package com.ixravia.handlers;

import com.ixravia.items.ModItems;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives every player the upgrade handbook once, on their first join.
 */
public final class HandbookGranter {

    private static final Logger LOG = LoggerFactory.getLogger("HappyGhast-FirstJoinReward");
    /**
     * compareAndSet lets only the first init call through; without it each call would add another
     * join listener.
     */
    private static final AtomicBoolean INIT_DONE = new AtomicBoolean(false);

    private static final String FILE_CATEGORY = "first_join_reward";
    private static final String FILE_KEY = "received";
    private HandbookGranter() {}

    public static void init() {
        if (!INIT_DONE.compareAndSet(false, true)) {
            return;
        }
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.player;
            tryGiveFirstJoinReward(player);
        });
    }


    private static void tryGiveFirstJoinReward(ServerPlayer player) {
        if (player == null) {
            return;
        }

        if (hasAlreadyReceivedReward(player)) {
            return;
        }

        ItemStack reward = createRewardStack();
        if (reward.isEmpty()) {
            LOG.warn("FirstJoinRewardHandler: Reward stack is empty for player {}", player.getName().getString());
            return;
        }

        giveReward(player, reward.copy());
        // Marked only after the item is handed over, and the stored "yes" is one of the values
        // hasAlreadyReceivedReward accepts.
        markRewardAsReceived(player);
    }
    private static boolean hasAlreadyReceivedReward(ServerPlayer player) {
        Optional<String> stored = FileUtil.get(player, FILE_CATEGORY, FILE_KEY);
        if (stored.isEmpty()) {
            return false;
        }

        String value = stored.orElse("").trim().toLowerCase();
        // Compared after trimming and lowercasing, so " TRUE " counts as received; any other
        // stored value, such as "no", counts as not received, and the reward is given again.
        return value.equals("yes") || value.equals("true") || value.equals("1") || value.equals("ja");
    }

    private static void markRewardAsReceived(ServerPlayer player) {
        FileUtil.put(player, FILE_CATEGORY, FILE_KEY, "yes");
    }

    /**
     * Inserts the stack into the inventory, dropping it if it doesn't fit.
     */
    private static void giveReward(ServerPlayer player, ItemStack stack) {
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
        // Pushes the changed inventory slots to the player's client.
        player.inventoryMenu.broadcastChanges();
    }

    private static ItemStack createRewardStack() {
        return new ItemStack(ModItems.UPGRADE_SNOWBALL_HANDBOOK);
    }
}
