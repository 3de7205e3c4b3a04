/*
 * Shows a client-side handbook page drawn as a scaled book image. The left page lays out the
 * category's items in centred rows of up to three, and the right page shows either a logo with
 * default body text or details for the clicked item. Each frame, render recomputes the
 * fit-to-window layout, converts the mouse into unscaled book coordinates, updates hover state,
 * and draws the arrow, grid and right page under one translate-and-scale pose. mouseClicked uses
 * the same conversion to either return to the parent screen or set selectedItem, which later
 * frames read. Obtain details come from an ObtainEntry: obtainEntryFor returns the text form,
 * which reads translated strings, while the recipe-drawing path handles entries marked as graphic.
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

/**
 * Special category landing screen.
 *
 * Draws the {@code book.png} backdrop. The left column shows all items in the
 * Special category. Clicking one shows a concise comment plus its
 * crafting/obtain info on the right page.
 */
@Environment(EnvType.CLIENT)
public class TutorialBookSpecialScreen extends LegacyScreen {
    /**
     * Screen restored when the back arrow is clicked; the Done button goes through onClose
     * instead.
     */
    private final Screen parent;

    private static final Identifier TEX_BOOK =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier TEX_LOGO =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/missing_tex.png");
    private static final Identifier TEX_BACK =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");
    private static final Identifier TEX_SELECTER =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");

    /**
     * The book is a 293 by 180 region starting at (19, 1) inside a 512 by 265 sheet; all page
     * coordinates below are in this unscaled space.
     */
    private static final int BOOK_TEX_W = 512;
    private static final int BOOK_TEX_H = 265;
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;
    private static final int BOOK_SRC_W = 293;
    private static final int BOOK_SRC_H = 180;

    /**
     * Each page is 146 units wide, so with the one-unit gap the right page starts at x 147.
     */
    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    private static final int LOGO_TEX_W = 512;
    private static final int LOGO_TEX_H = 318;

    private static final int ARROW_W = 23;
    private static final int ARROW_H = 13;

    private static final int SEL_W = 20;
    private static final int SEL_H = 20;

    /**
     * MAX_PER_ROW drives the left grid; the RECIPE_ constants size the 18-unit recipe slots, three
     * per row for the crafting layout.
     */
    private static final int MAX_PER_ROW = 3;
    private static final int RECIPE_SLOT = 18;
    private static final int RECIPE_GRID = 3;
    private static final int COL_SLOT_BG = 0x22FFFFFF;
    private static final int COL_SLOT_BORDER = 0x55000000;
    private static final float STATION_MARKER_SCALE = 0.65f;
    private static final float STATION_TEXT_SCALE = 0.75f;

    private static final int COL_OVERLAY = 0xB0000000;
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_HOVER = 0xFF909090;
    private static final Style WRAP_STYLE = Style.EMPTY;

    // Book layout coordinates
    private static final int PAD_X = 10;
    /**
     * Extra indent applied to right-page text and to computeGrid's start column.
     */
    private static final int LEFT_SHIFT = 4;
    /**
     * Besides placing the title, LEFT_TITLE_Y + 150, that is 168, serves as the lowest y at which
     * right-page text lines are still drawn, inside the 180-unit book height.
     */
    private static final int LEFT_TITLE_Y = 18;
    private static final int GRID_AREA_TOP = 34;
    private static final int GRID_AREA_BOTTOM_PAD = 24;
    private static final int ITEM_SIZE = 16;
    private static final int GAP = 8;
    /**
     * SPACING of 24 is the step between neighbouring item cells in both directions.
     */
    private static final int SPACING = ITEM_SIZE + GAP;

    private static final int ARROW_X = 16;
    private static final int ARROW_Y = 153;

    // Layout cache
    private int drawLeft, drawTop;
    /**
     * Uniform factor from book units to screen pixels, never above 1, so the book is only ever
     * shrunk to fit.
     */
    private float scale;

