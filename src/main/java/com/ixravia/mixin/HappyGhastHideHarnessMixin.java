/*
 * Runs after the vanilla Happy Ghast renderer has filled its render state. When ClientReceiver
 * reports that the entity's id should hide its harness, it overwrites the body item, leash-holder
 * and ridden fields with empty or false values. The check repeats on every extraction, so the
 * state returns to vanilla values once ClientReceiver stops reporting that id.
 */
package com.ixravia.mixin;

import com.ixravia.screen.ClientReceiver;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.entity.HappyGhastRenderer;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin: 渲染时根据客户端标记隐藏 Happy Ghast 的外观挽具。
 */
@Environment(EnvType.CLIENT)
@Mixin(HappyGhastRenderer.class)
public abstract class HappyGhastHideHarnessMixin {
    private static final Logger LOG = LogManager.getLogger("HappyGhast-HarnessHide");
    private static final boolean DEBUG = Boolean.getBoolean("happyghast.debugHarness");
    /**
     * Shared by all ghasts and decremented only on calls that hide something; it throttles the
     * info log below.
     */
    private static int debugCooldown = 0;

    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/animal/happyghast/HappyGhast;Lnet/minecraft/client/renderer/entity/state/HappyGhastRenderState;F)V",
            at = @At("TAIL")
    )
    private void happyghast$hideHarnessIfSynced(HappyGhast entity, HappyGhastRenderState state, float tickDelta, CallbackInfo ci) {
        if (!ClientReceiver.happyghast$shouldHideHarness(entity.getId())) {
            return;
        }
        state.bodyItem = ItemStack.EMPTY;
        state.isLeashHolder = false;
        state.isRidden = false;
        // Post-decrement: from 0 the first call logs and resets to 40, then the values 40 down to
        // 1 are skipped, giving one line per 41 hiding calls, or one per 21 when the
        // happyghast.debugHarness property is set.
        if (debugCooldown-- <= 0) {
            debugCooldown = DEBUG ? 20 : 40;
            LOG.info("[HarnessHide] hide=true for entityId={}, clientTags={}", entity.getId(), entity.getEntityData());
        }
    }
}
