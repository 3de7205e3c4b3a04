/*
 * Serves the server side of a Fabric mod for mounted Happy Ghasts, and register() must run once at
 * startup before anything else here works. It registers the empty request payload and three reply
 * payloads, a receiver for the request, and an end-of-tick task. When a request arrives, sendFor
 * runs on the server's task queue, reads the ridden ghast's scoreboard tags and its max-health and
 * flying-speed base values, and answers with a single snapshot payload. Every tenth tick, the tick
 * task scans around each player for Happy Ghasts and tells that player, for each ghast, whether to
 * hide its harness. Both paths match tags through containsIgnoreCase, and three guard flags keep
 * repeated register() calls from registering anything twice.
 */
package com.ixravia.screen;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.phys.AABB;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Happy Ghast を操作中のプレイヤーから C2S を受け取り、
 * 指定タグ（upgrade）と Max Health・Flying Speed の増加量(%)を S2C で返すクラス.
 */
public final class ServerSender {

    /**
     * Every step of the request path and every harness sync is logged at info level through this
     * logger, so a busy server writes many lines from here.
     */
    private static final Logger LOG = LogManager.getLogger("HappyGhast-Upgrades-Server");

    /* ========== タグ定義 ========== */
    /** Night Vision Upgrade */
    private static final String TAG_NIGHT_VISION  = "night_vision_upgrade";
    /** Slow Falling Upgrade */
    private static final String TAG_SLOW_FALLING  = "slow_falling_upgrade";
    /** Fire Resistance Upgrade */
    private static final String TAG_FIRE_RESISTANCE = "fire_resistance_upgrade";
    /** Regeneration Upgrade */
    private static final String TAG_REGENERATION  = "regeneration_upgrade";
    /** Jump Boost Upgrade（基本） */
    private static final String TAG_JUMP_BOOST    = "jump_boost_upgrade";
    /** Jump Boost Upgrade（レジェンダリー） */
    private static final String TAG_JUMP_BOOST_LEGENDARY = "legendary_jump_boost_upgrade";
    /** TNT Upgrade */
    private static final String TAG_TNT           = "tnt_upgrade";
    /** Fire Charge Upgrade */
    private static final String TAG_FIRE_CHARGE   = "fire_charge_upgrade";
    /** Lightning Upgrade（基本） */
    private static final String TAG_LIGHTNING     = "lightning_upgrade";
    /** Lightning Upgrade（レジェンダリー） */
    private static final String TAG_LIGHTNING_LEGENDARY = "legendary_lightning_upgrade";
    /** Detection Upgrade */
    private static final String TAG_DETECTION     = "detection_upgrade";
    /** Totem Upgrade（基本） */
    private static final String TAG_TOTEM         = "totem_upgrade";
    /** Totem Upgrade（レジェンダリー） */
    private static final String TAG_TOTEM_LEGENDARY = "legendary_totem_upgrade";
    /** Invisibility Upgrade */
    private static final String TAG_INVISIBILITY = "invisibility_upgrade";
    /** Firework（基本） */
    private static final String TAG_FIREWORK_BASIC     = "firework_upgrade";
    /** Firework（レジェンダリー） */
    private static final String TAG_FIREWORK_LEGENDARY = "firework_legendary_upgrade";
    /** Frostveil（基本） */
    private static final String TAG_FROSTVEIL         = "frostveil_upgrade";
    /** Frostveil（レジェンダリー） */
    private static final String TAG_FROSTVEIL_LEGENDARY  = "legendary_frostveil_upgrade";

