// Stand-in for Minecraft's EntityRendererProvider (makes an entity type's renderer): not the real host code.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /** What a renderer is built with; the stand-in has no models or textures to hand over. */
    class Context {
    }
}
