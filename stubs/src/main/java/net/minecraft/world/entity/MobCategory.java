// Stand-in for Minecraft's MobCategory (spawn group of an entity type): not the real host code.
package net.minecraft.world.entity;

/**
 * Only two of Minecraft's spawn categories exist here.
 */
public enum MobCategory {
    CREATURE,
    MISC
}
