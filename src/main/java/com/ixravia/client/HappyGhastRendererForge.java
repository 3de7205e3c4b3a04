/*
 * Draws the vanilla happy ghast with an extended render state. During extraction, ClientReceiver
 * is asked by entity id whether the harness should be hidden, and the answer is stored on the
 * state. When hiding, the body item, leash-holder and ridden fields are cleared.
 * shouldRenderLayers then skips every layer while the flag is set.
 */
package com.ixravia.client;

import com.ixravia.screen.ClientReceiver;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HappyGhastRenderer;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;

public class HappyGhastRendererForge extends HappyGhastRenderer {

    public HappyGhastRendererForge(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public HappyGhastRenderState createRenderState() {
        return new HappyGhastRenderStateForge();
    }

    @Override
    public void extractRenderState(HappyGhast entity, HappyGhastRenderState renderState, float partialTick) {
        super.extractRenderState(entity, renderState, partialTick);

        boolean hideHarness = ClientReceiver.happyghast$shouldHideHarness(entity.getId());
        // The method receives the base state type, so the flag is written only when the state
        // really is the subclass that createRenderState returns.
        if (renderState instanceof HappyGhastRenderStateForge forgeState) {
            forgeState.happyGhast$hideHarness = hideHarness;
        }

        // When hiding is off, the values copied by super stay as they are.
        if (!hideHarness) {
            return;
        }

        // Clearing these makes the state read as an unharnessed, unleashing, unridden ghast for
        // the rest of the render.
        renderState.bodyItem = ItemStack.EMPTY;
        renderState.isLeashHolder = false;
        renderState.isRidden = false;
    }

    @Override
    protected boolean shouldRenderLayers(HappyGhastRenderState renderState) {
        // Returning false suppresses all render layers, not only the harness, whenever hiding is
        // active.
        if (renderState instanceof HappyGhastRenderStateForge forgeState && forgeState.happyGhast$hideHarness) {
            return false;
        }
        return super.shouldRenderLayers(renderState);
    }
}