    private boolean backHovered = false;
    /**
     * Indexes into specialItems, or -1 for none; selectedItem persists across frames and changes
     * only on a click on an item.
     */
    private int hoveredItem = -1;
    private int selectedItem = -1;

    // Special category item list
    private final List<ItemStack> specialItems = List.of();

    public TutorialBookSpecialScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.special.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Layout must exist before the button is placed, since getCloseButtonY reads scale and
        // drawTop.
        recalcLayout();

        addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                        .pos((this.width - 200) / 2, getCloseButtonY())
                        .width(200)
                        .build()
        );
    }

    /**
     * Fits the book inside the window minus a 10-pixel margin per side and 28 pixels reserved for
     * the button, then centres book plus button as one group. Example: a 400 by 300 window gives
     * sW 380/293 ≈ 1.30 and sH 252/180 = 1.4, so scale clamps to 1; drawLeft = (400 - 293) / 2 =
     * 53 and drawTop = (300 - 208) / 2 = 46.
     */
    private void recalcLayout() {
        final int reservedBelow = 28;

        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;
        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        this.scale = Math.min(1.0f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);
        int groupH = drawnH + reservedBelow;

        this.drawLeft = (this.width - drawnW) / 2;
        // The top is clamped to 2 so a very short window cannot push the book above the screen
        // edge.
        this.drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * Places the Done button 6 pixels under the drawn book; with the example layout above that is
     * 46 + 180 + 6 = 232.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * scale);
        return drawTop + drawnH + 6;
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Dims the whole window before the book is drawn over it.
        context.fill(0, 0, this.width, this.height, COL_OVERLAY);

        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);
        context.blit(
                RenderPipelines.GUI_TEXTURED, TEX_BOOK,
                0, 0,
                BOOK_U, BOOK_V,
                BOOK_SRC_W, BOOK_SRC_H,
                BOOK_TEX_W, BOOK_TEX_H
        );
        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Recomputed every frame so drawing and hit testing use the current window size.
        recalcLayout();
        super.render(context, mouseX, mouseY, deltaTicks);

        // Inverse of the pose applied below: screen pixels minus the book origin, divided by
        // scale, give book units that match the drawing coordinates.
        float bx = (mouseX - drawLeft) / scale;
        float by = (mouseY - drawTop) / scale;
        this.backHovered = isOverBackArrow(bx, by);
        this.hoveredItem = getItemAt(bx, by);

        // Everything drawn between push and pop uses book units; the pop must follow so later
        // drawing is not offset.
        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        drawBackArrow(context);
        drawLeftGrid(context);
        drawRightInfo(context);

        m.popMatrix();
    }

    private void drawBackArrow(GuiGraphics ctx) {
        // The highlighted texture is chosen from backHovered, which was set earlier in the same
        // render call.
        Identifier tex = backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(
                RenderPipelines.GUI_TEXTURED, tex,
                ARROW_X, ARROW_Y,
                0, 0,
                ARROW_W, ARROW_H,
                ARROW_W, ARROW_H
        );
    }

    /**
     * Each row holds up to three items and is centred on its own width, so a short last row is
     * centred separately. Example with five items: row 0 is 3*16 + 2*8 = 64 wide starting at (146
     * - 64) / 2 = 41, and row 1 is 40 wide starting at 53.
     */
    private void drawLeftGrid(GuiGraphics ctx) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.special.screen");
        int titleX = (PAGE_W - font.width(title)) / 2;
        ctx.drawString(font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        // The grid starts 10 units below the title line; getItemAt repeats this and the per-item
        // math exactly, so both must be changed together or clicks will miss the drawn icons.
        int startY = LEFT_TITLE_Y + font.lineHeight + 10;
        int count = specialItems.size();

        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;

            int rowStart = row * MAX_PER_ROW;
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);
            int rowW = itemsInRow * ITEM_SIZE + (itemsInRow - 1) * GAP;
            int rowX0 = (PAGE_W - rowW) / 2;
            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;

            ItemStack stack = specialItems.get(i);

            // Selection highlight drawn behind the item.
            if (i == selectedItem) {
                // The 20-unit selector is offset by 2 so it frames the 16-unit icon evenly.
                ctx.blit(
                        RenderPipelines.GUI_TEXTURED,
                        TEX_SELECTER,
                        x - 2, y - 2,
                        0, 0,
                        SEL_W, SEL_H,
                        SEL_W, SEL_H
                );
            }

            ctx.renderItem(stack, x, y);
        }
    }

    /**
     * Draws the right page at x 161 (147 + 10 + 4) with 126 units of text width; an out-of-range
     * selection, including -1, falls back to the default view.
     */
    private void drawRightInfo(GuiGraphics ctx) {
        int innerW = PAGE_W - PAD_X * 2;
        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;

        if (selectedItem < 0 || selectedItem >= specialItems.size()) {
            drawRightDefault(ctx, innerW);
            return;
        }

        ItemStack stack = specialItems.get(selectedItem);
        int y = 14;

        // icon + name
        ctx.renderItem(stack, x, y);

        // The name sits 6 units right of the icon and wraps in the remaining 104 units, showing at
        // most two lines.
        int nameX = x + ITEM_SIZE + 6;
        int nameW = innerW - (ITEM_SIZE + 6);
        List<FormattedCharSequence> nameLines = wrap(stack.getHoverName(), nameW);
        int nameY = y + 4;
        for (int i = 0; i < Math.min(2, nameLines.size()); i++) {
            ctx.drawString(font, nameLines.get(i), nameX, nameY, COL_BASE, false);
            nameY += font.lineHeight;
        }
        // The next section starts below whichever is lower: the icon plus 6, or the last name line
        // plus 2.
        y = Math.max(y + ITEM_SIZE + 6, nameY + 2);

        // comment + obtain text fallback
        String base = stack.getItem().getDescriptionId();
        // Per-item text comes from translation keys built from the item's description id; a
        // missing key yields an empty string and its section is skipped.
        String commentKey = base + ".tutorial.comment";
        String obtainKey = base + ".tutorial.obtain";

        String comment = getTranslationOrEmpty(commentKey);
        if (!comment.isEmpty()) {
            ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.comment"), x, y, COL_HOVER, false);
            y += font.lineHeight + 2;
            for (FormattedCharSequence line : wrap(Component.literal(comment), innerW)) {
                // Lines whose top would pass 168 are dropped, so long text is cut off rather than
                // running off the page.
                if (y > LEFT_TITLE_Y + 150) break;
                ctx.drawString(font, line, x, y, COL_BASE, false);
                y += font.lineHeight;
            }
            y += 4;
        }

        // Graphic recipe first, with text fallback
        ObtainEntry oe = obtainEntryFor(stack);
        // A graphic entry draws only the recipe and then returns, so text obtain info is never
        // shown for it; if the cursor is already past the cutoff, nothing is drawn.
        if (oe.useGraphic) {
            if (y <= LEFT_TITLE_Y + 150) {
                ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_HOVER, false);
                y += font.lineHeight + 2;
                int h = drawRecipeGraphic(ctx, x, y, oe);
                y += h + 2;
            }
            return;
        }

        // Text fallback, drawn only when a translation exists and there is room for at least its
        // label.
        String obtain = getTranslationOrEmpty(obtainKey);
        if (!obtain.isEmpty() && y <= LEFT_TITLE_Y + 150) {
            ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_HOVER, false);
            y += font.lineHeight + 2;
            for (FormattedCharSequence line : wrap(Component.literal(obtain), innerW)) {
                if (y > LEFT_TITLE_Y + 150) break;
                ctx.drawString(font, line, x, y, COL_BASE, false);
                y += font.lineHeight;
            }
        }
    }

    /**
     * Scales the 512 by 318 logo to at most 120 units wide and centres it on the right page. With
     * innerW 126 the width is 120, scale 120/512 ≈ 0.234, height round(74.5) = 75, x = 147 + 13 =
     * 160, and body text starts at y 16 + 75 + 2 = 93.
     */
    private void drawRightDefault(GuiGraphics ctx, int innerW) {
        int logoDrawW = Math.min(120, innerW);
        float logoScale = logoDrawW / (float) LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);
        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);
        ctx.blit(
                RenderPipelines.GUI_TEXTURED, TEX_LOGO,
                0, 0,
                0, 0,
                LOGO_TEX_W, LOGO_TEX_H,
                LOGO_TEX_W, LOGO_TEX_H
        );
        m.popMatrix();

        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;
        int y = logoY + logoDrawH + 2;
        Component body = Component.translatable("screen.happy_ghast.tutorial.special.default.body");
        for (FormattedCharSequence line : wrap(body, innerW)) {
            if (y > LEFT_TITLE_Y + 150) break;
            ctx.drawString(font, line, x, y, COL_BASE, false);
            y += font.lineHeight;
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only left clicks are handled here; other buttons, or a screen with no client, go
        // straight to the superclass.
        if (click.button() != 0 || this.minecraft == null) {
            return super.mouseClicked(click, doubled);
        }

        // Same conversion as render, so clicks are tested in book units against the same
        // rectangles that were drawn.
        float bx = ((float) click.x() - drawLeft) / scale;
        float by = ((float) click.y() - drawTop) / scale;

        if (isOverBackArrow(bx, by)) {
            // Switches straight to the parent screen rather than calling onClose.
            this.minecraft.setScreen(parent);
            return true;
        }

        int idx = getItemAt(bx, by);
        if (idx >= 0 && idx < specialItems.size()) {
            // Clicking an item selects it; no click clears the selection.
            this.selectedItem = idx;
            return true;
        }

        return super.mouseClicked(click, doubled);
    }

    private boolean isOverBackArrow(float bx, float by) {
        // Bounds are inclusive on both sides, so the hit area is one unit larger than the 23 by 13
        // texture.
        return bx >= ARROW_X && bx <= (ARROW_X + ARROW_W)
                && by >= ARROW_Y && by <= (ARROW_Y + ARROW_H);
    }

    /**
     * Returns the index whose icon contains the point, or -1; the first match wins, though cells
     * spaced 24 apart with 16-unit icons cannot overlap.
     */
    private int getItemAt(float bx, float by) {
        int startY = LEFT_TITLE_Y + font.lineHeight + 10;
        int count = specialItems.size();
        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;

            int rowStart = row * MAX_PER_ROW;
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);
            int rowW = itemsInRow * ITEM_SIZE + (itemsInRow - 1) * GAP;
            int rowX0 = (PAGE_W - rowW) / 2;
            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;

            if (bx >= x && bx <= x + ITEM_SIZE && by >= y && by <= y + ITEM_SIZE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Column-based layout: columns come from computeColumns, rows from ceiling division, and the
     * block is centred on the page plus LEFT_SHIFT, starting at GRID_AREA_TOP. Example: seven
     * items give 4 columns, ceil(7/4) = 2 rows, width 4*16 + 3*8 = 88 and startX (146 - 88)/2 + 4
     * = 33. A count of 0 gives 1 column and 0 rows.
     */
    private Grid computeGrid(int count) {
        int columns = computeColumns(count);
        int rows = (int) Math.ceil((double) count / columns);
        int gridW = columns * ITEM_SIZE + (columns - 1) * GAP;
        int startX = ((PAGE_W - gridW) / 2) + LEFT_SHIFT;
        int startY = GRID_AREA_TOP;
        return new Grid(columns, rows, startX, startY);
    }

    /**
     * Up to four items sit in one row, five or six use three columns, and more use four.
     */
    private int computeColumns(int n) {
        if (n <= 1) return 1;
        if (n <= 4) return n;
        if (n <= 6) return 3;
        return 4;
    }

    private static final class Grid {
        final int columns;
        final int rows;
        final int startX;
        final int startY;
        private Grid(int columns, int rows, int startX, int startY) {
            this.columns = columns;
            this.rows = rows;
            this.startX = startX;
            this.startY = startY;
        }
    }

    /**
     * Copies the component and replaces its root style before splitting, so the caller's text is
     * left untouched; each returned line is at most maxWidth wide in font units.
     */
    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        FormattedText styled = text.copy().setStyle(WRAP_STYLE);
        return font.split(styled, maxWidth);
    }

    /**
     * An untranslated key resolves to the key text itself, which is mapped to "" so callers can
     * test isEmpty.
     */
    private static String getTranslationOrEmpty(String key) {
        String s = Component.translatable(key).getString();
        return s.equals(key) ? "" : s;
    }

    /**
     * Describes how an item is obtained: useGraphic picks the recipe drawing over translated text,
     * and ingredients holds one stack per workstation slot.
     */
    private static final class ObtainEntry {
        final boolean useGraphic;
        final Workstation workstation;
        final ItemStack output;
        final ItemStack[] ingredients;
        private ObtainEntry(boolean useGraphic, Workstation workstation, ItemStack output, ItemStack[] ingredients) {
            this.useGraphic = useGraphic;
            this.workstation = workstation;
            // Null output and null slots become ItemStack.EMPTY, so the draw code's isEmpty checks
            // see no nulls; a null array is replaced by one sized to the workstation's slot count.
            this.output = output == null ? ItemStack.EMPTY : output;
            this.ingredients = ingredients == null ? new ItemStack[workstation.slotCount] : ingredients;
            for (int i = 0; i < this.ingredients.length; i++) {
                if (this.ingredients[i] == null) this.ingredients[i] = ItemStack.EMPTY;
            }
        }

        static ObtainEntry text() {
            // The text form carries no ingredients; only useGraphic being false matters to
            // drawRightInfo.
            return new ObtainEntry(false, Workstation.CRAFTING_TABLE, ItemStack.EMPTY, new ItemStack[0]);
        }

        static ObtainEntry graphic(ItemStack output, ItemStack... ing) {
            return create(Workstation.CRAFTING_TABLE, output, ing);
        }

        static ObtainEntry driedGhastWorkbench(ItemStack output, ItemStack... ing) {
            return create(Workstation.DRIED_GHAST_WORKBENCH, output, ing);
        }

        /**
         * Normalises ingredients to exactly slotCount entries: extras are dropped and missing ones
         * become empty. For a crafting table, four ingredients fill slots 0 to 3 in row-major
         * order and the other five stay empty; for the workbench, only the first two are kept.
         */
        private static ObtainEntry create(Workstation workstation, ItemStack output, ItemStack... ing) {
            ItemStack[] normalized = new ItemStack[workstation.slotCount];
            for (int i = 0; i < normalized.length; i++) normalized[i] = ItemStack.EMPTY;
            if (ing != null) {
                for (int i = 0; i < Math.min(normalized.length, ing.length); i++) normalized[i] = ing[i] == null ? ItemStack.EMPTY : ing[i];
            }
            return new ObtainEntry(true, workstation, output, normalized);
        }
    }

    /**
     * slotCount sets the length each entry's ingredient array is normalised to.
     */
    private enum Workstation {
        CRAFTING_TABLE(9),
        DRIED_GHAST_WORKBENCH(2);

        final int slotCount;

        Workstation(int slotCount) {
            this.slotCount = slotCount;
        }
    }

    /**
     * Every Special category item uses the text obtain fallback.
     */
    private static ObtainEntry obtainEntryFor(ItemStack stack) {
        stack.getItem().getDescriptionId();
        return ObtainEntry.text();
    }

    /**
     * @return height consumed (pixels)
     */
    private int drawRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        // Workbench entries get the one-row layout; all others are drawn as a 3 by 3 grid with the
        // output beside the middle row.
        if (e.workstation == Workstation.DRIED_GHAST_WORKBENCH) {
            return drawDriedGhastWorkbenchRecipeGraphic(ctx, x, y, e);
        }

        // --- 3x3 crafting ---
        int gridW = RECIPE_GRID * RECIPE_SLOT;
        int gridH = RECIPE_GRID * RECIPE_SLOT;

        for (int r = 0; r < RECIPE_GRID; r++) {
            for (int c = 0; c < RECIPE_GRID; c++) {
                int sx = x + c * RECIPE_SLOT;
                int sy = y + r * RECIPE_SLOT;
                ctx.fill(sx, sy, sx + RECIPE_SLOT, sy + RECIPE_SLOT, COL_SLOT_BG);
                drawRectBorder(ctx, sx, sy, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);

                // Row-major index, so ingredient 4 is the centre slot.
                ItemStack ing = e.ingredients[r * RECIPE_GRID + c];
                if (ing != null && !ing.isEmpty()) {
                    ctx.renderItem(ing, sx + 1, sy + 1);
                }
            }
        }

        // The arrow sits 6 units right of the 54-unit grid, near the middle row's centre; the
        // output slot at x + 72 lines up with that row at y + 18.
        int arrowX = x + gridW + 6;
        int arrowY = y + RECIPE_SLOT + 1 + 3;
        ctx.drawString(font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        int outX = arrowX + 12;
        int outY = y + RECIPE_SLOT;
        ctx.fill(outX, outY, outX + RECIPE_SLOT, outY + RECIPE_SLOT, COL_SLOT_BG);
        drawRectBorder(ctx, outX, outY, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, outY + 1);
        }
        drawStationLabel(ctx, x, y + gridH + 3, new ItemStack(Items.CRAFTING_TABLE), Component.literal("Crafting Table"));
        // Height reported to the caller: the 54-unit grid plus the station label strip below it,
        // 65 in total.
        return gridH + 11;
    }

    /**
     * Draws one row of ingredient slots 10 units below y, then an arrow and the output slot. With
     * two slots starting at x + 6, the arrow falls at x + 50 and the output at x + 62; the
     * returned height is 18 + 21 = 39.
     */
    private int drawDriedGhastWorkbenchRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        int leftX = x + 6;
        int slotY = y + 10;

        for (int i = 0; i < e.ingredients.length; i++) {
            int sx = leftX + i * RECIPE_SLOT;
            ctx.fill(sx, slotY, sx + RECIPE_SLOT, slotY + RECIPE_SLOT, COL_SLOT_BG);
            drawRectBorder(ctx, sx, slotY, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);
            ItemStack ing = e.ingredients[i];
            if (ing != null && !ing.isEmpty()) {
                ctx.renderItem(ing, sx + 1, slotY + 1);
            }
        }

        int arrowX = leftX + RECIPE_SLOT * e.ingredients.length + 8;
        int arrowY = slotY + 4;
        ctx.drawString(font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        int outX = arrowX + 12;
        ctx.fill(outX, slotY, outX + RECIPE_SLOT, slotY + RECIPE_SLOT, COL_SLOT_BG);
        drawRectBorder(ctx, outX, slotY, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, slotY + 1);
        }
        drawStationLabel(ctx, x, y + RECIPE_SLOT + 13, new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()), Component.literal("Dried Ghast Workbench"));
        return RECIPE_SLOT + 21;
    }

    private void drawStationMarker(GuiGraphics ctx, ItemStack stack, int x, int y) {
        // Draws the item at 0.65 scale, about 10 units square, by scaling around the given origin;
        // push and pop keep the scale from leaking into later drawing.
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(STATION_MARKER_SCALE, STATION_MARKER_SCALE);
        ctx.renderItem(stack, 0, 0);
        pose.popMatrix();
    }

    private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
        // Puts a small station icon 6 units in, and its name 12 units right of the icon at
        // three-quarter size, nudged down by 2 to line up with the icon.
        int iconX = x + 6;
        drawStationMarker(ctx, stationStack, iconX, y - 1);
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(iconX + 12, y + 2);
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(font, label, 0, 0, COL_HOVER, false);
        pose.popMatrix();
    }

    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        // Four one-unit fills inside the rectangle's edges, so the border does not enlarge the
        // slot; w and h of at least 2 give a closed outline.
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game from pausing while this screen is open in single player.
        return false;
    }
}
