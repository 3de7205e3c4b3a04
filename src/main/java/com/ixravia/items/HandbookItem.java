/*
 * An item that, when used in the air or on a block, tells the user's client to open a tutorial
 * handbook. On the server it sends an S2COpenHandbookPayload to that player. The payload has no
 * fields, so the packet type alone carries the request.
 */
package com.ixravia.items;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class HandbookItem extends Item {

    public HandbookItem(Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        // Only the server sends, and only to the player who used the item; both sides still report
        // SUCCESS.
        if (!world.isClientSide() && user instanceof ServerPlayer sp) {
            ServerPlayNetworking.send(sp, new S2COpenHandbookPayload());
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        Level world = context.getLevel();

        // The same as use, for clicks on a block; the context's player may be null, and the
        // pattern match then skips sending.
        if (player instanceof ServerPlayer sp && !world.isClientSide()) {
            ServerPlayNetworking.send(sp, new S2COpenHandbookPayload());
        }

        return InteractionResult.SUCCESS;
    }

    public record S2COpenHandbookPayload() implements CustomPacketPayload {
        public static final String MOD_ID = "happy_ghast";
        /**
         * The packet identifier, happy_ghast:open_tutorial_handbook.
         */
        public static final CustomPacketPayload.Type<S2COpenHandbookPayload> ID =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "open_tutorial_handbook"));

        /**
         * Writes no bytes and decodes into a new empty instance, since the record has no
         * components.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenHandbookPayload> CODEC =
                new StreamCodec<>() {
                    @Override
                    public void encode(RegistryFriendlyByteBuf buf, S2COpenHandbookPayload p) {}

                    @Override
                    public S2COpenHandbookPayload decode(RegistryFriendlyByteBuf buf) {
                        return new S2COpenHandbookPayload();
                    }
                };

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }
}
