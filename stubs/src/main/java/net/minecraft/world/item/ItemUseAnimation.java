// Stand-in for Minecraft's ItemUseAnimation (how an item in use is animated): not the real host code.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    /**
     * Only NONE here. Minecraft also has EAT, DRINK, BLOCK, BOW and more.
     */
    NONE
}
