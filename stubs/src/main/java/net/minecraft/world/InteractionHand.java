// Stand-in for Minecraft's InteractionHand (which hand acts): not the real host code.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
