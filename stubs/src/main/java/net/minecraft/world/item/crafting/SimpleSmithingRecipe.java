// Stand-in for Minecraft's SimpleSmithingRecipe (base of smithing recipes, keeps common info and placement): not the real host code.
package net.minecraft.world.item.crafting;

public abstract class SimpleSmithingRecipe implements SmithingRecipe {
    protected final Recipe.CommonInfo commonInfo;

    public SimpleSmithingRecipe(Recipe.CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    protected abstract PlacementInfo createPlacementInfo();
}
