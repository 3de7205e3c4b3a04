/*
 * Vanilla happy ghast render state plus one flag telling the renderer to hide the harness.
 */
package com.ixravia.client;

import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;

public class HappyGhastRenderStateForge extends HappyGhastRenderState {
    public boolean happyGhast$hideHarness;
}
