// Stand-in for Minecraft's SpriteSet (the sprites a particle type is drawn with; the stand-in draws none): not the real host code.
package net.minecraft.client.particle;

/**
 * No methods here; Minecraft's SpriteSet hands out sprites.
 */
public interface SpriteSet {
}
