// Stand-in for Minecraft's LivingEntityRenderer (a living entity's render state and the tint its model is drawn with): not the real host code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState> extends EntityRenderer<T, S> {
    protected LivingEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** Declared here, as in the host, so that a mixin on this class can target it. */
    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        // Adds no living fields; Minecraft also copies rotations and pose.
        super.extractRenderState(entity, state, partialTick);
    }

    /** The ARGB colour the model is multiplied by; opaque white (-1) draws it as textured. */
    protected int getModelTint(S state) {
        return -1;
    }

    /** Stand-in only: public view of getModelTint, for the frame that draws the model. */
    public final int modelTint(S state) {
        return getModelTint(state);
    }
}
