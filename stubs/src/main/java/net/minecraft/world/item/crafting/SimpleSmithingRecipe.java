// Stand-in for Minecraft's SimpleSmithingRecipe (base of smithing recipes, keeps common info and placement): not the real host code.
package net.minecraft.world.item.crafting;

public abstract class SimpleSmithingRecipe implements SmithingRecipe {
    protected final Recipe.CommonInfo commonInfo;
    private PlacementInfo placementInfo;

    public SimpleSmithingRecipe(Recipe.CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    protected abstract PlacementInfo createPlacementInfo();

    /** The recipe's slot layout, made once on first use. */
    public PlacementInfo placementInfo() {
        if (placementInfo == null) {
            placementInfo = createPlacementInfo();
        }
        return placementInfo;
    }
}
