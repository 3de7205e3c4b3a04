// Stand-in for Minecraft's Abilities (a player's game-mode flags): not the real host code.
package net.minecraft.world.entity.player;

/**
 * Only one of Minecraft's several flags exists here.
 */
public class Abilities {
    /** Creative mode: using an item does not use it up. */
    public boolean instabuild;
}
