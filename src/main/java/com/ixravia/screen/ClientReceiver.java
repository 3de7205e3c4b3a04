/*
 * Client-side setup that registers a hotkey, a per-tick handler and several server-to-client
 * receivers, and keeps small static maps that rendering code queries. Each client tick advances a
 * private tick counter, drops tint entries whose expiry has passed, and sends one open request to
 * the server for every queued hotkey press while connected. Receivers open the upgrades screen or
 * the handbook home screen, pass trophy tags to the trophy screen, and record harness-hide flags
 * and frostveil tint expiries. The tint expiries are counted in this class's own tick counter,
 * keyed both by entity id and by position. The static query methods compare those expiries against
 * the current counter.
 */
package com.ixravia.screen;

import com.ixravia.handbook.TutorialBookHomeScreen;
import com.ixravia.handbook.TutorialBookTrophyScreen;
import com.ixravia.items.HandbookItem;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 客户端接收器：C2S 热键开包 / S2C 携带数据打开编辑界面（需 Fabric 网络）。
 */
public final class ClientReceiver implements ClientModInitializer {
    private static final Logger LOG = LogManager.getLogger("HappyGhast-Upgrades-Client");

    /**
     * Only assigned in onInitializeClient, before the tick handler that reads it is registered.
     */
    private static KeyMapping KEY_OPEN;
    private static final KeyMapping.Category HG_CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("happy_ghast", "upgrades")
    );

    private static final ConcurrentHashMap<Integer, Boolean> HG_HIDE_HARNESS = new ConcurrentHashMap<>();
    /**
     * Expiry tick per entity id; an entry counts as active while its value is at least
     * hgClientTick.
     */
    private static final ConcurrentHashMap<Integer, Long> HG_FROSTVEIL_TINT_UNTIL = new ConcurrentHashMap<>();
    /**
     * Expiry tick per exact position; a later sync at the same coordinates replaces the earlier
     * expiry.
     */
    private static final ConcurrentHashMap<TintPosition, Long> HG_FROSTVEIL_TINT_POSITIONS = new ConcurrentHashMap<>();
    /**
     * Client ticks counted since initialization; every expiry value is measured on this scale.
     */
    private static long hgClientTick = 0L;

    /**
     * Record equality compares the exact doubles, so only identical coordinates share one map
     * entry.
     */
    private record TintPosition(double x, double y, double z) {
    }

    public static boolean happyghast$shouldHideHarness(int entityId) {
        // Boolean.TRUE.equals yields false both for a missing entry and for a stored false.
        return Boolean.TRUE.equals(HG_HIDE_HARNESS.get(entityId));
    }

    /**
     * An entry is still active on the tick equal to its expiry: received at tick 100 with duration
     * 20, the expiry is 120, so this returns true through tick 120 and the entry is pruned when
     * the counter reaches 121.
     */
    public static boolean happyghast$shouldTintFrostveil(int entityId) {
        Long expiresAt = HG_FROSTVEIL_TINT_UNTIL.get(entityId);
        return expiresAt != null && expiresAt >= hgClientTick;
    }

    /**
     * Linear scan that matches when every axis differs by at most 0.75, forming a cube rather than
     * a sphere: stored (10, 64, 10) and query (10.5, 64.7, 9.4) differ by 0.5, 0.7 and 0.6, so it
     * returns true.
     */
    public static boolean happyghast$shouldTintFrostveil(double x, double y, double z) {
        for (Map.Entry<TintPosition, Long> entry : HG_FROSTVEIL_TINT_POSITIONS.entrySet()) {
            // Skips entries that have expired but have not yet been pruned by the tick handler.
            if (entry.getValue() < hgClientTick) {
                continue;
            }
            TintPosition position = entry.getKey();
            if (Math.abs(position.x - x) <= 0.75D && Math.abs(position.y - y) <= 0.75D && Math.abs(position.z - z) <= 0.75D) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInitializeClient() {
        LOG.info("[ClientReceiver] Init: register hotkey & receivers.");

        // 注册快捷键（默认 H）
        KEY_OPEN = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.happy_ghast.open_upgrades",
                        InputConstants.Type.KEYSYM,
                        InputConstants.KEY_H,
                        HG_CATEGORY
                )
        );

        // 每 tick 检查按键并发送 C2S
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The counter is incremented before pruning, so an entry whose expiry was the previous
            // tick is removed on this tick.
            hgClientTick++;
            HG_FROSTVEIL_TINT_UNTIL.entrySet().removeIf(entry -> entry.getValue() < hgClientTick);
            HG_FROSTVEIL_TINT_POSITIONS.entrySet().removeIf(entry -> entry.getValue() < hgClientTick);
            // Drains every press queued since the last tick, sending one request per press.
            while (KEY_OPEN.consumeClick()) {
                // Without a connection, for example on the title screen, the press is consumed and
                // dropped.
                if (client.getConnection() != null) {
                    LOG.info("[ClientReceiver] Hotkey pressed -> sending C2S request.");
                    ClientPlayNetworking.send(new ServerSender.C2SRequestOpenPayload());
                } else {
                    LOG.warn("[ClientReceiver] No connection present, ignoring hotkey.");
                }
            }
        });

        // 接收 S2C 包 → 打开编辑界面
        ClientPlayNetworking.registerGlobalReceiver(ServerSender.S2COpenWithDataPayload.ID,
                (payload, context) -> {
                    LOG.info("[ClientReceiver] Payload received: {}", payload);
                    // The screen is opened through execute, which runs it on the client main
                    // thread.
                    Minecraft.getInstance().execute(() -> {
                        LOG.info("[ClientReceiver] Opening UpgradesScreen.");
                        Minecraft.getInstance().setScreen(new UpgradesScreen(payload));
                    });
                });

        // ========= 教程书客户端接收 =========
        // 接收服务端"打开教程书"包 → 在客户端主线程打开首页
        ClientPlayNetworking.registerGlobalReceiver(
                HandbookItem.S2COpenHandbookPayload.ID,
                (payload, context) -> {
                    Minecraft.getInstance().execute(() ->
                            Minecraft.getInstance().setScreen(new TutorialBookHomeScreen())
                    );
                }
        );

        // ========= 实力榜 (trophy) S2C：服务端回复 tag 列表 =========
        // Tag list and remaining days are handed to the trophy screen on the main thread.
        ClientPlayNetworking.registerGlobalReceiver(
                ServerSenderHandbook.S2CHandbookTagsPayload.ID,
                (payload, context) -> Minecraft.getInstance().execute(() ->
                        TutorialBookTrophyScreen.receiveTagsFromServer(
                                payload.tags(), payload.globalRemainingDays()))
        );

        ClientPlayNetworking.registerGlobalReceiver(
                ServerSender.S2CHappyGhastInvisHarnessPayload.ID,
                (payload, context) -> {
                    // Only the latest sync for an entity is kept.
                    HG_HIDE_HARNESS.put(payload.entityId(), payload.hideHarness());
                    LOG.info("[ClientReceiver] Harness sync entityId={} hide={}", payload.entityId(), payload.hideHarness());
                }
        );

        ClientPlayNetworking.registerGlobalReceiver(
                ServerSender.S2CFrostveilTintPayload.ID,
                (payload, context) -> {
                    // Math.max keeps a zero or negative duration at one tick: at tick 50 with
                    // duration 0 the expiry is 51, so the tint shows on ticks 50 and 51.
                    HG_FROSTVEIL_TINT_UNTIL.put(payload.entityId(), hgClientTick + Math.max(1, payload.durationTicks()));
                    // The position entry gets the same expiry as the entity entry, so both lookups
                    // end on the same tick.
                    HG_FROSTVEIL_TINT_POSITIONS.put(new TintPosition(payload.x(), payload.y(), payload.z()), hgClientTick + Math.max(1, payload.durationTicks()));
                    LOG.info(
                            "[ClientReceiver] Frostveil tint sync entityId={} pos=({}, {}, {}) durationTicks={}",
                            payload.entityId(),
                            payload.x(),
                            payload.y(),
                            payload.z(),
                            payload.durationTicks()
                    );
                }
        );
    }
}
