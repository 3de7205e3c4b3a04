/*
 * Checks that the crafting grids drawn in the handbook are real recipes. Each check opens a
 * handbook page, renders a frame, and rebuilds the 3x3 grid from where item icons are drawn
 * relative to the output slot. It then asks the server's crafting recipes what that grid makes.
 * Each shown grid must craft its item, a copy shifted one row down must craft it too, and clearing
 * any single filled slot must craft nothing.
 */
package com.ixravia.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixravia.GameBoot;
import com.ixravia.blocks.ModBlocks;
import com.ixravia.handbook.TutorialBookAttributeScreen;
import com.ixravia.handbook.TutorialBookHealthScreen;
import com.ixravia.handbook.TutorialBookPotionScreen;
import com.ixravia.handbook.TutorialBookWorkbenchScreen;
import com.ixravia.items.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;

import org.junit.jupiter.api.Test;

class CraftingRecipeTest {
    private static List<GuiGraphicsExtractor.Item> drawnItems() {
        // Renders one frame of the current screen and keeps only the item draw operations, in
        // drawing order.
        return Minecraft.getInstance().renderFrame(0, 0).ops(GuiGraphicsExtractor.Item.class);
    }

    /**
     * Opens the handbook page, clicks the item where the page lists it (unless the page shows one
     * recipe), and reads the 3x3 grid drawn left of the last slot showing the item (its output).
     */
    private static List<ItemStack> handbookGrid(Screen page, Item item, boolean click) {
        Minecraft.getInstance().setScreen(page);
        if (click) {
            GuiGraphicsExtractor.Item listed = drawnItems().stream().filter(i -> i.stack().getItem() == item).findFirst().orElseThrow();
            // Clicks 8 pixels into the icon, at the centre of a 16-pixel item.
            page.mouseClicked(new MouseButtonEvent(listed.screenX() + 8, listed.screenY() + 8, 0), false);
        }
        List<GuiGraphicsExtractor.Item> drawn = drawnItems();
        GuiGraphicsExtractor.Item out = drawn.stream().filter(i -> i.stack().getItem() == item).reduce((a, b) -> b).orElseThrow();
        List<ItemStack> grid = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        for (GuiGraphicsExtractor.Item i : drawn) {
            // The output slot is 72 right of the grid's first column and 18 below its first row.
            int column = Math.floorDiv(Math.round((i.screenX() - out.screenX()) / out.scale()) + 72, 18);
            int row = Math.floorDiv(Math.round((i.screenY() - out.screenY()) / out.scale()) + 18, 18);
            // Icons drawn at another scale, and cells outside the grid, are skipped. The output
            // itself lands at column 4 (0 + 72 = 72, divided by 18), so it is dropped.
            if (i.scale() == out.scale() && column >= 0 && column < 3 && row >= 0 && row < 3) {
                grid.set(row * 3 + column, i.stack());
            }
        }
        return grid;
    }

    private static Item craft(List<ItemStack> grid) {
        ServerLevel level = GameBoot.game().player.level();
        // Wraps the nine stacks, row by row, as a 3 by 3 crafting input.
        CraftingInput input = CraftingInput.of(3, 3, grid);
        return level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(recipe -> recipe.value().assemble(input)).orElse(ItemStack.EMPTY).getItem();
    }

    @Test
    void handbookGridsCraftTheirItemsAndAGridMissingOneIngredientCraftsNothing() {
        GameBoot.fresh();
        List<ItemStack> speed = handbookGrid(new TutorialBookAttributeScreen(null), ModItems.IRON_HAPPY_GHAST_SPEED_UPGRADE, true);
        // The iron speed recipe fills four of the nine slots.
        assertEquals(4, speed.stream().filter(stack -> !stack.isEmpty()).count());
        assertSame(ModItems.IRON_HAPPY_GHAST_SPEED_UPGRADE, craft(speed));
        List<ItemStack> lower = new ArrayList<>(speed);
        // Rotating the row-major list by 3 moves each row down one and moves the bottom row to the
        // top.
        Collections.rotate(lower, 3); // the same shape a row lower
        assertSame(ModItems.IRON_HAPPY_GHAST_SPEED_UPGRADE, craft(lower));
        assertSame(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE,
                craft(handbookGrid(new TutorialBookPotionScreen(null), ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE, true)));
        assertSame(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE,
                craft(handbookGrid(new TutorialBookAttributeScreen(null), ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE, true)));
        assertSame(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE,
                craft(handbookGrid(new TutorialBookHealthScreen(null), ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE, true)));
        Item workbench = ModBlocks.DRIED_GHAST_WORKBENCH.asItem();
        assertSame(workbench, craft(handbookGrid(new TutorialBookWorkbenchScreen(null), workbench, false)));

        for (int slot = 0; slot < 9; slot++) {
            List<ItemStack> missing = new ArrayList<>(speed);
            // set returns the old stack, so only slots that held an ingredient are checked;
            // clearing an empty slot would leave the recipe whole.
            if (!missing.set(slot, ItemStack.EMPTY).isEmpty()) {
                assertSame(Items.AIR, craft(missing), "without slot " + slot);
            }
        }
    }
}
