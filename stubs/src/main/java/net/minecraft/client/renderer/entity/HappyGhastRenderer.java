// Stand-in for Minecraft's HappyGhastRenderer (a happy ghast's render state: harness, leash, rider): not the real host code.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

public class HappyGhastRenderer extends LivingEntityRenderer<HappyGhast, HappyGhastRenderState> {
    public HappyGhastRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public HappyGhastRenderState createRenderState() {
        return new HappyGhastRenderState();
    }

    @Override
    public void extractRenderState(HappyGhast entity, HappyGhastRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.bodyItem = entity.getBodyItem();
        state.isLeashHolder = entity.isLeashHolder();
        state.isRidden = entity.isVehicle();
    }

    /** Whether the layers (harness, leash, rider visuals) are drawn for this state. */
    protected boolean shouldRenderLayers(HappyGhastRenderState state) {
        return true;
    }

    /** Stand-in only: public view of shouldRenderLayers, for callers reading a frame. */
    public final boolean drawsLayers(HappyGhastRenderState state) {
        return shouldRenderLayers(state);
    }
}
