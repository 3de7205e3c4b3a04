// Stand-in for Minecraft's SoundSource (the volume channel a sound plays on): not the real host code.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, HOSTILE, PLAYERS
}
