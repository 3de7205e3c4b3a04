// Stand-in for Minecraft's SmithingRecipeInput (template, base and addition stacks): not the real host code.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SmithingRecipeInput(ItemStack template, ItemStack base, ItemStack addition) {
}
