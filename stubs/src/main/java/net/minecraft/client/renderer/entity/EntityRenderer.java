// Stand-in for Minecraft's EntityRenderer (turns an entity into a render state each frame; draws nothing here): not the real host code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    /** Copies what a frame needs out of the entity; the base state holds its position. */
    public void extractRenderState(T entity, S state, float partialTick) {
        // partialTick is ignored; Minecraft interpolates the position between ticks.
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
    }

    /** Stand-in only: the state one frame would draw for this entity (create, then extract). */
    public final S createAndExtract(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }
}
