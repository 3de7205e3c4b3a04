// Stand-in for Minecraft's Button (a labelled widget that runs an action when pressed): not the real host code.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    protected void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress();
    }

    /** Draws a flat box (lighter when hovered, dark when inactive) with the centred label. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        // The host's Button draws its background from sprites. This stub instead fills a flat box
        // in these three fixed colours.
        int box = !active ? 0xFF303030 : isMouseOver(mouseX, mouseY) ? 0xFF8080A0 : 0xFF606060;
        graphics.fill(x, y, x + w, y + h, box);
        int textColor = active ? 0xFFFFFFFF : 0xFFA0A0A0;
        graphics.centeredText(Minecraft.getInstance().font, getMessage(), x + w / 2, y + (h - 8) / 2, textColor);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
