/*
 * Draws a client-side two-page handbook screen for siege upgrade items and handles clicks on it.
 * Each frame, recalcLayout fits the book texture into the window at a scale of at most 1. All page
 * drawing and mouse hit-testing then work in book-local coordinates, found by undoing that
 * translate-and-scale. The left page lays out the fixed item list in centred rows of three, and a
 * left click stores the clicked index in selectedItem. The right page reads selectedItem to show
 * the item's name, its translated comment, and either a recipe graphic from obtainEntryFor or
 * translated obtain text; with nothing selected it shows a logo and body text instead.
 */
package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;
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
 * Marked client-only for Fabric, so it must not be referenced from server-side code.
 */
@Environment(EnvType.CLIENT)
public class TutorialBookSiegeScreen extends LegacyScreen {
    /**
     * Screen restored by the back arrow; mouseClicked passes it to setScreen unchanged.
     */
    private final Screen parent;
    // Textures
    private static final Identifier TEX_BOOK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier TEX_LOGO = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_siege.png");
    private static final Identifier TEX_BACK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");
    /**
     * Twenty-pixel highlight drawn two pixels up and left of the selected 16-pixel icon, framing
     * it with a 2-pixel margin.
     */
    private static final Identifier TEX_SELECTER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");

    // Book atlas
    private static final int BOOK_TEX_W = 512, BOOK_TEX_H = 265;
    /**
     * Top-left corner of the book picture inside the 512 by 265 atlas; blit samples BOOK_SRC_W by
     * BOOK_SRC_H pixels from here.
     */
    private static final int BOOK_U = 19, BOOK_V = 1;
    /**
     * Size of the book at scale 1, which is also the book-local space all page layout uses.
     */
    private static final int BOOK_SRC_W = 293, BOOK_SRC_H = 180;

    // Page layout
    private static final int PAGE_W = 146, PAGE_GAP = 1, RIGHT_PAGE_X = 147;

    // Logo
    private static final int LOGO_TEX_W = 512, LOGO_TEX_H = 318;

    // Arrow button
    private static final int ARROW_W = 23, ARROW_H = 13;

    // Grid sizes
    private static final int SEL_W = 20, SEL_H = 20;
    /**
     * Icons per row on the left page; drawLeftGrid and getItemAt both divide the index by this, so
     * changing it moves drawing and hit areas together.
     */
    private static final int MAX_PER_ROW = 3;

    /**
     * Side of one recipe slot square; the 16-pixel item is drawn one pixel in so it sits centred.
     */
    private static final int RECIPE_SLOT = 18; // inventory slot size
    /**
     * Rows and columns of the crafting grid, so a crafting-table entry must hold at least 9
     * ingredients, read row-major.
     */
    private static final int RECIPE_GRID = 3; // 3x3

    // Recipe rendering
    private static final int COL_SLOT_BG = 0x22FFFFFF;
    /**
     * ARGB colours: a faint white slot fill and a semi-transparent dark one-pixel border.
     */
    private static final int COL_SLOT_BORDER = 0x55000000;
    /**
     * Shrinks the 16-pixel station icon to about 10 pixels.
     */
    private static final float STATION_MARKER_SCALE = 0.65f;
    private static final float STATION_TEXT_SCALE = 0.75f;
    // Colors
    private static final int COL_OVERLAY = 0xB0000000;
    /**
     * Main text colour, and a lighter grey used for section labels, arrows and station names.
     */
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_HOVER = 0xFF909090;

    /**
     * Empty style applied to a copy before wrapping, so font.split works on the text with default
     * formatting.
     */
    private static final Style WRAP_STYLE = Style.EMPTY;

    // Layout (book-local coords)
    private static final int PAD_X = 10;
    private static final int LEFT_SHIFT = 4;
    private static final int LEFT_TITLE_Y = 18;
    private static final int GRID_AREA_TOP = 34;
    private static final int GRID_AREA_BOTTOM_PAD = 24;

