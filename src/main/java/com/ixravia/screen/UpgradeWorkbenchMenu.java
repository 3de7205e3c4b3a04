/*
 * A smithing-style menu with two inputs and a result, usable only at the dried ghast workbench
 * block: slot 0 takes an upgrade snowball and slot 1 an amethyst shard. When the inputs change,
 * createResult looks up a recipe of the mod's upgrade type, but only on a server level. Taking the
 * result uses up one of each input and fires a level event at the block. A synced data slot marks
 * the case where both inputs are present but no result exists, and hasRecipeError reports it.
 */
package com.ixravia.screen;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.HealthUpgradeSnowball;
import com.ixravia.items.SpeedUpgradeSnowball;
import com.ixravia.items.TagUpgradeSnowball;
import com.ixravia.items.TagUpgradeSnowballLegendary;
import com.ixravia.recipe.ModRecipes;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.ItemCombinerMenuSlotDefinition;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class UpgradeWorkbenchMenu extends ItemCombinerMenu {
    public static final int TEMPLATE_SLOT = 0;
    public static final int BASE_SLOT = 1;
    public static final int RESULT_SLOT = 2;
    private static final int SLOT_Y = 48;
    private final Level level;
    /**
     * Registered through addDataSlot in the constructor so the server's value reaches the client
     * copy; 1 means inputs are present but no recipe matched.
     */
    private final DataSlot hasRecipeError = DataSlot.standalone();

    /**
     * Uses ContainerLevelAccess.NULL, which has no level or position, so the work the access runs
     * in this class, such as the block check and the level event, has nothing to act on.
     */
    public UpgradeWorkbenchMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public UpgradeWorkbenchMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        this(ModMenuTypes.UPGRADE_WORKBENCH_MENU, containerId, inventory, access);
    }

    private UpgradeWorkbenchMenu(MenuType<?> menuType, int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(menuType, containerId, inventory, access, createInputSlotDefinitions());
        this.level = inventory.player.level();
        this.addDataSlot(this.hasRecipeError).set(0);
    }

    /**
     * Input slots sit at x 17 and 35 and the result at x 98, all at y 48; each input slot's
     * predicate limits what may be placed there.
     */
    private static ItemCombinerMenuSlotDefinition createInputSlotDefinitions() {
        return ItemCombinerMenuSlotDefinition.create()
                .withSlot(TEMPLATE_SLOT, 17, SLOT_Y, UpgradeWorkbenchMenu::isUpgradeSnowball)
                .withSlot(BASE_SLOT, 35, SLOT_Y, UpgradeWorkbenchMenu::isBaseMaterial)
                .withResultSlot(RESULT_SLOT, 98, SLOT_Y)
                .build();
    }

    @Override
    protected boolean isValidBlock(BlockState state) {
        return state.is(ModBlocks.DRIED_GHAST_WORKBENCH);
    }

    @Override
    protected void onTake(Player player, ItemStack carried) {
        // The result is credited and its recipe awarded before the inputs shrink, so
        // getRelevantItems still sees the full inputs.
        carried.onCraftedBy(player, carried.getCount());
        this.resultSlots.awardUsedRecipes(player, this.getRelevantItems());
        this.shrinkStackInSlot(TEMPLATE_SLOT);
        this.shrinkStackInSlot(BASE_SLOT);
        // Runs only when the access holds a level and position.
        this.access.execute((level, pos) -> level.levelEvent(1044, pos, 0));
    }

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        // Only the server computes the flag; the data slot carries it to the client. Both inputs
        // with an empty result give 1, and a missing input gives 0.
        if (this.level instanceof ServerLevel) {
            boolean hasAllInputs = this.getSlot(TEMPLATE_SLOT).hasItem() && this.getSlot(BASE_SLOT).hasItem();
            this.hasRecipeError.set(hasAllInputs && !this.getSlot(this.getResultSlot()).hasItem() ? 1 : 0);
        }
    }

    @Override
    public void createResult() {
        SmithingRecipeInput input = this.createRecipeInput();
        // On a non-server level the lookup is skipped, so the else branch below clears the result
        // and the recipe.
        Optional<RecipeHolder<SmithingRecipe>> recipe = this.level instanceof ServerLevel serverLevel
                ? serverLevel.recipeAccess()
                        .getRecipeFor(ModRecipes.UPGRADE_WORKBENCH_RECIPE_TYPE, input, serverLevel)
                : Optional.empty();
        recipe.ifPresentOrElse(recipeHolder -> {
            ItemStack result = recipeHolder.value().assemble(input);
            // The recipe is recorded so that awardUsedRecipes in onTake knows which recipe to
            // credit.
            this.resultSlots.setRecipeUsed(recipeHolder);
            this.resultSlots.setItem(0, result);
        }, () -> {
            this.resultSlots.setRecipeUsed(null);
            this.resultSlots.setItem(0, ItemStack.EMPTY);
        });
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack carried, Slot slot) {
        // Keeps double-click collecting from pulling items out of the result slot.
        return slot.container != this.resultSlots && super.canTakeItemForPickAll(carried, slot);
    }

    @Override
    protected boolean canMoveIntoInputSlots(ItemStack stack) {
        // Routes shift-clicks: a snowball goes only to an empty template slot and a shard only to
        // an empty base slot; && binds tighter than ||.
        return isUpgradeSnowball(stack) && !this.getSlot(TEMPLATE_SLOT).hasItem()
                || isBaseMaterial(stack) && !this.getSlot(BASE_SLOT).hasItem();
    }

    public boolean hasRecipeError() {
        return this.hasRecipeError.get() > 0;
    }

    private SmithingRecipeInput createRecipeInput() {
        // SmithingRecipeInput has three parts; this menu fills two and passes EMPTY as the third.
        return new SmithingRecipeInput(this.inputSlots.getItem(TEMPLATE_SLOT), this.inputSlots.getItem(BASE_SLOT), ItemStack.EMPTY);
    }

    private List<ItemStack> getRelevantItems() {
        return List.of(this.inputSlots.getItem(TEMPLATE_SLOT), this.inputSlots.getItem(BASE_SLOT));
    }

    /**
     * An empty slot is skipped; otherwise one item is removed and the stack written back through
     * setItem so the container registers the change.
     */
    private void shrinkStackInSlot(int slot) {
        ItemStack stack = this.inputSlots.getItem(slot);
        if (!stack.isEmpty()) {
            stack.shrink(1);
            this.inputSlots.setItem(slot, stack);
        }
    }

    /**
     * Known upgrade classes are checked first; hasUpgradeItemId catches any other item that
     * follows the naming pattern.
     */
    private static boolean isUpgradeSnowball(ItemStack stack) {
        return stack.getItem() instanceof SpeedUpgradeSnowball
                || stack.getItem() instanceof HealthUpgradeSnowball
                || stack.getItem() instanceof TagUpgradeSnowball
                || stack.getItem() instanceof TagUpgradeSnowballLegendary
                || hasUpgradeItemId(stack);
    }

    private static boolean hasUpgradeItemId(ItemStack stack) {
        Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Needs the exact namespace and the path suffix, so an id in the happy_ghast namespace
        // whose path ends in _happy_ghast_upgrade passes, while the same path in another namespace
        // does not.
        return "happy_ghast".equals(itemId.getNamespace()) && itemId.getPath().endsWith("_happy_ghast_upgrade");
    }

    private static boolean isBaseMaterial(ItemStack stack) {
        return stack.is(Items.AMETHYST_SHARD);
    }
}
