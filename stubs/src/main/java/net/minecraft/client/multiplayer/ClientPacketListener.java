// Stand-in for Minecraft's ClientPacketListener (the client's live connection to a server): not the real host code.
package net.minecraft.client.multiplayer;

/**
 * Empty here; Minecraft's listener handles every packet from the server.
 */
public class ClientPacketListener {
}
