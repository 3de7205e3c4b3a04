/*
 * Client-only handbook page that draws an open two-page book: the left page holds a centred title
 * and two wrapped text sections, and the right page holds a workbench image above a fixed
 * crafting-recipe graphic. Each frame `recalcLayout` fits the book to the window, storing
 * `drawLeft`, `drawTop` and `scale`. All book content is then drawn in unscaled book units under a
 * pose translated and scaled by those values. Mouse positions go through the inverse of that
 * transform, both for the back-arrow hover and for the click that returns to the parent screen.
 * The Done button below the book invokes `onClose`.
 */
package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.screen.GuiGraphics;
import com.ixravia.screen.LegacyScreen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public class TutorialBookWorkbenchScreen extends LegacyScreen {

    private final Screen parent;
    private static final Identifier TEX_BOOK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier TEX_WORKBENCH_IMAGE = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/workbench.png");
    private static final Identifier TEX_BACK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

    /**
     * Full sheet size, used to normalise UVs; `BOOK_U`/`BOOK_V` and `BOOK_SRC_W`/`BOOK_SRC_H` pick
     * the 293x180 region at (19, 1) that is the open book.
     */
    private static final int BOOK_TEX_W = 512;
    private static final int BOOK_TEX_H = 265;
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;
    private static final int BOOK_SRC_W = 293;
    private static final int BOOK_SRC_H = 180;

    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;
    /**
     * The right page starts at x = 146 + 1 = 147 in book units.
     */
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    private static final int IMAGE_TEX_W = 346;
    private static final int IMAGE_TEX_H = 202;
    private static final int IMAGE_MAX_W = 104;

    private static final int ARROW_W = 23;
    private static final int ARROW_H = 13;

    /**
     * Colours are ARGB; the overlay's 0xB0 alpha dims what lies behind the screen without hiding
     * it.
     */
    private static final int COL_OVERLAY = 0xB0000000;
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_HOVER = 0xFF909090;
    private static final int COL_SLOT_BG = 0x22FFFFFF;
    private static final int COL_SLOT_BORDER = 0x55000000;
    private static final float STATION_MARKER_SCALE = 0.6F;
    private static final float STATION_TEXT_SCALE = 0.72F;

    private static final float RECIPE_SCALE = 1.0F;

    private static final Style WRAP_STYLE = Style.EMPTY;

    private static final int PAD_X = 10;
    private static final int LEFT_SHIFT = 4;

    private static final int LEFT_TITLE_Y = 18;
    private static final int ARROW_X = 16;
    private static final int ARROW_Y = 153;

    private static final int RECIPE_SLOT = 16;
    private static final int RECIPE_GRID = 3;

    /**
     * 147 + 10 + 4 = 161, which aligns the recipe with the padded text column on the right page.
     */
    private static final int RECIPE_START_X = PAGE_W + PAGE_GAP + PAD_X + LEFT_SHIFT;

    /**
     * Written by `recalcLayout` and read by rendering and the click hit test, so these fields must
     * be current before either runs.
     */
    private int drawLeft;
    private int drawTop;
    private float scale;
    /**
     * Set in `render` before `drawBackArrow` reads it to choose the texture.
     */
    private boolean backHovered = false;

    public TutorialBookWorkbenchScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.workbench.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Must run before the button is built, because `getCloseButtonY` reads `drawTop` and
        // `scale`.
        recalcLayout();
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .pos((this.width - 200) / 2, getCloseButtonY())
                .width(200)
                .build());
    }

    /**
     * Fits the book into the window minus a 10px margin on each side and a 28px strip below for
     * the button. It never scales above 1. Example at 427x240: sW = 407/293 ≈ 1.39 and sH =
     * 192/180 ≈ 1.07, so scale = 1 and the drawn book is 293x180. Then drawLeft = (427-293)/2 = 67
     * and drawTop = (240-208)/2 = 16. At height 200, sH = 152/180 ≈ 0.844, and the drawn height is
     * 152.
     */
    private void recalcLayout() {
        int reservedBelow = 28;

        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;

        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;

        this.scale = Math.min(1f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * this.scale);
        int drawnH = Math.round(BOOK_SRC_H * this.scale);

        int groupH = drawnH + reservedBelow;

        this.drawLeft = (this.width - drawnW) / 2;
        // The book plus the reserved strip is centred vertically, but its top never goes above y =
        // 2.
        this.drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * this.scale);
        // Places the button 6px below the scaled bottom of the book, inside the reserved strip.
        return this.drawTop + drawnH + 6;
    }

    @Override
    public void renderBackground(GuiGraphics ctx, int mouseX, int mouseY, float deltaTicks) {
        // The dim overlay is filled before the book, so the book sits on top of it.
        ctx.fill(0, 0, this.width, this.height, COL_OVERLAY);

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(this.drawLeft, this.drawTop);
        m.scale(this.scale, this.scale);
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_BOOK,
                0, 0, BOOK_U, BOOK_V,
                BOOK_SRC_W, BOOK_SRC_H,
                BOOK_TEX_W, BOOK_TEX_H
        );
        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float deltaTicks) {
        // Recomputed every frame so drawing and hit testing always use the current window size.
        recalcLayout();
        super.render(ctx, mouseX, mouseY, deltaTicks);

        // Inverse of the pose transform, from screen pixels to book units. Example: mouse (83,
        // 169) with drawLeft 67, drawTop 16 and scale 1 gives (16, 153), the arrow's top-left
        // corner.
        float bx = (mouseX - this.drawLeft) / this.scale;
        float by = (mouseY - this.drawTop) / this.scale;

        this.backHovered = isOverBackArrow(bx, by);

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(this.drawLeft, this.drawTop);
        m.scale(this.scale, this.scale);

        drawBackArrow(ctx);
        drawLeftInfo(ctx);
        drawRightWorkbenchInfo(ctx);

        m.popMatrix();
    }

    private void drawBackArrow(GuiGraphics ctx) {
        Identifier tex = this.backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                tex,
                ARROW_X, ARROW_Y,
                0f, 0f,
                ARROW_W, ARROW_H,
                ARROW_W, ARROW_H
        );
    }

    private void drawLeftInfo(GuiGraphics ctx) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.workbench.screen");
        // Centres the title across the left page's 146 units. A title wider than the page gives a
        // negative x.
        int titleX = (PAGE_W - this.font.width(title)) / 2;
        ctx.drawString(this.font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        // 146 - 20 - 4 = 122 units of wrap width, shifted right by 4.
        final int innerW = PAGE_W - 2 * PAD_X - LEFT_SHIFT;
        final int x = PAD_X + LEFT_SHIFT;
        int y = LEFT_TITLE_Y + this.font.lineHeight + 10;

        Component h1 = Component.translatable("screen.happy_ghast.tutorial.workbench.left.header");
        ctx.drawString(this.font, h1, x, y, COL_HOVER, false);
        y += this.font.lineHeight + 2;

        Component body1 = Component.translatable("screen.happy_ghast.tutorial.workbench.left.body");
        for (var line : wrap(body1, innerW)) {
            // Lines that would start below y = 168 are dropped, keeping the text inside the
            // 180-unit page. The check comes before drawing, so a line starting exactly at 168 is
            // still drawn.
            if (y > 168) break;
            ctx.drawString(this.font, line, x, y, COL_BASE, false);
            y += this.font.lineHeight;
        }

        y += 6;

        // The second section, header included, is skipped entirely when the first body and its
        // 6-unit gap used up the page.
        if (y <= 168) {
            Component h2 = Component.translatable("screen.happy_ghast.tutorial.workbench.left.recipe.header");
            ctx.drawString(this.font, h2, x, y, COL_HOVER, false);
            y += this.font.lineHeight + 2;

            Component body2 = Component.translatable("screen.happy_ghast.tutorial.workbench.left.recipe.body");
            for (var line : wrap(body2, innerW)) {
                if (y > 168) break;
                ctx.drawString(this.font, line, x, y, COL_BASE, false);
                y += this.font.lineHeight;
            }
        }
    }

    private void drawRightWorkbenchInfo(GuiGraphics ctx) {
        final int innerW = PAGE_W - 2 * PAD_X - LEFT_SHIFT;

        // min(104, 122) = 104 wide, giving a scale of 104/346 ≈ 0.3006 and a height of
        // round(60.72) = 61. The image is centred at x = 147 + 21 = 168.
        int imageDrawW = Math.min(IMAGE_MAX_W, innerW);
        float imageScale = imageDrawW / (float) IMAGE_TEX_W;
        int imageDrawH = Math.round(IMAGE_TEX_H * imageScale);

        int imageX = RIGHT_PAGE_X + (PAGE_W - imageDrawW) / 2;
        int imageY = 16;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(imageX, imageY);
        m.scale(imageScale, imageScale);
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_WORKBENCH_IMAGE,
                0, 0, 0f, 0f,
                IMAGE_TEX_W, IMAGE_TEX_H,
                IMAGE_TEX_W, IMAGE_TEX_H
        );
        m.popMatrix();

        // 16 + 61 + 5 = 82, just below the image.
        int recipeTitleY = imageY + imageDrawH + 5;
        ctx.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), RECIPE_START_X, recipeTitleY, COL_HOVER, false);

        int recipeY = recipeTitleY + this.font.lineHeight + 2;
        drawWorkbenchRecipeGraphic(ctx, RECIPE_START_X, recipeY);
    }

    private void drawWorkbenchRecipeGraphic(GuiGraphics ctx, int x, int y) {
        // Row-major 3x3 grid read at index r*3 + c. Only the middle row has items: the dried ghast
        // at column 0 and the crafting table at column 1.
        ItemStack[] ingredients = new ItemStack[]{
                ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY,
                new ItemStack(Items.DRIED_GHAST), new ItemStack(Items.CRAFTING_TABLE), ItemStack.EMPTY,
                ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
        };

        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        // Everything below up to `popMatrix` is relative to (x, y).
        pose.translate(x, y);
        pose.scale(RECIPE_SCALE, RECIPE_SCALE);

        for (int r = 0; r < RECIPE_GRID; r++) {
            for (int c = 0; c < RECIPE_GRID; c++) {
                int sx = c * RECIPE_SLOT;
                int sy = r * RECIPE_SLOT;
                drawRecipeSlot(ctx, sx, sy, ingredients[r * RECIPE_GRID + c]);
            }
        }

        int gridW = RECIPE_GRID * RECIPE_SLOT;
        int gridH = RECIPE_GRID * RECIPE_SLOT;

        int arrowX = x + gridW + 6;
        int arrowY = 18;
        // Drawn at x = 48 + 6 = 54, y = 18, inside the vertical span of the middle row (16 to 32).
        ctx.drawString(this.font, Component.literal("→"), gridW + 6, arrowY, COL_HOVER, false);

        // The output slot sits at (66, 16), level with the middle input row.
        int outX = gridW + 18;
        int outY = RECIPE_SLOT;
        drawRecipeSlot(ctx, outX, outY, new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()));

        // The station label goes 3 units below the 48-unit grid.
        drawStationLabel(ctx, 0, gridH + 3, new ItemStack(Items.CRAFTING_TABLE), Component.literal("Crafting Table"));

        pose.popMatrix();
    }

    private void drawRecipeSlot(GuiGraphics ctx, int x, int y, ItemStack stack) {
        ctx.fill(x, y, x + RECIPE_SLOT, y + RECIPE_SLOT, COL_SLOT_BG);
        drawRectBorder(ctx, x, y, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);

        if (!stack.isEmpty()) {
            // Items render 16 pixels square from the slot's corner, so an item fills the slot;
            // empty stacks leave only the background and border.
            ctx.renderItem(stack, x, y);
        }
    }

    private void drawStationMarker(GuiGraphics ctx, ItemStack stack, int x, int y) {
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(STATION_MARKER_SCALE, STATION_MARKER_SCALE);
        ctx.renderItem(stack, 0, 0);
        pose.popMatrix();
    }

    private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
        int iconX = x + 4;
        // At 0.6 scale the icon is about 10 units wide. The text starts 11 units right of the icon
        // and is nudged 3 units lower than it.
        drawStationMarker(ctx, stationStack, iconX, y - 1);
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(iconX + 11, y + 2);
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(this.font, label, 0, 0, COL_HOVER, false);
        pose.popMatrix();
    }

    /**
     * Four 1-pixel strips: top, bottom, left, right. The corners overlap, and the interior is left
     * untouched.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Button 0 is the primary mouse button. The click is mapped into book units the same way
        // as hover, so hover and click agree.
        if (click.button() == 0 && this.minecraft != null) {
            float bx = ((float) click.x() - this.drawLeft) / this.scale;
            float by = ((float) click.y() - this.drawTop) / this.scale;
            if (isOverBackArrow(bx, by)) {
                this.minecraft.setScreen(this.parent);
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    private boolean isOverBackArrow(float bx, float by) {
        // Inclusive bounds, so the hit area is 24x14 book units starting at (16, 153).
        return bx >= ARROW_X && bx <= (ARROW_X + ARROW_W) && by >= ARROW_Y && by <= (ARROW_Y + ARROW_H);
    }

    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        // The empty style is set on a copy, leaving the translatable component unchanged. `split`
        // then breaks the text into lines at most `maxWidth` font pixels wide.
        FormattedText styled = text.copy().setStyle(WRAP_STYLE);
        return this.font.split(styled, maxWidth);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this page is open.
        return false;
    }
}