    // Icon sizing
    private static final int ITEM_SIZE = 16;
    private static final int GAP = 8;
    /**
     * Distance between icon origins on the left grid: a 16-pixel icon plus an 8-pixel gap, so 24
     * pixels per column and per row.
     */
    private static final int SPACING = ITEM_SIZE + GAP;

    // Back arrow in book coords
    private static final int ARROW_X = 16;
    /**
     * Back arrow's top-left in book-local pixels; isOverBackArrow tests the same box that
     * drawBackArrow fills.
     */
    private static final int ARROW_Y = 153;

    /**
     * Screen-pixel origin of the scaled book; recalcLayout sets it, and both render and
     * mouseClicked subtract it to get book-local coordinates.
     */
    private int drawLeft, drawTop;
    /**
     * Book scale factor, never above 1, so the book shrinks to fit but is not enlarged.
     */
    private float scale;

    /**
     * Recomputed each frame in render and read by drawBackArrow to pick the highlighted texture.
     */
    private boolean backHovered = false;
    private int hoveredItem = -1;
    /**
     * Index into siegeItems of the clicked item, or -1 before any click; drawRightInfo shows the
     * default page for -1 and for any out-of-range value.
     */
    private int selectedItem = -1;

    /**
     * Immutable list; its order sets each icon's grid position and the index stored in
     * selectedItem.
     */
    private final List<ItemStack> siegeItems = List.of(
            new ItemStack(ModItems.SIEGE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FIRE_CHARGE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FIREWORK_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LIGHTNING_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.DETECTION_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.TOTEM_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE)
    );

