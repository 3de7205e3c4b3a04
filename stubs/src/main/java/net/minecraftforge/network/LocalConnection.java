// Stand-in only (no Forge counterpart): the one in-process link between the client and the server, which the launcher joins.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class LocalConnection {
    private static volatile ServerPlayer clientPlayer;

    private LocalConnection() {
    }

    /** The server-side player of the in-process client, or null while no client is joined. */
    public static ServerPlayer clientPlayer() {
        return clientPlayer;
    }

    public static void join(ServerPlayer player) {
        clientPlayer = player;
    }
}
