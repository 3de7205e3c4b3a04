package com.ixravia.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.ItemCombinerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Workbench screen built on the item-combiner layout; its labels and error icon are placed by
 * fixed pixel offsets from the GUI's top-left, so they must move with any change to the texture.
 */
public class UpgradeWorkbenchScreen extends ItemCombinerScreen<UpgradeWorkbenchMenu> {

    // GUI texture:
    // resources/assets/happy_ghast/textures/gui/container/dried_ghast_workbench.png
    private static final Identifier MENU_TEXTURE = Identifier.fromNamespaceAndPath(
            "happy_ghast", "textures/gui/container/dried_ghast_workbench.png");

    // Error sprite shown when no recipe matches.
    private static final Identifier ERROR_SPRITE =
            Identifier.withDefaultNamespace("container/smithing/error");

    // Dark gray label color.
    private static final int LABEL_COLOR = 0xFF404040;

    public UpgradeWorkbenchScreen(UpgradeWorkbenchMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, MENU_TEXTURE);

        // Position labels relative to top-left
        this.titleLabelX  = 68;   // left-aligned title
        this.titleLabelY  = 15;   // near top of GUI
    }

    // -------------------------------------------------------------------------
    // Error icon — only drawn when a recipe slot has an error
    // -------------------------------------------------------------------------

    @Override
    protected void extractErrorIcon(GuiGraphicsExtractor graphics, int x, int y) {
        // The icon is drawn only while the menu reports a recipe error, so nothing shows when
        // inputs are empty or valid.
        if (this.menu.hasRecipeError()) {
            // x/y is the top-left of the GUI; add pixel offset to position the icon
            graphics.blitSprite(
                    RenderPipelines.GUI_TEXTURED,
                    ERROR_SPRITE,
                    x + 65,  // 65px from left edge
                    y + 46,  // 46px from top edge
                    28, 21
            );
        }
    }

    // -------------------------------------------------------------------------
    // Labels — title and "Inventory"
    // -------------------------------------------------------------------------

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {

        // The title is split across two hand-placed lines with the given title text ignored; the
        // second line sits 6px right and 10px down, one font line below the first.
        graphics.text(this.font, Component.literal("Dried Ghast"), this.titleLabelX, this.titleLabelY, LABEL_COLOR, false);
        graphics.text(this.font, Component.literal("Workbench"), this.titleLabelX + 6, this.titleLabelY + 10, LABEL_COLOR, false);


        // "Inventory" label just above the player's first row
        graphics.text(this.font,
                this.playerInventoryTitle,
                this.inventoryLabelX,
                this.inventoryLabelY,
                LABEL_COLOR,
                false);
    }
}
