// Stand-in for Minecraft's EntitySpawnReason (why an entity was created): not the real host code.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    SPAWN_ITEM_USE,
    TRIGGERED
}
