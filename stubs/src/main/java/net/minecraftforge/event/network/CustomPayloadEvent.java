// Stand-in for Forge's CustomPayloadEvent (its Context tells a handler who sent a payload): not the real host code.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

public final class CustomPayloadEvent {
    private CustomPayloadEvent() {
    }

    /**
     * Has no enqueueWork, unlike Forge's Context.
     */
    public static final class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player for a serverbound payload; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }
    }
}
