/*
 * Bridges older-style screens to the extractor-based render pipeline. Each extraction call wraps
 * the GuiGraphicsExtractor in a new GuiGraphics and forwards it to an overridable renderBackground
 * or render hook. Both hooks do nothing by default.
 */
package com.ixravia.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class LegacyScreen extends Screen {
    protected LegacyScreen(Component title) {
        super(title);
    }

    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        this.renderBackground(new GuiGraphics(context), mouseX, mouseY, deltaTicks);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
        // The subclass drawing runs first, and the base Screen extraction still runs afterwards.
        this.render(new GuiGraphics(context), mouseX, mouseY, deltaTicks);
        super.extractRenderState(context, mouseX, mouseY, deltaTicks);
    }

    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
    }

    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
    }
}
