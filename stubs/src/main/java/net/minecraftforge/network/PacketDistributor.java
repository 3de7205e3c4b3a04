// Stand-in for Forge's PacketDistributor (where a payload goes: the server, or one player's client): not the real host code.
package net.minecraftforge.network;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public static final ToServer SERVER = new ToServer();
    public static final ToPlayer PLAYER = new ToPlayer();

    private PacketDistributor() {
    }

    public record Target(PacketFlow direction, ServerPlayer player) {
    }

    public static final class ToServer {
        public Target noArg() {
            return new Target(PacketFlow.SERVERBOUND, null);
        }
    }

    public static final class ToPlayer {
        public Target with(ServerPlayer player) {
            return new Target(PacketFlow.CLIENTBOUND, player);
        }
    }
}
