package com.ixravia.mixin;

import com.ixravia.client.FrostveilTintAccess;
import com.ixravia.screen.ClientReceiver;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin: draws mobs that a Frostveil ghast froze with a frost tint, as ClientReceiver's synced
 * tints say.
 */
@Environment(EnvType.CLIENT)
@Mixin(LivingEntityRenderer.class)
public abstract class FrostveilLivingEntityRendererMixin {
    /** Opaque pale ice blue (ARGB), multiplied into the model's colours. */
    @Unique
    private static final int FROST_TINT = 0xFFB8E0FF;

    /** Runs at TAIL so every renderer's state carries the entity id once extraction is done. */
    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V",
            at = @At("TAIL")
    )
    private void happyGhast$storeFrostveilEntityId(LivingEntity entity, LivingEntityRenderState state, float partialTick, CallbackInfo ci) {
        ((FrostveilTintAccess) state).happyGhast$setFrostveilEntityId(entity.getId());
    }

    /** At RETURN the host's tint is kept unless the entity is tinted; a state without an id is matched by position. */
    @Inject(method = "getModelTint", at = @At("RETURN"), cancellable = true)
    private void happyGhast$applyFrostveilTint(LivingEntityRenderState state, CallbackInfoReturnable<Integer> cir) {
        // Integer.MIN_VALUE means no entity id was stored on this state.
        int entityId = ((FrostveilTintAccess) state).happyGhast$getFrostveilEntityId();
        // A state that has an id is looked up by that id. Only a state without one falls back to a
        // match on its x, y and z.
        boolean tinted = entityId == Integer.MIN_VALUE
                ? ClientReceiver.happyghast$shouldTintFrostveil(state.x, state.y, state.z)
                : ClientReceiver.happyghast$shouldTintFrostveil(entityId);
        if (tinted) {
            // This replaces the host's tint outright, so any other tint is lost while the entity
            // is frozen.
            cir.setReturnValue(FROST_TINT);
        }
    }
}
