// Stand-in for Minecraft's ClientPacketListener (the client's live connection to a server): not the real host code.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;

public class ClientPacketListener {
    private final MinecraftServer server;

    public ClientPacketListener(MinecraftServer server) {
        this.server = server;
    }

    /** Stand-in only: the (in-process) server this connection talks to. */
    public MinecraftServer server() {
        return server;
    }
}