    /* ========== C2S Payload : クライアント → サーバ ========== */
    /**
     * 騎乗中のホットキー操作でクライアントから送信される表示要求.
     */
    public record C2SRequestOpenPayload() implements CustomPacketPayload {
        /** MOD ID. */
        public static final String MOD_ID = "happy_ghast";
        /** パケットのID. */
        public static final CustomPacketPayload.Type<C2SRequestOpenPayload> ID =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "request_open_hg_upgrades"));
        /**
         * The request carries no data, so encode writes nothing and decode returns a fresh empty
         * record; the packet's arrival is the whole signal.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SRequestOpenPayload> CODEC =
                new StreamCodec<>() {
                    @Override public void encode(RegistryFriendlyByteBuf buf, C2SRequestOpenPayload p) {}
                    @Override public C2SRequestOpenPayload decode(RegistryFriendlyByteBuf buf) { return new C2SRequestOpenPayload(); }
                };
        /**
         * The receiver set up in register() is keyed on this ID, so changing the path here also
         * changes which packets reach that receiver.
         */
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return ID; }
    }

    /* ========== S2C Payload : サーバ → クライアント ========== */
    /**
     * 騎乗中の Happy Ghast のアップグレード状態をクライアントへ送るペイロード.
     *
     * @param onHappyGhast :Happy Ghast にのっているかどうか.
     * @param hasNightVision :ナイトビジョンのステータス引数.
     * @param hasSlowFalling :スローフォーリングのステータス引数.
     * @param hasFireResistance :耐火のステータス引数.
     * @param hasRegeneration :再生のステータス引数.
     * @param hasInvisibility :透明化のステータス引数.
     * @param hasJumpBoost :ジャンプ力上昇(基本またはレジェンダリー)のステータス引数.
     * @param hasJumpBoostLegendary :ジャンプ力上昇(レジェンダリー)のステータス引数.
     * @param hasTnt :爆発のステータス引数.
     * @param hasFireCharge :ファイヤーチャージのステータス引数.
     * @param hasLightning :雷撃(基本またはレジェンダリー)のステータス引数.
     * @param hasLightningLegendary :雷撃(レジェンダリー)のステータス引数.
     * @param hasDetection :検知のステータス引数.
     * @param hasFirework :花火(基本またはレジェンダリー)のステータス引数.
     * @param hasFireworkLegendary :花火(レジェンダリー)のステータス引数.
     * @param hasTotem :トーテム(基本またはレジェンダリー)のステータス引数.
     * @param hasTotemLegendary :トーテム(レジェンダリー)のステータス引数.
     * @param hasFrostveil :冷気のベール(基本またはレジェンダリー)のステータス引数.
     * @param hasFrostveilLegendary :冷気のベール(レジェンダリー)のステータス引数.
     * @param healthPercent :最大体力の種族基準値からの増加率(%).
     * @param speedPercent :飛行速度の種族基準値からの増加率(%).
     */
    public record S2COpenWithDataPayload(
            boolean onHappyGhast,
            boolean hasNightVision,
            boolean hasSlowFalling,
            boolean hasFireResistance,
            boolean hasRegeneration,
            boolean hasInvisibility,
            boolean hasJumpBoost,
            boolean hasJumpBoostLegendary,
            boolean hasTnt,
            boolean hasFireCharge,
            boolean hasLightning,
            boolean hasLightningLegendary,
            boolean hasDetection,
            boolean hasFirework,
            boolean hasFireworkLegendary,
            boolean hasTotem,
            boolean hasTotemLegendary,
            boolean hasFrostveil,
            boolean hasFrostveilLegendary,
            double  healthPercent,
            double  speedPercent
    ) implements CustomPacketPayload {

        /**
         * Uses the same namespace as the request payload; together with "open_hg_upgrades" it
         * forms the channel ID that both sides must agree on.
         */
        public static final String MOD_ID = "happy_ghast";
        public static final CustomPacketPayload.Type<S2COpenWithDataPayload> ID =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "open_hg_upgrades"));

        /**
         * The wire layout is fixed: 19 booleans in component order, then healthPercent and
         * speedPercent as doubles. Decode reads in exactly this order, so adding, removing or
         * moving a field means changing both methods together.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenWithDataPayload> CODEC =
                new StreamCodec<>() {
                    @Override public void encode(RegistryFriendlyByteBuf buf, S2COpenWithDataPayload p) {
                        buf.writeBoolean(p.onHappyGhast);
                        buf.writeBoolean(p.hasNightVision);
                        buf.writeBoolean(p.hasSlowFalling);
                        buf.writeBoolean(p.hasFireResistance);
                        buf.writeBoolean(p.hasRegeneration);
                        buf.writeBoolean(p.hasInvisibility);
                        buf.writeBoolean(p.hasJumpBoost);
                        buf.writeBoolean(p.hasJumpBoostLegendary);
                        buf.writeBoolean(p.hasTnt);
                        buf.writeBoolean(p.hasFireCharge);
                        buf.writeBoolean(p.hasLightning);
                        buf.writeBoolean(p.hasLightningLegendary);
                        buf.writeBoolean(p.hasDetection);
                        buf.writeBoolean(p.hasFirework);
                        buf.writeBoolean(p.hasFireworkLegendary);
                        buf.writeBoolean(p.hasTotem);
                        buf.writeBoolean(p.hasTotemLegendary);
                        buf.writeBoolean(p.hasFrostveil);
                        buf.writeBoolean(p.hasFrostveilLegendary);
                        // The two doubles follow the flags. Since writeBoolean takes one byte and
                        // writeDouble takes eight, the whole payload body is 19 + 16 = 35 bytes.
                        buf.writeDouble(p.healthPercent);
                        buf.writeDouble(p.speedPercent);
                    }
                    // Each read takes the next field in the order encode wrote it. The locals are
                    // then handed to the constructor in component order, so a read and its
                    // argument position must stay paired.
                    @Override public S2COpenWithDataPayload decode(RegistryFriendlyByteBuf buf) {
                        boolean onHG = buf.readBoolean();
                        boolean nv   = buf.readBoolean();
                        boolean sf   = buf.readBoolean();
                        boolean fr   = buf.readBoolean();
                        boolean regen= buf.readBoolean();
                        boolean invis= buf.readBoolean();
                        boolean jb   = buf.readBoolean();
                        boolean jbl  = buf.readBoolean();
                        boolean tnt  = buf.readBoolean();
                        boolean fc   = buf.readBoolean();
                        boolean li   = buf.readBoolean();
                        boolean liL  = buf.readBoolean();
                        boolean det  = buf.readBoolean();
                        boolean fw   = buf.readBoolean();
                        boolean fwl  = buf.readBoolean();
                        boolean totem  = buf.readBoolean();
                        boolean totemL = buf.readBoolean();
                        boolean frostveil= buf.readBoolean();
                        boolean frostveilL= buf.readBoolean();
                        // hp and sp are the health and speed percentages, which encode wrote last.
                        double hp    = buf.readDouble();
                        double sp    = buf.readDouble();
                        return new S2COpenWithDataPayload(
                                onHG, nv, sf, fr, regen, invis, jb, jbl, tnt, fc, li,
                                liL, det, fw, fwl, totem, totemL, frostveil,frostveilL, hp, sp
                        );
                    }
                };

        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return ID; }

        /**
         * Overrides the record's default text so that the log line in sendFor shows short keys
         * such as NV and SF next to each value.
         */
        @Override
        public String toString() {
            return "S2COpenWithDataPayload{" +
                    "onHG=" + onHappyGhast +
                    ", NV=" + hasNightVision +
                    ", SF=" + hasSlowFalling +
                    ", FR=" + hasFireResistance +
                    ", REGEN=" + hasRegeneration +
                    ", INVIS=" + hasInvisibility +
                    ", JUMP_BOOST=" + hasJumpBoost +
                    ", JUMP_BOOST_LEGENDARY=" + hasJumpBoostLegendary +
                    ", TNT=" + hasTnt +
                    ", FIRE_CHARGE=" + hasFireCharge +
                    ", LIGHTNING=" + hasLightning +
                    ", LIGHTNING_LEGENDARY=" + hasLightningLegendary +
                    ", DETECTION=" + hasDetection +
                    ", FIREWORK=" + hasFirework +
                    ", FIREWORK_LEGENDARY=" + hasFireworkLegendary +
                    ", TOTEM=" + hasTotem +
                    ", TOTEM_LEGENDARY=" + hasTotemLegendary +
                    ", FROSTVEIL=" + hasFrostveil +
                    ", FROSTVEIL_LEGENDARY=" + hasFrostveilLegendary +
                    ", healthPercent=" + healthPercent +
                    ", speedPercent=" + speedPercent +
                    '}';
        }
    }

    // 見た目だけの非表示
    /**
     * Happy Ghast 用: 鞍のみ非表示にするためのS2C同期.
     *
     * @param entityId : エンティティのID.
     * @param hideHarness : 鞍を隠すかのチェック引数.
     */
    public record S2CHappyGhastInvisHarnessPayload(int entityId, boolean hideHarness) implements CustomPacketPayload {
        /**
         * Same namespace as the other payloads; the channel path is "sync_hg_hide_harness".
         */
        public static final String MOD_ID = "happy_ghast";
        public static final Type<S2CHappyGhastInvisHarnessPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "sync_hg_hide_harness"));

        /**
         * The body is a 4-byte int entity ID written with writeInt (not a variable-length int),
         * then one boolean byte: 5 bytes in all. The ID is the runtime value from Entity.getId().
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CHappyGhastInvisHarnessPayload> CODEC =
                new StreamCodec<>() {
                    @Override public void encode(RegistryFriendlyByteBuf buf, S2CHappyGhastInvisHarnessPayload p) {
                        buf.writeInt(p.entityId);
                        buf.writeBoolean(p.hideHarness);
                    }
                    // Reads the ID and then the flag, in the order encode wrote them.
                    @Override public S2CHappyGhastInvisHarnessPayload decode(RegistryFriendlyByteBuf buf) {
                        int id = buf.readInt();
                        boolean hide = buf.readBoolean();
                        return new S2CHappyGhastInvisHarnessPayload(id, hide);
                    }
                };

        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return ID; }
    }

    // 冷気の幕（Frostveil）の色調効果を通知
    /**
     * 冷気の幕用: 色調効果をクライアントへ通知するS2C.
     *
     * @param entityId :対象エンティティのID.
     * @param x :X座標.
     * @param y :Y座標.
     * @param z :Z座標.
     * @param durationTicks :効果時間(tick).
     */
    public record S2CFrostveilTintPayload(int entityId, double x, double y, double z, int durationTicks) implements CustomPacketPayload {
        /**
         * Same namespace; the channel path is "sync_frostveil_tint".
         */
        public static final String MOD_ID = "happy_ghast";
        public static final CustomPacketPayload.Type<S2CFrostveilTintPayload> ID =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "sync_frostveil_tint"));

        /**
         * The body is an int ID, three doubles for the position and an int tick count: 4 + 24 + 4
         * = 32 bytes.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CFrostveilTintPayload> CODEC =
                new StreamCodec<>() {
                    @Override public void encode(RegistryFriendlyByteBuf buf, S2CFrostveilTintPayload p) {
                        buf.writeInt(p.entityId);
                        buf.writeDouble(p.x);
                        buf.writeDouble(p.y);
                        buf.writeDouble(p.z);
                        buf.writeInt(p.durationTicks);
                    }
                    @Override public S2CFrostveilTintPayload decode(RegistryFriendlyByteBuf buf) {
                        // Java evaluates constructor arguments from left to right, so these inline
                        // reads take from the buffer in the same order encode wrote to it.
                        return new S2CFrostveilTintPayload(
                                buf.readInt(),
                                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                                buf.readInt()
                        );
                    }
                };

        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return ID; }
    }

    /* ========== 二重初期化ガード ========== */
    private static final AtomicBoolean C2S_CODEC_DONE      = new AtomicBoolean(false);
    /**
     * Each guard is flipped with compareAndSet, so its block in register() runs at most once, even
     * when register() is called again or from two threads at once. This flag covers the request
     * receiver.
     */
    private static final AtomicBoolean C2S_HANDLER_DONE    = new AtomicBoolean(false);
    /**
     * Guards the tick listener. Registering it a second time would run the harness scan, and send
     * its packets, twice per interval.
     */
    private static final AtomicBoolean S2C_INVIS_TICK_DONE = new AtomicBoolean(false);

    /* ========= スロットル ========= */
    private static int invisSyncTickCounter = 0;
    /**
     * At the standard 20 ticks per second, the harness sync runs twice a second.
     */
    private static final int INVIS_SYNC_INTERVAL_TICKS = 10;
    /**
     * Blocks added on every side of the viewer's bounding box, so the scanned region is about 192
     * blocks plus the player's own size along each axis, including height.
     */
    private static final double INVIS_SYNC_RANGE = 96.0;

    /**
     * Private constructor; the class is used only through its static members.
     */
    private ServerSender() {}

    /** 初期化 */
    public static void register() {
        LOG.info("[ServerSender] register(): enable C2S codec & receiver (hotkey flow).");

        // Codecs for both directions are registered in this one guarded block, because Fabric
        // needs a payload type registered before that type can be sent or received.
        if (C2S_CODEC_DONE.compareAndSet(false, true)) {
            PayloadTypeRegistry.serverboundPlay().register(C2SRequestOpenPayload.ID, C2SRequestOpenPayload.CODEC);
            // S2C codecs are registered here, on both sides: a dedicated server sends them but never
            // runs ClientReceiver.
            PayloadTypeRegistry.clientboundPlay().register(S2COpenWithDataPayload.ID, S2COpenWithDataPayload.CODEC);
            PayloadTypeRegistry.clientboundPlay().register(S2CHappyGhastInvisHarnessPayload.ID, S2CHappyGhastInvisHarnessPayload.CODEC);
            PayloadTypeRegistry.clientboundPlay().register(S2CFrostveilTintPayload.ID, S2CFrostveilTintPayload.CODEC);
        }
        if (C2S_HANDLER_DONE.compareAndSet(false, true)) {
            ServerPlayNetworking.registerGlobalReceiver(C2SRequestOpenPayload.ID, (payload, context) -> {
                ServerPlayer sp = context.player();
                // Without a player there is no one to answer, so the request is dropped.
                if (sp == null) return;
                // execute hands sendFor to the server's task queue, so it runs as a server task
                // rather than inside the receiver callback. sp is captured so the reply goes back
                // to the player who asked.
                context.server().execute(() -> sendFor(sp));
            });
        }

        if (S2C_INVIS_TICK_DONE.compareAndSet(false, true)) {
            ServerTickEvents.END_SERVER_TICK.register(server -> {
                // The counter rises on every server tick, and the scan runs only when it is a
                // multiple of 10; for example ticks 10, 20 and 30 scan, while ticks 1 to 9 return
                // at once.
                invisSyncTickCounter++;
                if (invisSyncTickCounter % INVIS_SYNC_INTERVAL_TICKS != 0) return;

                for (ServerPlayer viewer : server.getPlayerList().getPlayers()) {
                    if (viewer == null) continue;
                    // Each viewer is searched only in their own level, so ghasts in other
                    // dimensions are never reported to them.
                    ServerLevel level = viewer.level();

                    AABB box = viewer.getBoundingBox().inflate(INVIS_SYNC_RANGE);
                    // The viewer is passed as the entity to exclude, and the predicate keeps only
                    // entities whose type is exactly HAPPY_GHAST.
                    List<Entity> ghasts = level.getEntities(
                            viewer, box,
                            e -> e.getType() == EntityType.HAPPY_GHAST
                    );
                    // Viewers with no ghast in range get no packets this round.
                    if (ghasts.isEmpty()) continue;

                    for (Entity e : ghasts) {
                        // Reads the same invisibility tag that sendFor reports, matched without
                        // regard to case.
                        boolean hasInvis = containsIgnoreCase(e.entityTags(), TAG_INVISIBILITY);

                        // A rider only counts if it is a ServerPlayer. A ghast carrying only
                        // non-player passengers, or none at all, stays at false, and the isVehicle
                        // check skips the loop for unridden ghasts.
                        boolean hasPlayerPassenger = false;
                        if (e.isVehicle()) {
                            for (Entity p : e.getPassengers()) {
                                if (p instanceof ServerPlayer) { hasPlayerPassenger = true; break; }
                            }
                        }
                        // Both conditions are needed. For example, a tagged ghast whose rider
                        // dismounts gets hide=false on the next sync, so a harness hidden earlier
                        // shows again.
                        boolean hide = hasInvis && hasPlayerPassenger;

                        LOG.info("[ServerSender] Harness sync entityId={} hide={} tags={} passengers={}",
                                e.getId(), hide, e.entityTags(), e.getPassengers().size());
                        // One packet goes out per ghast per viewer on every interval, even when
                        // hide is false, so clients get the current state rather than only
                        // changes. For example, 3 players near 2 ghasts means 6 packets every 10
                        // ticks.
                        ServerPlayNetworking.send(viewer, new S2CHappyGhastInvisHarnessPayload(e.getId(), hide));
                    }
                }
            });
        }
    }

    /** 騎乗中の Happy Ghast のタグと属性増加率を指定プレイヤーへ送信する. */
    public static void sendFor(ServerPlayer sp) {
        final String playerName = sp.getName().getString();
        // The dimension identifier is used only for the log line.
        final String dimension  = String.valueOf(sp.level().dimension().identifier());
        LOG.info("[ServerSender] sendFor(): player={}, dimension={}", playerName, dimension);

        final Entity vehicle = sp.getVehicle();
        // The player counts as riding only when the vehicle is non-null and its type is exactly
        // HAPPY_GHAST; any other mount, or none, falls into the off branch.
        final boolean onHappyGhast = (vehicle != null) && (vehicle.getType() == EntityType.HAPPY_GHAST);
        if (!onHappyGhast) {
            LOG.info("[ServerSender] Player is NOT riding a Happy Ghast. Sending off-flag.");
            // Even the off case sends a reply, with onHappyGhast and every flag false and both
            // percentages 0.0, so each request gets exactly one answer.
            ServerPlayNetworking.send(
                    sp,
                    new S2COpenWithDataPayload(
                            false, false, false, false, false,
                            false, false, false, false, false,
                            false, false, false, false, false,
                            false, false, false,false,
                            0.0, 0.0
                    )
            );
            return;
        }

        LOG.info("[ServerSender] Vehicle class = {}", vehicle.getClass().getName());
        // entityTags() is the entity's scoreboard tag set, and every upgrade flag below is read
        // from it.
        Set<String> tags = vehicle.entityTags();
        LOG.info("[ServerSender] Vehicle command tags ({}): {}", tags.size(), tags);

        final boolean hasNV       = containsIgnoreCase(tags, TAG_NIGHT_VISION);
        final boolean hasSF       = containsIgnoreCase(tags, TAG_SLOW_FALLING);
        final boolean hasFR       = containsIgnoreCase(tags, TAG_FIRE_RESISTANCE);
        final boolean hasRegen    = containsIgnoreCase(tags, TAG_REGENERATION);
        final boolean hasInvis    = containsIgnoreCase(tags, TAG_INVISIBILITY);
        // Each tiered upgrade checks both tags. The combined flag is true when either tier's tag
        // is present, and the legendary flag only for the legendary tag. For example,
        // {legendary_lightning_upgrade} gives hasLightning=true and hasLightningLegendary=true,
        // while {lightning_upgrade} gives true and false.
        final boolean hasJumpBoostLegendary = containsIgnoreCase(tags, TAG_JUMP_BOOST_LEGENDARY);
        final boolean hasJumpBoostBasic   = containsIgnoreCase(tags, TAG_JUMP_BOOST);
        final boolean hasJumpBoost        = hasJumpBoostLegendary || hasJumpBoostBasic;
        final boolean hasTNT      = containsIgnoreCase(tags, TAG_TNT);
        final boolean hasFC       = containsIgnoreCase(tags, TAG_FIRE_CHARGE);
        final boolean hasLightningLegendary    = containsIgnoreCase(tags, TAG_LIGHTNING_LEGENDARY);
        final boolean hasLightningBasic   = containsIgnoreCase(tags, TAG_LIGHTNING);
        final boolean hasLightning        = hasLightningLegendary || hasLightningBasic;
        final boolean hasDetection= containsIgnoreCase(tags, TAG_DETECTION);
        final boolean hasFireworkLegendary    = containsIgnoreCase(tags, TAG_FIREWORK_LEGENDARY);
        final boolean hasFireworkBasic   = containsIgnoreCase(tags, TAG_FIREWORK_BASIC);
        final boolean hasFirework        = hasFireworkLegendary || hasFireworkBasic;
        final boolean hasTotemLegendary    = containsIgnoreCase(tags, TAG_TOTEM_LEGENDARY);
        final boolean hasTotemBasic   = containsIgnoreCase(tags, TAG_TOTEM);
        final boolean hasTotem        = hasTotemLegendary || hasTotemBasic;
        final boolean hasFrostveilLegendary    = containsIgnoreCase(tags, TAG_FROSTVEIL_LEGENDARY);
        final boolean hasFrostveilBasic   = containsIgnoreCase(tags, TAG_FROSTVEIL);
        final boolean hasFrostveil        = hasFrostveilLegendary || hasFrostveilBasic;

        LOG.info("[ServerSender] Flags: onHG={}, NV={}, SF={}, FR={}, REGEN={}, INVIS={}, JUMP_BOOST={}, JUMP_BOOST_LEGENDARY={}, TNT={}, FIRE_CHARGE={}, LIGHTNING={}, LIGHTNING_LEGENDARY={}, DETECTION={}, FIREWORK={}, FIREWORK_LEGENDARY={}, TOTEM={}, TOTEM_LEGENDARY={}, FROSTVEIL={}, FROSTVEIL_LEGENDARY={}",
                true, hasNV, hasSF, hasFR, hasRegen, hasInvis, hasJumpBoost, hasJumpBoostLegendary, hasTNT, hasFC, hasLightning, hasLightningLegendary, hasDetection, hasFirework, hasFireworkLegendary, hasTotem, hasTotemLegendary, hasFrostveil,hasFrostveilLegendary);

        // Both percentages start at 0.0, and 0.0 is also what is sent when the vehicle is not a
        // LivingEntity or when computePercentDeltaFromBase gives up.
        double healthPercent = 0.0;
        double speedPercent  = 0.0;
        // Attributes are reachable only through LivingEntity; le is the same vehicle, narrowed to
        // that type.
        if (vehicle instanceof LivingEntity le) {
            healthPercent = computePercentDeltaFromBase(le, Attributes.MAX_HEALTH, "MaxHealth");
            speedPercent  = computePercentDeltaFromBase(le, Attributes.FLYING_SPEED, "FlyingSpeed");
        } else {
            LOG.warn("[ServerSender] Vehicle is NOT a LivingEntity. Cannot measure attributes.");
        }

        // Arguments must follow the record's component order exactly. Many of them are
        // neighbouring booleans, so swapping two still compiles and only shows up as the wrong
        // flag on the client.
        S2COpenWithDataPayload payload = new S2COpenWithDataPayload(
                true,
                hasNV, hasSF, hasFR, hasRegen,
                hasInvis, hasJumpBoost,hasJumpBoostLegendary,
                hasTNT, hasFC, hasLightning, hasLightningLegendary,
                hasDetection,hasFirework, hasFireworkLegendary, hasTotem, hasTotemLegendary, hasFrostveil,hasFrostveilLegendary,
                healthPercent, speedPercent
        );
        LOG.info("[ServerSender] Sending payload: {}", payload);
        // The reply goes only to the player who sent the request.
        ServerPlayNetworking.send(sp, payload);
    }

    /**
     * Returns how far this entity's base value for an attribute sits above or below its species
     * default, as a percentage, or 0.0 when the attribute or the default cannot be found or the
     * default is not positive. label is used only in log lines.
     */
    private static double computePercentDeltaFromBase(
            LivingEntity le,
            net.minecraft.core.Holder<Attribute> attribute,
            String label
    ) {
        AttributeInstance inst = le.getAttribute(attribute);
        // An entity without this attribute yields 0.0 rather than an error.
        if (inst == null) {
            LOG.warn("[ServerSender] No AttributeInstance found for {}.", label);
            return 0.0;
        }
        // The base value leaves out attribute modifiers, so temporary boosts from modifiers do not
        // change the percentage.
        double currentBase = inst.getBaseValue();
        LOG.info("[ServerSender] currentBase({}) = {}", label, currentBase);

        EntityType<? extends LivingEntity> type = le.getType();
        // Looks up the default attribute set registered for the entity's type; if none is found,
        // the method returns 0.0.
        AttributeSupplier speciesDefaults = DefaultAttributes.getSupplier(type);
        if (speciesDefaults == null) {
            LOG.warn("[ServerSender] DefaultAttributeContainer NULL for {}", type);
            return 0.0;
        }

        double speciesBase;
        // If getBaseValue throws, getValue is tried once on the same supplier. An exception from
        // getValue is not caught here and leaves this method.
        try {
            speciesBase = speciesDefaults.getBaseValue(attribute);
        } catch (Throwable t) {
            LOG.warn("[ServerSender] getBaseValue() failed for {}, trying getValue()", label, t);
            speciesBase = speciesDefaults.getValue(attribute);
        }
        LOG.info("[ServerSender] speciesBase({}) = {}", label, speciesBase);

        // A species base of zero or less would divide by zero or flip the sign of the ratio, so
        // 0.0 is returned instead.
        if (speciesBase <= 0.0) {
            LOG.warn("[ServerSender] speciesBase <= 0 for {}. Cannot calculate delta.", label);
            return 0.0;
        }

        // Example: a species max health of 20.0 and a current base of 30.0 give a ratio of 1.5 and
        // 50.0%, while a base of 10.0 gives -50.0%. A flying speed raised from 0.05 to 0.06 comes
        // out at about 20%, subject to floating-point rounding.
        double ratio = currentBase / speciesBase;
        double percent = (ratio - 1.0) * 100.0;
        LOG.info("[ServerSender] {} ratio = {}, percent = {}", label, ratio, percent);
        return percent;
    }

    /**
     * Returns true when any tag equals target regardless of case, so "Night_Vision_Upgrade"
     * matches "night_vision_upgrade". The set is scanned from scratch on every call.
     */
    private static boolean containsIgnoreCase(Set<String> set, String target) {
        String t = target.toLowerCase(Locale.ROOT);
        for (String s : set) {
            if (s.equalsIgnoreCase(t)) return true;
        }
        // Returns false when no tag matches, including when the set is empty.
        return false;
    }
}
