// Stand-in for Minecraft's ItemCombinerScreen (screen of a two-inputs-one-result menu: texture, labels, error icon): not the real host code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ItemCombinerMenu;

/**
 * Minecraft's ItemCombinerScreen extends AbstractContainerScreen and draws the menu's slots, items
 * and tooltips. This stub extends Screen and draws only the texture, the labels and the error
 * icon.
 */
public abstract class ItemCombinerScreen<T extends ItemCombinerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    private final Identifier menuResource;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY = imageHeight - 94;

    protected ItemCombinerScreen(T menu, Inventory inventory, Component title, Identifier menuResource) {
        super(title);
        this.menu = menu;
        // The inventory argument is ignored. The host takes this label from the inventory's
        // display name.
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.menuResource = menuResource;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Dims the world, draws the menu texture at leftPos/topPos, then the error icon. */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        graphics.blit(RenderPipelines.GUI_TEXTURED, menuResource, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        extractErrorIcon(graphics, leftPos, topPos);
    }

    /** Widgets, then the labels in menu-relative coordinates. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.pose().pushMatrix();
        graphics.pose().translate(leftPos, topPos);
        extractLabels(graphics, mouseX, mouseY);
        graphics.pose().popMatrix();
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        graphics.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    protected abstract void extractErrorIcon(GuiGraphicsExtractor graphics, int x, int y);
}