    public TutorialBookSiegeScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.siege.screen"));
        this.parent = parent;
    }

    /**
     * Layout is computed first because the Done button's position comes from drawTop and scale;
     * the button is 200 pixels wide and centred.
     */
    protected void init() {
        recalcLayout();
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .pos((width - 200) / 2, getCloseButtonY())
                .width(200)
                .build());
    }

    /**
     * Fits the book into the window with a 10-pixel margin per side and 28 pixels kept below for
     * the button, then centres book plus reserve. For a 320 by 240 window: maxW 300, maxH 192,
     * scale min(1, 1.02, 1.07) = 1, drawLeft (320-293)/2 = 13, drawTop (240-208)/2 = 16. At width
     * 250, scale becomes 230/293 ≈ 0.785 and the book is drawn 230 by 141.
     */
    private void recalcLayout() {
        int reservedBelow = 28;
        float maxW = width - 20f;
        float maxH = height - 20f - reservedBelow;

        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        scale = Math.min(1f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);
        int groupH = drawnH + reservedBelow;

        drawLeft = (width - drawnW) / 2;
        // Clamped so the book's top stays at least 2 pixels down even when the window is too short
        // for the whole group.
        drawTop = Math.max(2, (height - groupH) / 2);
    }

    /**
     * Repeats recalcLayout's drawnH so the button sits 6 pixels under the drawn book; in the 320
     * by 240 example it returns 16 + 180 + 6 = 202. It is read only in init, while render
     * recomputes drawTop every frame.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * scale);
        return drawTop + drawnH + 6;
    }

    /**
     * Darkens the whole screen, then draws the book under the same translate-and-scale that render
     * uses, so page content lands on it; push and pop must stay paired.
     */
    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        context.fill(0, 0, width, height, COL_OVERLAY);

        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);
        context.blit(RenderPipelines.GUI_TEXTURED, TEX_BOOK, 0, 0,
                BOOK_U, BOOK_V,
                BOOK_SRC_W, BOOK_SRC_H,
                BOOK_TEX_W, BOOK_TEX_H);
        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Recomputed every frame so a window resize moves the book before anything is drawn or
        // hit-tested.
        recalcLayout();
        super.render(context, mouseX, mouseY, deltaTicks);

        // Undoes the translate and scale; for example, mouse x 113 with drawLeft 13 and scale 0.5
        // gives book x 200.
        float bx = (mouseX - drawLeft) / scale;
        float by = (mouseY - drawTop) / scale;
        // Hover state is taken before drawing so the arrow texture matches this frame's cursor.
        backHovered = isOverBackArrow(bx, by);
        hoveredItem = getItemAt(bx, by);

        // Everything drawn below uses book-local coordinates in the 293 by 180 space; the
        // popMatrix at the end must match this push.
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
        Identifier tex = backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(RenderPipelines.GUI_TEXTURED, tex, ARROW_X, ARROW_Y,
                0f, 0f, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
    }

    /**
     * Centres the heading across the left page, then places each item in rows of MAX_PER_ROW, each
     * row centred on its own width so a short last row sits in the middle. getItemAt repeats this
     * arithmetic, so a change here must be mirrored there or clicks will miss the icons.
     */
    private void drawLeftGrid(GuiGraphics ctx) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.siege.screen");
        int titleX = (PAGE_W - font.width(title)) / 2;
        ctx.drawString(font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        // Grid starts 10 pixels below the heading's line; with a 9-pixel font line that is y 37.
        int startY = LEFT_TITLE_Y + font.lineHeight + 10;

        final int count = siegeItems.size();
        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;

            int rowStart = row * MAX_PER_ROW;
            // Only the last row can hold fewer than MAX_PER_ROW; with 11 items, row 3 starts at
            // index 9 and holds min(3, 2) = 2.
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);
            // Width from the first icon's left edge to the last icon's right edge: 3 icons give 48
            // + 16 = 64, and 2 give 32 + 8 = 40.
            int rowW = (itemsInRow * ITEM_SIZE) + ((itemsInRow - 1) * GAP);

            // Centring on the 146-pixel page: width 64 gives x0 41, width 40 gives 53, so item 10
            // lands at x 53 + 24 = 77.
            int rowX0 = (PAGE_W - rowW) / 2;

            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;

            ItemStack stack = siegeItems.get(i);

            if (i == selectedItem) {
                ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_SELECTER,
                        x - 2, y - 2,
                        0f, 0f, SEL_W, SEL_H, SEL_W, SEL_H);
            }
            // Icon drawn after the highlight so it appears on top of it.
            ctx.renderItem(stack, x, y);

        }
    }

    /**
     * Lays out the right page top-down with a running y cursor: icon and up to two name lines,
     * then the comment if one is translated, then a recipe graphic or obtain text. Text lines stop
     * once y passes 168, keeping them inside the 180-pixel page.
     */
    private void drawRightInfo(GuiGraphics ctx) {
        int innerPad = 8;
        // Text starts 14 pixels into the right page, at book x 161; wrapped lines are 146 - 24 =
        // 122 pixels wide.
        int textAreaX = RIGHT_PAGE_X + 14;
        int innerW = PAGE_W - innerPad * 3;

        // -1 or a stale index shows the logo page instead of reading the list.
        if (selectedItem < 0 || selectedItem >= siegeItems.size()) {
            drawRightDefault(ctx, innerW);
            return;
        }

        ItemStack stack = siegeItems.get(selectedItem);

        int y = 14;
        ctx.renderItem(stack, textAreaX, y);

        // Name sits 6 pixels right of the icon, at x 183, and wraps to 100 pixels; lines after the
        // second are dropped.
        int nameX = textAreaX + ITEM_SIZE + 6;
        int nameW = innerW - 22;
        List<FormattedCharSequence> nameLines = wrap(stack.getHoverName(), nameW);
        int nameY = y + 4;
        for (int i = 0, n = Math.min(2, nameLines.size()); i < n; i++) {
            ctx.drawString(font, nameLines.get(i), nameX, nameY, COL_BASE, false);
            nameY += font.lineHeight;
        }

        // Continues below whichever is lower, icon or name: with one 9-pixel name line nameY ends
        // at 27 and the icon's 36 wins; with two lines nameY ends at 36 and y becomes 38.
        y = Math.max(y + ITEM_SIZE + 6, nameY + 2);

        // Per-item text keys are built by appending suffixes to the item's description id; a
        // missing translation gives an empty string and hides that section.
        String base = stack.getItem().getDescriptionId();
        String commentKey = base + ".tutorial.comment";
        String obtainKey = base + ".tutorial.obtain";

        String comment = getTranslationOrEmpty(commentKey);
        if (!comment.isEmpty()) {
            ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.comment"), textAreaX, y, COL_HOVER, false);
            y += font.lineHeight + 2;

            for (FormattedCharSequence line : wrap(Component.literal(comment), innerW)) {
                if (y > 168) break;
                ctx.drawString(font, line, textAreaX, y, COL_BASE, false);
                y += font.lineHeight;
            }
            y += 4;
        }

        // Graphic entries come only from the description ids obtainEntryFor matches; every other
        // item gets a text entry.
        ObtainEntry oe = obtainEntryFor(stack);
        if (oe.useGraphic) {
            // Skip the recipe when it would start below the page.
            if (y > 168) return;

            ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), textAreaX, y, COL_HOVER, false);
            y += font.lineHeight + 2;

            int h = drawRecipeGraphic(ctx, textAreaX, y, oe);
            y += h + 2;

            // No further fallback text for graphic entries.
            return;
        }

        // Text-only entry
        String obtain = getTranslationOrEmpty(obtainKey);
        // Text entries show nothing when the obtain translation is missing or the cursor is
        // already below the page.
        if (obtain.isEmpty() || y > 168) return;

        ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), textAreaX, y, COL_HOVER, false);
        y += font.lineHeight + 2;

        for (FormattedCharSequence line : wrap(Component.literal(obtain), innerW)) {
            if (y > 168) break;
            ctx.drawString(font, line, textAreaX, y, COL_BASE, false);
            y += font.lineHeight;
        }
    }

    /**
     * Shown while nothing is selected: the logo scaled to at most 120 pixels wide and centred,
     * then wrapped body text. With innerW 122 the logo is 120 wide, scale 120/512 ≈ 0.234, height
     * round(74.5) = 75, at x 160, so the text starts at y 93.
     */
    private void drawRightDefault(GuiGraphics ctx, int innerW) {
        int logoDrawW = Math.min(120, innerW);
        float logoScale = (float) logoDrawW / LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        // The whole logo texture is drawn under a scale transform; the pop restores the book
        // transform before the text is drawn.
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);
        ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_LOGO, 0, 0, 0f, 0f, LOGO_TEX_W, LOGO_TEX_H, LOGO_TEX_W, LOGO_TEX_H);
        m.popMatrix();

        int x = RIGHT_PAGE_X + 14;
        int y = logoY + logoDrawH + 2;

        Component body = Component.translatable("screen.happy_ghast.tutorial.siege.default.body");
        for (FormattedCharSequence line : wrap(body, innerW)) {
            if (y > 168) break;
            ctx.drawString(font, line, x, y, COL_BASE, false);
            y += font.lineHeight;
        }
    }

    /**
     * Acts on left clicks only, and only while minecraft is set. The back arrow is tested before
     * the icons; a hit on either consumes the click, otherwise the event is passed to super.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (click.button() == 0 && minecraft != null) {
            // Same conversion to book-local coordinates as render, using the layout from the last
            // recalcLayout.
            float bx = ((float) click.x() - drawLeft) / scale;
            float by = ((float) click.y() - drawTop) / scale;

            if (isOverBackArrow(bx, by)) {
                // Switches straight to the parent screen without going through onClose.
                minecraft.setScreen(parent);
                return true;
            }

            int idx = getItemAt(bx, by);
            if (idx >= 0 && idx < siegeItems.size()) {
                // Selection persists until another icon is clicked; clicks on empty space keep it.
                selectedItem = idx;
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    /**
     * Inclusive on all four edges, so the hit box is one pixel larger than the 23 by 13 image.
     */
    private boolean isOverBackArrow(float bx, float by) {
        return bx >= ARROW_X && bx <= ARROW_X + ARROW_W &&
                by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
    }

    /**
     * Mirrors drawLeftGrid's placement and returns the first index whose 16-pixel box, edges
     * included, holds the point, or -1. With the 8-pixel gap the boxes never overlap, so at most
     * one matches.
     */
    private int getItemAt(float bx, float by) {
        int startY = LEFT_TITLE_Y + font.lineHeight + 10;

        final int count = siegeItems.size();

        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;

            int rowStart = row * MAX_PER_ROW;
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);
            int rowW = (itemsInRow * ITEM_SIZE) + ((itemsInRow - 1) * GAP);

            int rowX0 = (PAGE_W - rowW) / 2;

            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;

            if (bx >= x && bx <= x + ITEM_SIZE &&
                    by >= y && by <= y + ITEM_SIZE) {
                return i;
            }
        }
        return -1;
    }

    private Grid computeGrid(int count) {
        int columns = computeColumns(count);
        int rows = (int) Math.ceil(count / (double) columns);

        int gridW = columns * ITEM_SIZE + (columns - 1) * GAP;
        int startX = (PAGE_W - gridW) / 2 + LEFT_SHIFT;
        int startY = GRID_AREA_TOP;

        return new Grid(columns, rows, startX, startY);
    }

    private int computeColumns(int n) {
        if (n <= 1) return 1;
        if (n <= 4) return n;
        if (n <= 6) return 3;
        return 4;
    }

    /**
     * Restyles a copy so the caller's component keeps its own style, then splits it into lines no
     * wider than maxWidth in the current font.
     */
    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
        return font.split(formatted, maxWidth);
    }

    /**
     * A missing translation comes back as the key itself, so that case is mapped to an empty
     * string that callers can test with isEmpty.
     */
    private static String getTranslationOrEmpty(String key) {
        String translated = Component.translatable(key).getString();
        return translated.equals(key) ? "" : translated;
    }

    /**
     * Returning false keeps a single-player game running while the book is open.
     */
    public boolean isPauseScreen() {
        return false;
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
     * Describes how to show an item's recipe: a workstation, the output and the ingredients in
     * slot order. The constructor and factories turn null output and null slots into
     * ItemStack.EMPTY, so drawing code only needs isEmpty checks.
     */
    private static final class ObtainEntry {
        final boolean useGraphic;
        final Workstation workstation;
        final ItemStack output;
        final ItemStack[] ingredients;

        private ObtainEntry(boolean useGraphic, Workstation workstation, ItemStack output, ItemStack[] ingredients) {
            this.useGraphic = useGraphic;
            this.workstation = workstation;
            this.output = output == null ? ItemStack.EMPTY : output;
            // A null array becomes one sized to the workstation's slots; a supplied array is kept
            // at its own length, which sets how many slots the workbench layout draws.
            this.ingredients = ingredients == null ? new ItemStack[workstation.slotCount] : ingredients;
            for (int i = 0; i < this.ingredients.length; i++) {
                if (this.ingredients[i] == null) this.ingredients[i] = ItemStack.EMPTY;
            }
        }

        static ObtainEntry text() {
            return new ObtainEntry(false, Workstation.CRAFTING_TABLE, ItemStack.EMPTY, new ItemStack[0]);
        }

        static ObtainEntry graphic(ItemStack output, ItemStack... ing) {
            return create(Workstation.CRAFTING_TABLE, output, ing);
        }

        static ObtainEntry driedGhastWorkbench(ItemStack output, ItemStack... ing) {
            return create(Workstation.DRIED_GHAST_WORKBENCH, output, ing);
        }

        /**
         * Always makes exactly slotCount slots: missing ingredients stay EMPTY and extra ones are
         * dropped, so for the workbench a 3-item call keeps only the first 2.
         */
        private static ObtainEntry create(Workstation workstation, ItemStack output, ItemStack... ing) {
            ItemStack[] slots = new ItemStack[workstation.slotCount];
            for (int i = 0; i < slots.length; i++) slots[i] = ItemStack.EMPTY;
            if (ing != null) {
                for (int i = 0; i < Math.min(slots.length, ing.length); i++) {
                    slots[i] = ing[i] == null ? ItemStack.EMPTY : ing[i];
                }
            }
            return new ObtainEntry(true, workstation, output, slots);
        }
    }

    /**
     * Each station fixes how many ingredient slots an entry holds: 9 for the 3 by 3 grid, 2 for
     * the workbench's single row.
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
     * Matches the exact description id string; crafting-table recipes list nine stacks row by row,
     * and workbench recipes list a base upgrade, then an amethyst shard. Any id not matched here
     * gets a text entry.
     */
    private static ObtainEntry obtainEntryFor(ItemStack stack) {
        String descriptionId = stack.getItem().getDescriptionId();
        if (descriptionId.equals("item.happy_ghast.tnt_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.FLINT_AND_STEEL), ItemStack.EMPTY,
                    new ItemStack(Items.REDSTONE_TORCH), new ItemStack(Items.SNOWBALL), new ItemStack(Items.REDSTONE_TORCH),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.fire_charge_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.DISPENSER), ItemStack.EMPTY,
                    new ItemStack(Items.REDSTONE_TORCH), new ItemStack(Items.FIRE_CHARGE), new ItemStack(Items.REDSTONE_TORCH),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.firework_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.FIREWORK_ROCKET), ItemStack.EMPTY,
                    new ItemStack(Items.DISPENSER), new ItemStack(Items.SNOWBALL), new ItemStack(Items.DISPENSER),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.lightning_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.SPECTRAL_ARROW), ItemStack.EMPTY,
                    new ItemStack(Items.LIGHTNING_ROD), new ItemStack(Items.SNOWBALL), new ItemStack(Items.LIGHTNING_ROD),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.detection_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.SKELETON_SKULL), ItemStack.EMPTY,
                    new ItemStack(Items.SPECTRAL_ARROW), new ItemStack(Items.SNOWBALL), new ItemStack(Items.SPECTRAL_ARROW),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.totem_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.TOTEM_OF_UNDYING), ItemStack.EMPTY,
                    new ItemStack(Items.OBSERVER), new ItemStack(Items.SNOWBALL), new ItemStack(Items.OBSERVER),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_firework_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(
                    new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.FIREWORK_HAPPY_GHAST_UPGRADE),
                    new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_totem_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(
                    new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.TOTEM_HAPPY_GHAST_UPGRADE),
                    new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_lightning_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(
                    new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.LIGHTNING_HAPPY_GHAST_UPGRADE),
                    new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.legendary_frostveil_happy_ghast_upgrade")) {
            return ObtainEntry.driedGhastWorkbench(
                    new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE),
                    new ItemStack(Items.AMETHYST_SHARD)
            );
        }
        if (descriptionId.equals("item.happy_ghast.frostveil_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.POWDER_SNOW_BUCKET), ItemStack.EMPTY,
                    new ItemStack(Items.POWDER_SNOW_BUCKET), new ItemStack(Items.SNOWBALL), new ItemStack(Items.POWDER_SNOW_BUCKET),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        return ObtainEntry.text();
    }

    /**
     * Draws a 54-pixel 3 by 3 slot grid, an arrow and an output slot level with the middle row,
     * and a station label below, then returns the height used, 54 + 3 + 8 = 65. Workbench entries
     * go to their own layout.
     */
    private int drawRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        if (e.workstation == Workstation.DRIED_GHAST_WORKBENCH) {
            return drawDriedGhastWorkbenchRecipeGraphic(ctx, x, y, e);
        }

        final int slot = RECIPE_SLOT;
        final int gridW = RECIPE_GRID * slot;
        final int gridH = RECIPE_GRID * slot;

        // 3x3 grid
        for (int r = 0; r < RECIPE_GRID; r++) {
            for (int c = 0; c < RECIPE_GRID; c++) {
                int sx = x + c * slot;
                int sy = y + r * slot;
                ctx.fill(sx, sy, sx + slot, sy + slot, COL_SLOT_BG);
                drawRectBorder(ctx, sx, sy, slot, slot, COL_SLOT_BORDER);

                // Row-major: the slot at row r, column c reads ingredient r*3 + c.
                ItemStack ing = e.ingredients[r * RECIPE_GRID + c];
                if (ing != null && !ing.isEmpty()) {
                    ctx.renderItem(ing, sx + 1, sy + 1);
                }
            }
        }

        // Arrow
        int arrowX = x + gridW + 6;
        int arrowY = y + (slot) + 1 + 3;
        ctx.drawString(font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        // Output slot
        int outX = arrowX + 12;
        // Output slot aligned with the middle row, 12 pixels right of the arrow.
        int outY = y + slot;
        ctx.fill(outX, outY, outX + slot, outY + slot, COL_SLOT_BG);
        drawRectBorder(ctx, outX, outY, slot, slot, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, outY + 1);
        }

        drawStationLabel(ctx, x, y + gridH + 3, new ItemStack(Items.CRAFTING_TABLE), Component.literal("Crafting Table"));

        // 3x3 -> + output -> "Crafting Table"
        return gridH + 3 + 8;
    }

    /**
     * Lays ingredients in one row starting 6 pixels in and 10 down, then the arrow and output on
     * that row, with the station label below; returns 18 + 3 + 8 + 10 = 39. With 2 slots the arrow
     * sits at x + 50 and the output at x + 62.
     */
    private int drawDriedGhastWorkbenchRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        final int slot = RECIPE_SLOT;

        int leftX = x + 6;
        int slotY = y + 10;

        for (int i = 0; i < e.ingredients.length; i++) {
            int sx = leftX + i * slot;
            ctx.fill(sx, slotY, sx + slot, slotY + slot, COL_SLOT_BG);
            drawRectBorder(ctx, sx, slotY, slot, slot, COL_SLOT_BORDER);

            ItemStack ing = e.ingredients[i];
            if (ing != null && !ing.isEmpty()) {
                ctx.renderItem(ing, sx + 1, slotY + 1);
            }
        }

        int arrowX = leftX + slot * e.ingredients.length + 8;
        int arrowY = slotY + 4;
        ctx.drawString(font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        int outX = arrowX + 12;
        ctx.fill(outX, slotY, outX + slot, slotY + slot, COL_SLOT_BG);
        drawRectBorder(ctx, outX, slotY, slot, slot, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, slotY + 1);
        }

        // Label at y + 31, 3 pixels below the slot row's bottom edge at y + 28.
        drawStationLabel(ctx, x, y + slot + 13, new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()), Component.literal("Dried Ghast Workbench"));

        // slot row and station label, plus padding
        return slot + 3 + 8 + 10;
    }

    /**
     * Scaling after the translate keeps the icon's top-left at (x, y) while shrinking it to about
     * 10 pixels.
     */
    private void drawStationMarker(GuiGraphics ctx, ItemStack stack, int x, int y) {
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(STATION_MARKER_SCALE, STATION_MARKER_SCALE);
        ctx.renderItem(stack, 0, 0);
        pose.popMatrix();
    }

    /**
     * Puts the shrunken icon one pixel above y and the text 12 pixels to its right and 2 down,
     * each under its own pushed transform so the two scales never stack.
     */
    private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
        int iconX = x + 6;
        drawStationMarker(ctx, stationStack, iconX, y - 1);

        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(iconX + 12, y + 2);
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(font, label, 0, 0, COL_HOVER, false);
        pose.popMatrix();
    }

    /**
     * Draws four one-pixel strips inside the rectangle's bounds, so the border covers the fill's
     * outer ring rather than enlarging it; corners are drawn twice, which darkens them with
     * translucent colours.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }
}
