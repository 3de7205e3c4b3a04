// Stand-in for Minecraft's GuiGraphicsExtractor (collects a screen's draw calls; here a readable record of the frame): not the real host code.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Unlike the host, this stub draws nothing. Each call is stored as an Op that holds its arguments
 * and its on-screen position and scale, and ops() reads them back.
 */
public class GuiGraphicsExtractor {
    /** One recorded draw call. x/y are as passed; screenX/screenY/scale are after the pose transform. */
    public sealed interface Op permits Text, Fill, Blit, Sprite, Item {
        float screenX();

        float screenY();
    }

    public record Text(String text, int x, int y, int color, boolean shadow, float screenX, float screenY, float scale) implements Op {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color, float screenX, float screenY, float scale) implements Op {
    }

    public record Blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                       int textureWidth, int textureHeight, float screenX, float screenY, float scale) implements Op {
    }

    public record Sprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height,
                         float screenX, float screenY, float scale) implements Op {
    }

    public record Item(ItemStack stack, int x, int y, float screenX, float screenY, float scale) implements Op {
    }

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Op> ops = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f p = at(x1, y1);
        ops.add(new Fill(x1, y1, x2, y2, color, p.x, p.y, scale()));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        Vector2f p = at(x, y);
        ops.add(new Blit(pipeline, texture, x, y, u, v, width, height, textureWidth, textureHeight, p.x, p.y, scale()));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        Vector2f p = at(x, y);
        ops.add(new Sprite(pipeline, sprite, x, y, width, height, p.x, p.y, scale()));
    }

    /**
     * The font argument is ignored here. The call only records the string and its position,
     * whereas the host draws the text with that font.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f p = at(x, y);
        ops.add(new Text(text, x, y, color, shadow, p.x, p.y, scale()));
    }

    /**
     * Any styling on the component is lost here, because it is reduced to a plain string. The host
     * draws the component's formatting.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.plainText(), x, y, color, shadow);
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    /** Text centred on x, with shadow. */
    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        Vector2f p = at(x, y);
        ops.add(new Item(stack, x, y, p.x, p.y, scale()));
    }

    /** Stand-in only: the recorded calls of one kind, e.g. ops(GuiGraphicsExtractor.Text.class). */
    public <T extends Op> List<T> ops(Class<T> kind) {
        List<T> out = new ArrayList<>();
        for (Op op : ops) {
            if (kind.isInstance(op)) {
                out.add(kind.cast(op));
            }
        }
        return out;
    }

    private Vector2f at(int x, int y) {
        return pose.transformPosition(x, y, new Vector2f());
    }

    private float scale() {
        return (float) Math.hypot(pose.m00(), pose.m01());
    }
}
