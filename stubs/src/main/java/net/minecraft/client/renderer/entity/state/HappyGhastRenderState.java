// Stand-in for Minecraft's HappyGhastRenderState (a happy ghast's frame: body item, leash, rider): not the real host code.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class HappyGhastRenderState extends LivingEntityRenderState {
    public ItemStack bodyItem = ItemStack.EMPTY;
    public boolean isLeashHolder;
    public boolean isRidden;
}
