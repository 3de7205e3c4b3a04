// Stand-in for Minecraft's PacketFlow (which way a packet travels): not the real host code.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND
}
