/*
 * Forwards each drawing call one-to-one to the wrapped GuiGraphicsExtractor, so screens can keep
 * calling drawString, drawCenteredString, fill, blit and renderItem. The call names map onto the
 * extractor's text, centeredText and item. It keeps no state besides the extractor and adds no
 * buffering or ordering of its own; calls reach the extractor in the order they are made.
 */
package com.ixravia.screen;

import org.joml.Matrix3x2fStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipeline;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * The draw calls that the mod's screens were written against, each handed on to the extractor
 * that LegacyScreen wraps for one frame.
 */
public class GuiGraphics {
    private final GuiGraphicsExtractor extractor;

    public GuiGraphics(GuiGraphicsExtractor extractor) {
        this.extractor = extractor;
    }

    /**
     * Exposes the extractor's pose stack so callers can translate or scale before the draws that
     * follow.
     */
    public Matrix3x2fStack pose() {
        return extractor.pose();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        extractor.fill(x1, y1, x2, y2, color);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        extractor.blit(pipeline, texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    /**
     * Component text drawn without an explicit flag gets a shadow.
     */
    public void drawString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x, y, color, true);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        extractor.text(font, text, x, y, color, shadow);
    }

    /**
     * Unlike the Component overload, this passes no shadow flag, so the extractor's own String
     * overload decides.
     */
    public void drawString(Font font, String text, int x, int y, int color) {
        extractor.text(font, text, x, y, color);
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        extractor.text(font, text, x, y, color, shadow);
    }

    /**
     * As with centeredText, x is the horizontal centre of the text, not its left edge.
     */
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        extractor.centeredText(font, text, x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        extractor.centeredText(font, text, x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        extractor.item(stack, x, y);
    }
}
