/*
 * Client-side screen that shows a two-page tutorial book over a darkened backdrop. It scales the
 * book to fit the window, then draws a back arrow, left-page text and a right-page logo with text
 * in the book's own coordinate space. Scale and offset are recomputed in init and on every render.
 * Mouse positions for hover and click are mapped into the same space by subtracting the offset and
 * dividing by the scale. Clicking the arrow returns to the parent screen, and the Done button
 * calls onClose.
 */
package com.ixravia.handbook;

import com.ixravia.screen.GuiGraphics;
import com.ixravia.screen.LegacyScreen;

import java.util.List;
import java.util.Objects;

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

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public class TutorialBookScreenScreen extends LegacyScreen {

    /**
     * Screen restored when the back arrow is clicked.
     */
    private final Screen parent;

    private static final Identifier TEX_BOOK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier TEX_LOGO = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/screen.png");
    private static final Identifier TEX_BACK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

    // Book texture
    private static final int BOOK_TEX_W = 512, BOOK_TEX_H = 265;
    /**
     * Source rectangle inside the book texture. Its 293x180 size is also the book's local width
     * and height used for all page layout and text cut-offs.
     */
    private static final int BOOK_U = 19, BOOK_V = 1;
    private static final int BOOK_SRC_W = 293, BOOK_SRC_H = 180;

    // Page geometry
    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;
    /**
     * The right page starts at local x 147.
     */
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    // Logo
    private static final int LOGO_TEX_W = 512, LOGO_TEX_H = 345;
    /**
     * Upper bound only; the drawn width is the smaller of this and the page's inner text width.
     */
    private static final int LOGO_MAX_W = 110;

    // Back arrow
    private static final int ARROW_W = 23, ARROW_H = 13;

    /**
     * ARGB colours; the overlay's 0xB0 alpha gives a translucent black.
     */
    private static final int COL_OVERLAY = 0xB0000000;
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_HOVER = 0xFF909090;
    /**
     * Applied by wrap to replace a component's top-level style before it is split into lines.
     */
    private static final Style WRAP_STYLE = Style.EMPTY;

    private static final int PAD_X = 10;
    /**
     * Extra indent added to PAD_X for text x, and subtracted again from the usable text width.
     */
    private static final int LEFT_SHIFT = 4;
    private static final int LEFT_TITLE_Y = 18;

    // Back arrow placement in local book coords
    private static final int ARROW_X = 16;
    /**
     * Arrow bounds in book-local units, shared by drawBackArrow and isOverBackArrow.
     */
    private static final int ARROW_Y = 153;

    /**
     * Screen-pixel position of the book's top-left corner, set only by recalcLayout.
     */
    private int drawLeft, drawTop;
    /**
     * Never above 1, so the book shrinks on small windows but is never enlarged.
     */
    private float scale;

    /**
     * Refreshed each frame from the mouse position; selects the highlighted arrow texture.
     */
    private boolean backHovered = false;

    public TutorialBookScreenScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.screen.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Must run first, because getCloseButtonY reads drawTop and scale.
        recalcLayout();

        addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                        .pos((this.width - 200) / 2, getCloseButtonY())
                        .width(200)
                        .build()
        );
    }

    /**
     * Fits the book inside a 10-pixel margin with 28 pixels reserved below it for the Done button.
     * On a 427x240 window, sW is about 1.39 and sH about 1.07, so the scale stays 1. drawLeft
     * becomes (427-293)/2=67 and drawTop (240-208)/2=16.
     */
    private void recalcLayout() {
        int reservedBelow = 28;

        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;

        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        this.scale = Math.min(1.0f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * this.scale);
        int drawnH = Math.round(BOOK_SRC_H * this.scale);
        int groupH = drawnH + reservedBelow;

        this.drawLeft = (this.width - drawnW) / 2;
        // Clamped so the book never starts less than 2 pixels from the top edge.
        this.drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * Button sits 6 pixels below the scaled book; in the 240-high example, 16+180+6=202.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * this.scale);
        return this.drawTop + drawnH + 6;
    }

    /**
     * The overlay is drawn in screen space. The book blit runs under a pushed translate and scale,
     * so its 293x180 local size becomes the fitted size. popMatrix undoes both.
     */
    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(0, 0, this.width, this.height, COL_OVERLAY);

        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(this.drawLeft, this.drawTop);
        m.scale(this.scale, this.scale);

        context.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_BOOK,
                0, 0,
                BOOK_U, BOOK_V,
                BOOK_SRC_W, BOOK_SRC_H,
                BOOK_TEX_W, BOOK_TEX_H
        );

        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        recalcLayout();
        super.render(context, mouseX, mouseY, deltaTicks);

        // Maps the mouse into book units. With drawLeft 67 and scale 1, mouse x 90 gives bx 23,
        // inside the arrow's 16..39 span.
        float bx = (mouseX - this.drawLeft) / this.scale;
        float by = (mouseY - this.drawTop) / this.scale;

        this.backHovered = isOverBackArrow(bx, by);

        // Same transform as the background, so all page content below uses book-local coordinates.
        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(this.drawLeft, this.drawTop);
        m.scale(this.scale, this.scale);

        drawBackArrow(context);
        drawLeftInfo(context);
        drawRightOpenInfo(context);

        m.popMatrix();
    }

    private void drawBackArrow(GuiGraphics ctx) {
        Identifier tex = this.backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                tex,
                ARROW_X, ARROW_Y,
                0, 0,
                ARROW_W, ARROW_H,
                ARROW_W, ARROW_H
        );
    }

    private void drawLeftInfo(GuiGraphics ctx) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.screen.screen");
        // Centres the title across the left page: (146 minus title width) / 2.
        int titleX = (PAGE_W - this.font.width(title)) / 2;
        ctx.drawString(this.font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        // Usable width is 146-20-4=122, starting at local x 14.
        int innerW = PAGE_W - PAD_X * 2 - LEFT_SHIFT;
        int x = (PAD_X + LEFT_SHIFT);
        int y = LEFT_TITLE_Y + this.font.lineHeight + 10;

        Component h1 = Component.translatable("screen.happy_ghast.tutorial.screen.left.header");
        ctx.drawString(this.font, h1, x, y, COL_HOVER, false);
        y += this.font.lineHeight + 2;

        Component body1 = Component.translatable("screen.happy_ghast.tutorial.screen.left.body");
        for (FormattedCharSequence line : wrap(body1, innerW)) {
            // Text stops one line early, 12 pixels above the bottom edge of the
            // book, so later lines are simply dropped instead of overflowing the page.
            if (y > BOOK_SRC_H - 12) break;
            ctx.drawString(this.font, line, x, y, COL_BASE, false);
            y += this.font.lineHeight;
        }
        // 6-unit gap between the body and the tips section.
        y += 6;

        // If the body already reached the cut-off, the tips header and body are skipped entirely.
        if (y > BOOK_SRC_H - 12) return;
        Component h2 = Component.translatable("screen.happy_ghast.tutorial.screen.left.tips.header");
        ctx.drawString(this.font, h2, x, y, COL_HOVER, false);
        y += this.font.lineHeight + 2;

        Component body2 = Component.translatable("screen.happy_ghast.tutorial.screen.left.tips.body");
        for (FormattedCharSequence line : wrap(body2, innerW)) {
            if (y > BOOK_SRC_H - 12) break;
            ctx.drawString(this.font, line, x, y, COL_BASE, false);
            y += this.font.lineHeight;
        }
    }

    private void drawRightOpenInfo(GuiGraphics ctx) {
        int innerW = PAGE_W - PAD_X * 2 - LEFT_SHIFT;
        // min(110,122)=110 gives a logo scale of 110/512, about 0.215. The drawn height is
        // round(345*0.215)=74, and logoX is 147+(146-110)/2=165.
        int logoDrawW = Math.min(LOGO_MAX_W, innerW);
        float logoScale = (float) logoDrawW / LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        // A nested push, so the logo scale composes with the book scale and is undone before the
        // text below.
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);

        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_LOGO,
                0, 0,
                0, 0,
                LOGO_TEX_W, LOGO_TEX_H,
                LOGO_TEX_W, LOGO_TEX_H
        );

        m.popMatrix();

        int textRightX = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;
        // With a 74-unit logo, text starts at y 16+74+2=92, at x 147+14=161.
        int y = logoY + logoDrawH + 2;

        // The hotkey letter is passed as a format argument to the translation.
        Component hotkey = Component.translatable("screen.happy_ghast.tutorial.screen.right.open_hint", "H");
        for (FormattedCharSequence line : wrap(hotkey, innerW)) {
            if (y > BOOK_SRC_H - 12) break;
            ctx.drawString(this.font, line, textRightX, y, COL_BASE, false);
            y += this.font.lineHeight;
        }
        y += 4;

        Component body = Component.translatable("screen.happy_ghast.tutorial.screen.right.body");
        for (FormattedCharSequence line : wrap(body, innerW)) {
            if (y > BOOK_SRC_H - 12) break;
            ctx.drawString(this.font, line, textRightX, y, COL_BASE, false);
            y += this.font.lineHeight;
        }
    }

    /**
     * Only the left button (0) is checked against the arrow. A hit switches screens and returns
     * true; any other click falls through to super, which is where the Done button can receive it.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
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

    /**
     * Both edges are inclusive, so the hit area spans x 16..39 and y 153..166 in book units.
     */
    private boolean isOverBackArrow(float bx, float by) {
        return bx >= ARROW_X
                && bx <= ARROW_X + ARROW_W
                && by >= ARROW_Y
                && by <= ARROW_Y + ARROW_H;
    }

    /**
     * Copies the component so the caller's instance keeps its style, then lets the font split the
     * styled text into lines no wider than maxWidth.
     */
    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        FormattedText styled = text.copy().setStyle(WRAP_STYLE);
        return this.font.split(styled, maxWidth);
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
