/*
 * Post-processes both item name getters of ItemStack. After vanilla computes the name, the stack
 * and that name are passed to GradientItemNameRegistry.getStyledName, and its result is returned
 * in place of the vanilla value.
 */
package com.ixravia.mixin;

import com.ixravia.items.GradientItemNameRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public class ItemStackNameGradientMixin {
    @Inject(method = "getHoverName", at = @At("RETURN"), cancellable = true)
    private void happyGhast$applyGradientHoverName(CallbackInfoReturnable<Component> cir) {
        ItemStack stack = (ItemStack) (Object) this;
        cir.setReturnValue(GradientItemNameRegistry.getStyledName(stack, cir.getReturnValue()));
    }

    @Inject(method = "getStyledHoverName", at = @At("RETURN"), cancellable = true)
    private void happyGhast$applyGradientName(CallbackInfoReturnable<Component> cir) {
        ItemStack stack = (ItemStack) (Object) this;
        // Same replacement as for getHoverName. The current return value is read before it is
        // replaced, so getStyledName receives the name as computed up to this point.
        cir.setReturnValue(GradientItemNameRegistry.getStyledName(stack, cir.getReturnValue()));
    }
}
