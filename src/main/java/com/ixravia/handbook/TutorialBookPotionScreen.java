/*
 * Draws a client-side handbook page that shows potion upgrade items in a grid on the left page of
 * a scaled book texture, with details for the clicked item on the right page. Each render
 * recomputes the layout and maps the mouse into book space. It then draws the back arrow, grid and
 * info panel under one translate-and-scale, so all drawing code works in unscaled book
 * coordinates. mouseClicked uses the same mapping, and getItemAt repeats drawLeftGrid's layout so
 * that clicks land on what was drawn. The right page shows either a logo with default text, or the
 * selected item's name, an optional comment, and a recipe graphic from obtainEntryFor or a
 * translated obtain text.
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
 * Tutorial book page: Potion.
 * A simple left-grid + right-info layout.
 */
@Environment(EnvType.CLIENT)
public class TutorialBookPotionScreen extends LegacyScreen {

    /**
     * Screen reopened directly when the back arrow is clicked.
     */
    private final Screen parent;

    // ===== Textures =====
    private static final Identifier TEX_BOOK =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier TEX_LOGO =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_potion.png");
    private static final Identifier TEX_BACK =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");
    private static final Identifier TEX_SELECTER =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");

    // ===== Book texture metadata =====
    private static final int BOOK_TEX_W = 512;
    private static final int BOOK_TEX_H = 265;

    // ===== Visible source area =====
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;
    /**
     * The book is cut from a 293x180 region at (19,1) of a 512x265 sheet. Every book-space
     * coordinate below is measured inside that region, so the left page spans x 0 to 145 and the
     * right page starts at 147.
     */
    private static final int BOOK_SRC_W = 293;
    private static final int BOOK_SRC_H = 180;

    // ===== Layout constants =====
    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;
    /**
     * 146 + 1 = 147, the x where right-page layout is anchored.
     */
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    // logo texture size (logo_potion.png)
    private static final int LOGO_TEX_W = 512;
    /**
     * The logo is blitted as the whole 512x318 image and then shrunk by a pose scale in
     * drawRightDefault.
     */
    private static final int LOGO_TEX_H = 318;

    // left inner bounds
    private static final int PAD_X = 10;
    /**
     * Applied only to the right-page text column. It moves the column 4 px right and narrows it,
     * giving innerW = 146 - 20 - 4 = 122.
     */
    private static final int LEFT_SHIFT = 4;

    /**
     * Y of the left-page title; the item grid starts one line height plus 10 below it.
     */
    private static final int LEFT_TITLE_Y = 18;

    // List grid settings
    private static final int MAX_PER_ROW = 3;
    private static final int ITEM_SIZE = 16;
    private static final int GAP = 8;
    /**
     * 24 px step between the origins of neighbouring icons, both across and down.
     */
    private static final int SPACING = ITEM_SIZE + GAP;

    // Arrow
    private static final int ARROW_W = 23;
    private static final int ARROW_H = 13;
    private static final int ARROW_X = 16;
    /**
     * Arrow box in book space. isOverBackArrow checks it with inclusive edges, so the clickable
     * area is 24x14.
     */
    private static final int ARROW_Y = 153;

    // Selecter overlay
    private static final int SEL_W = 20;
    /**
     * The selector is drawn at the item position minus 2, so it frames the 16 px icon with a 2 px
     * margin on each side.
     */
    private static final int SEL_H = 20;

    // Recipe UI
    private static final int RECIPE_SLOT = 18;
    /**
     * An 18 px slot holds a 16 px icon inset by 1 px on every side; RECIPE_GRID is the 3x3
     * crafting layout.
     */
    private static final int RECIPE_GRID = 3;

    // Colors
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_HOVER = 0xFF909090;
    /**
     * ARGB values; this semi-transparent black is filled over the whole screen behind the book.
     */
    private static final int COL_OVERLAY = 0xB0000000;

    // Recipe UI colors
    private static final int COL_SLOT_BG = 0x22FFFFFF;
    /**
     * Translucent ARGB fill and outline used for recipe slots.
     */
    private static final int COL_SLOT_BORDER = 0x55000000;

    // Plain text style for wrapping
    private static final Style WRAP_STYLE = Style.EMPTY;

    // Book draw position/scale
    private int drawLeft;
    private int drawTop;
    /**
     * Written by recalcLayout on init and at the start of every render. Mouse-to-book mapping
     * divides by scale, which never exceeds 1 and which the code never clamps away from zero.
     */
    private float scale;

    // State
    private boolean backHovered = false;
    private int hoveredItem = -1;
    /**
     * Index into potionItems, with -1 meaning nothing is selected. Only a left click on an icon
     * changes it, and clicking empty space leaves it unchanged.
     */
    private int selectedItem = -1;

    // Items
    private final List<ItemStack> potionItems = List.of(
            new ItemStack(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.SLOW_FALLING_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.FIRE_RESISTANCE_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.REGENERATION_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.INVISIBILITY_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE),
            new ItemStack(ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE)
    );

    public TutorialBookPotionScreen(Screen parent) {
        // Uses the same translation key that drawLeftGrid draws as the left-page heading.
        super(Component.translatable("screen.happy_ghast.tutorial.category.potion.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Must run before getCloseButtonY, because the button's y depends on drawTop and scale.
        recalcLayout();

        int closeY = getCloseButtonY();
        addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                        .pos((this.width - 200) / 2, closeY)
                        .width(200)
                        .build()
        );
    }

    /**
     * Fits the book into the window minus a 10 px margin on each side and a strip below for the
     * Done button, then centres it. Example: in a 427x240 window, maxH = 192 and sH ≈ 1.067, so
     * scale = 1, drawLeft = (427-293)/2 = 67 and drawTop = (240-208)/2 = 16. At height 200, sH ≈
     * 0.844, drawnH = 152 and drawTop = (200-180)/2 = 10.
     */
    private void recalcLayout() {
        // Room kept under the book for the 20 px Done button, which is placed 6 px below the book.
        int reservedBelow = 28;

        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;

        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        // The clamp to 1 means the book is only ever shrunk, never enlarged past its texture size.
        this.scale = Math.min(1.0f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);

        int groupH = drawnH + reservedBelow;

        this.drawLeft = (this.width - drawnW) / 2;
        // Keeps the book at least 2 px from the top when the book plus button strip is taller than
        // the window.
        this.drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * Button top sits 6 px under the book's scaled bottom edge. With the 427x240 example this is
     * 16 + 180 + 6 = 202.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * scale);
        return drawTop + drawnH + 6;
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Dims the world or parent screen behind the book before the book texture is drawn.
        context.fill(0, 0, this.width, this.height, COL_OVERLAY);

        var m = context.pose();
        // Push and pop keep the translate and scale from leaking into later drawing in the same
        // frame.
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        context.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_BOOK,
                0, 0,
                BOOK_U,
                BOOK_V,
                BOOK_SRC_W,
                BOOK_SRC_H,
                BOOK_TEX_W,
                BOOK_TEX_H
        );

        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Layout is recomputed every frame, so the book follows window resizes.
        recalcLayout();

        // Default background + non-scaled widgets
        super.render(context, mouseX, mouseY, deltaTicks);

        // Inverse of the book transform: book = (screen - origin) / scale. Example: drawLeft 100,
        // scale 0.5, mouseX 150 gives bx = 100.
        float bx = (mouseX - drawLeft) / scale;
        float by = (mouseY - drawTop) / scale;

        // Hover state is refreshed before drawing, so the arrow texture matches the current mouse
        // position.
        backHovered = isOverBackArrow(bx, by);
        hoveredItem = getItemAt(bx, by);

        // Everything drawn until popMatrix uses book coordinates and is scaled along with the book
        // texture.
        var m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        drawBackArrow(context);
        drawLeftGrid(context);
        drawRightInfo(context);

        m.popMatrix();
    }

    // ===== Widgets =====

    private void drawBackArrow(GuiGraphics ctx) {
        // Swaps to the highlighted arrow image while the mouse is over the arrow's hit box.
        Identifier tex = backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                tex,
                ARROW_X,
                ARROW_Y,
                0.0f, 0.0f,
                ARROW_W, ARROW_H,
                ARROW_W, ARROW_H
        );
    }

    /**
     * Lays items in rows of up to three, each row centred on the left page on its own item count.
     * With 7 items, rows 0 and 1 are 3*16 + 2*8 = 64 wide, starting at x = 41 (icons at 41, 65,
     * 89). The last row holds one icon at x = 65. With a 9 px line height, rows start at y = 37,
     * 61 and 85.
     */
    private void drawLeftGrid(GuiGraphics ctx) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.potion.screen");
        // Centres the title on the 146 px left page; a title wider than the page gets a negative x
        // and spills past both edges.
        int titleX = (PAGE_W - font.width(title)) / 2;
        ctx.drawString(font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        int startY = LEFT_TITLE_Y + font.lineHeight + 10;

        int count = potionItems.size();

        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;

            int rowStart = row * MAX_PER_ROW;
            // Lets a partial last row be centred by its own width instead of a full row's.
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);

            int rowW = itemsInRow * ITEM_SIZE + (itemsInRow - 1) * GAP;
            int rowX0 = (PAGE_W - rowW) / 2;

            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;

            ItemStack stack = potionItems.get(i);

            // The selector is drawn before the icon so the item renders on top of the outline.
            if (i == selectedItem) {
                // selection outline
                ctx.blit(
                        RenderPipelines.GUI_TEXTURED,
                        TEX_SELECTER,
                        x - 2, y - 2,
                        0.0f, 0.0f,
                        SEL_W, SEL_H,
                        SEL_W, SEL_H
                );

            }

            ctx.renderItem(stack, x, y);
        }
    }

    private void drawRightInfo(GuiGraphics ctx) {
        // 122 px text column starting at x = 147 + 10 + 4 = 161 in book space.
        int innerW = PAGE_W - PAD_X * 2 - LEFT_SHIFT;
        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;

        // Covers the -1 "nothing selected" value as well as any index outside the list.
        if (selectedItem < 0 || selectedItem >= potionItems.size()) {
            drawRightDefault(ctx, innerW);
            return;
        }

        ItemStack stack = potionItems.get(selectedItem);

        int y = 14;

        // item icon
        ctx.renderItem(stack, x, y);

        // item name (wrapped, max 2 lines)
        int nameX = x + ITEM_SIZE + 6;
        // Name text starts 22 px right of the icon, leaving 122 - 22 = 100 px to wrap into.
        int nameW = innerW - (nameX - x);
        List<FormattedCharSequence> nameLines = wrap(stack.getHoverName(), nameW);
        int nameY = y + 4;
        // At most two wrapped name lines are drawn; any further lines are dropped.
        for (int i = 0; i < Math.min(2, nameLines.size()); i++) {
            ctx.drawString(font, nameLines.get(i), nameX, nameY, COL_BASE, false);
            nameY += font.lineHeight;
        }

        // Moves y below whichever ends lower, the icon or the name block. For a one-line name,
        // nameY ends at 27, so y = max(14+16+6, 27+2) = 36.
        y = Math.max(y + ITEM_SIZE + 6, nameY + 2);

        // Translation keys
        String base = stack.getItem().getDescriptionId();
        String commentKey = base + ".tutorial.comment";
        String obtainKey = base + ".tutorial.obtain";

        // An empty string means the key has no translation, and the whole comment block, header
        // included, is skipped.
        String comment = getTranslationOrEmpty(commentKey);
        if (!comment.isEmpty()) {
            ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.comment"), x, y, COL_HOVER, false);
            y += font.lineHeight + 2;

            List<FormattedCharSequence> lines = wrap(Component.literal(comment), innerW);
            for (FormattedCharSequence line : lines) {
                // 168 acts as the bottom cutoff of the 180 px page. Lines that would start below
                // it are not drawn.
                if (y > 168) break;
                ctx.drawString(font, line, x, y, COL_BASE, false);
                y += font.lineHeight;
            }

            // Extra gap before the obtain section.
            y += 4;
        }

        ObtainEntry oe = obtainEntryFor(stack);

        // The header check only tests the starting y. The recipe graphic's own height is not
        // checked against 168.
        if (oe.useGraphic) {
            // draw "How to obtain" header + recipe graphic
            if (y <= 168) {
                ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_HOVER, false);
                y += font.lineHeight + 2;

                // drawRecipeGraphic returns the height it used, so y can advance past it.
                int h = drawRecipeGraphic(ctx, x, y, oe);
                y += h + 2;
            }
        } else {
            // fallback: obtain text
            String obtain = getTranslationOrEmpty(obtainKey);
            if (!obtain.isEmpty() && y <= 168) {
                ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_HOVER, false);
                y += font.lineHeight + 2;

                List<FormattedCharSequence> lines = wrap(Component.literal(obtain), innerW);
                for (FormattedCharSequence line : lines) {
                    if (y > 168) break;
                    ctx.drawString(font, line, x, y, COL_BASE, false);
                    y += font.lineHeight;
                }
            }
        }
    }

    /**
     * Example with innerW = 122: logoDrawW = 120, logoScale = 120/512 = 0.234375, logoDrawH =
     * round(74.53) = 75 and logoX = 147 + 13 = 160. The body text then starts at y = 16 + 75 + 2 =
     * 93.
     */
    private void drawRightDefault(GuiGraphics ctx, int innerW) {
        // Logo centered on the right page
        int logoDrawW = Math.min(120, innerW);
        // The float cast is needed; integer division 120/512 would give a scale of 0.
        float logoScale = logoDrawW / (float) LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        var m = ctx.pose();
        // This transform stacks on the book transform already on the pose, so the logo is scaled
        // twice.
        m.pushMatrix();
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_LOGO,
                0, 0,
                0.0f, 0.0f,
                LOGO_TEX_W, LOGO_TEX_H,
                LOGO_TEX_W, LOGO_TEX_H
        );
        m.popMatrix();

        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;
        int y = logoY + logoDrawH + 2;

        Component body = Component.translatable("screen.happy_ghast.tutorial.potion.default.body");
        List<FormattedCharSequence> lines = wrap(body, innerW);
        for (FormattedCharSequence line : lines) {
            if (y > 168) break;
            ctx.drawString(font, line, x, y, COL_BASE, false);
            y += font.lineHeight;
        }
    }

    // ===== Input =====

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the left button is handled here; other buttons go to the default handling, such as
        // the Done button.
        if (click.button() != 0) return super.mouseClicked(click, doubled);
        // Guards the setScreen call below.
        if (minecraft == null) return super.mouseClicked(click, doubled);

        // Same inverse mapping as render, using the layout from the most recent recalcLayout.
        float bx = ((float) click.x() - drawLeft) / scale;
        float by = ((float) click.y() - drawTop) / scale;

        // Back arrow
        if (isOverBackArrow(bx, by)) {
            // Returns straight to the stored parent screen rather than going through onClose.
            minecraft.setScreen(parent);
            return true;
        }

        // Items
        int idx = getItemAt(bx, by);
        // Any index from getItemAt becomes the selection; the right page switches to it on the
        // next frame.
        if (idx >= 0 && idx < potionItems.size()) {
            selectedItem = idx;
            return true;
        }

        return super.mouseClicked(click, doubled);
    }

    // ===== Helpers =====

    private boolean isOverBackArrow(float bx, float by) {
        // Both edges are inclusive, so the hit area is one pixel wider and taller than the drawn
        // arrow.
        return bx >= ARROW_X && bx <= ARROW_X + ARROW_W
                && by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
    }

    /**
     * Repeats drawLeftGrid's row and column arithmetic, so the two must be changed together or
     * clicks will miss the icons. Each box spans 17x17 with inclusive edges. Icons are 8 px apart,
     * so boxes never overlap and at most one index can match.
     */
    private int getItemAt(float bx, float by) {
        int startY = LEFT_TITLE_Y + font.lineHeight + 10;
        int count = potionItems.size();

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

    private Grid computeGrid(int count) {
        int columns = computeColumns(count);
        int rows = (int) Math.ceil(count / (double) columns);

        int gridW = columns * ITEM_SIZE + (columns - 1) * GAP;
        int startX = (PAGE_W - gridW) / 2 + LEFT_SHIFT;

        int startY = 34;

        return new Grid(columns, rows, startX, startY);
    }

    private int computeColumns(int n) {
        if (n <= 1) return 1;
        if (n <= 4) return n;
        if (n <= 6) return MAX_PER_ROW;
        return 4;
    }

    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        // copy() restyles a copy, leaving the caller's component untouched. Setting Style.EMPTY
        // drops formatting before font.split breaks the text into lines no wider than maxWidth.
        FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
        return font.split(formatted, maxWidth);
    }

    private static String getTranslationOrEmpty(String key) {
        // When no translation exists, getString returns the key itself. That case, and a
        // translation that equals its key, both yield "".
        String s = Component.translatable(key).getString();
        return s.equals(key) ? "" : s;
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a single-player game running while the page is open.
        return false;
    }

    // ===== Recipe support =====

    private enum Workstation {
        /**
         * slotCount sets the length of every ObtainEntry ingredient array: 9 slots for a 3x3 grid,
         * 2 for the workbench row.
         */
        CRAFTING_TABLE(9),
        DRIED_GHAST_WORKBENCH(2);

        final int slotCount;

        Workstation(int slotCount) {
            this.slotCount = slotCount;
        }
    }

    private static final class ObtainEntry {
        /**
         * false means the entry has no recipe and the page falls back to the obtain translation
         * text.
         */
        final boolean useGraphic;
        final Workstation workstation;
        final ItemStack output;
        final ItemStack[] ingredients;

        private ObtainEntry(boolean useGraphic, Workstation workstation, ItemStack output, ItemStack[] ingredients) {
            this.useGraphic = useGraphic;
            this.workstation = workstation;
            // Null output and null ingredient slots are replaced by ItemStack.EMPTY, so readers
            // only need isEmpty checks.
            this.output = output == null ? ItemStack.EMPTY : output;

            // A null array is replaced by one sized to the workstation; a supplied array is kept
            // at its own length.
            this.ingredients = ingredients == null ? new ItemStack[workstation.slotCount] : ingredients;
            for (int i = 0; i < this.ingredients.length; i++) {
                if (this.ingredients[i] == null) this.ingredients[i] = ItemStack.EMPTY;
            }
        }

        static ObtainEntry text() {
            // Has a zero-length ingredient array; the draw code never reads it, because useGraphic
            // is false.
            return new ObtainEntry(false, Workstation.CRAFTING_TABLE, ItemStack.EMPTY, new ItemStack[0]);
        }

        static ObtainEntry graphic(ItemStack output, ItemStack... ing) {
            return create(Workstation.CRAFTING_TABLE, output, ing);
        }

        static ObtainEntry driedGhastWorkbench(ItemStack output, ItemStack... ing) {
            return create(Workstation.DRIED_GHAST_WORKBENCH, output, ing);
        }

        /**
         * Always builds exactly slotCount slots. Extra ingredients are ignored and missing ones
         * stay EMPTY. Example: passing three stacks to driedGhastWorkbench keeps only the first
         * two.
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
     * Defines the recipe shown for each item.
     * - Crafting table recipes use Workstation.CRAFTING_TABLE and are 3x3.
     * - Dried Ghast recipes use Workstation.DRIED_GHAST_WORKBENCH and are 2 slots.
     * - ItemStack.EMPTY marks an empty slot.
     * - Unknown items fall back to translation text (tutorial.obtain).
     */
    private static ObtainEntry obtainEntryFor(ItemStack stack) {
        // Recipes are chosen by exact description id. Any item not matched below gets the text
        // fallback.
        String k = stack.getItem().getDescriptionId();

        if (k.equals("item.happy_ghast.night_vision_happy_ghast_upgrade")) {
            // The nine ingredients are row-major (index = row*3 + col), so they read top row,
            // middle row, bottom row. Here a lantern sits top centre and two soul lanterns flank a
            // snowball in the middle row.
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.LANTERN), ItemStack.EMPTY,
                    new ItemStack(Items.SOUL_LANTERN), new ItemStack (Items.SNOWBALL), new ItemStack(Items.SOUL_LANTERN),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (k.equals("item.happy_ghast.slow_falling_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.FEATHER), ItemStack.EMPTY,
                    new ItemStack(Items.PHANTOM_MEMBRANE), new ItemStack (Items.SNOWBALL), new ItemStack(Items.PHANTOM_MEMBRANE),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (k.equals("item.happy_ghast.fire_resistance_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.BLAZE_POWDER), ItemStack.EMPTY,
                    new ItemStack(Items.MAGMA_CREAM), new ItemStack (Items.SNOWBALL), new ItemStack(Items.MAGMA_CREAM),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (k.equals("item.happy_ghast.regeneration_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.GLISTERING_MELON_SLICE), ItemStack.EMPTY,
                    new ItemStack(Items.GHAST_TEAR), new ItemStack (Items.SNOWBALL), new ItemStack(Items.GHAST_TEAR),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (k.equals("item.happy_ghast.invisibility_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.GLASS_PANE), ItemStack.EMPTY,
                    new ItemStack(Items.FERMENTED_SPIDER_EYE), new ItemStack (Items.SNOWBALL), new ItemStack(Items.FERMENTED_SPIDER_EYE),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (k.equals("item.happy_ghast.jump_boost_happy_ghast_upgrade")) {
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.RABBIT_HIDE), ItemStack.EMPTY,
                    new ItemStack(Items.RABBIT_FOOT), new ItemStack (Items.SNOWBALL), new ItemStack(Items.RABBIT_FOOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }
        if (k.equals("item.happy_ghast.legendary_jump_boost_happy_ghast_upgrade")) {
            // Two slots drawn left to right: the regular jump boost upgrade, then the amethyst
            // shard.
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        }

        return ObtainEntry.text();
    }

    private int drawRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        // Workbench recipes use their own row layout; everything else is drawn as a 3x3 crafting
        // grid.
        if (e.workstation == Workstation.DRIED_GHAST_WORKBENCH) {
            return drawDriedGhastWorkbenchRecipeGraphic(ctx, x, y, e);
        }

        // 3x3 grid
        final int slot = RECIPE_SLOT;
        // 54x54 grid at (x, y); the arrow and output slot sit to its right, level with the middle
        // row.
        final int gridW = RECIPE_GRID * slot;
        final int gridH = RECIPE_GRID * slot;

        // ingredient grid
        for (int r = 0; r < RECIPE_GRID; r++) {
            for (int c = 0; c < RECIPE_GRID; c++) {
                int sx = x + c * slot;
                int sy = y + r * slot;

                ctx.fill(sx, sy, sx + slot, sy + slot, COL_SLOT_BG);
                drawRectBorder(ctx, sx, sy, slot, slot, COL_SLOT_BORDER);

                // Row-major lookup that matches the argument order in obtainEntryFor.
                ItemStack ing = e.ingredients[r * RECIPE_GRID + c];
                if (ing != null && !ing.isEmpty()) {
                    // The 1 px inset centres the 16 px icon inside the 18 px slot.
                    ctx.renderItem(ing, sx + 1, sy + 1);
                }
            }
        }

        // arrow
        int arrowX = x + gridW + 6;
        // y + 22: the middle row's top plus a small offset, so the arrow glyph sits beside the
        // middle slots.
        int arrowY = y + slot + 1 + 3;
        ctx.drawString(font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        // output slot
        int outX = arrowX + 12;
        // The output slot lines up with the middle grid row and starts at x + 72. At the usual x =
        // 161 it ends at book x 251, inside the 293 px book.
        int outY = y + slot;
        ctx.fill(outX, outY, outX + slot, outY + slot, COL_SLOT_BG);
        drawRectBorder(ctx, outX, outY, slot, slot, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, outY + 1);
        }

        // station + label (smaller, verticalOffset -1)
        drawStationLabel(ctx, x, y + gridH + 3,
                new ItemStack(Items.CRAFTING_TABLE),
                Component.literal("Crafting Table")
        );

        // 65 = grid height, 3 px gap, and 8 px allowed for the station label drawn at y + gridH +
        // 3.
        return gridH + 3 + 8;
    }

    private int drawDriedGhastWorkbenchRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {

        // --- recipe area ---
        final int slot = RECIPE_SLOT;

        // inputs side-by-side
        int leftX = x + 6;
        // Inputs start at (x + 6, y + 10), one 18 px slot per ingredient with no gap between them.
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

        // arrow
        int arrowX = leftX + slot * e.ingredients.length + 8;
        int arrowY = slotY + 4;
        ctx.drawString(font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        // output
        int outX = arrowX + 12;
        ctx.fill(outX, slotY, outX + slot, slotY + slot, COL_SLOT_BG);
        drawRectBorder(ctx, outX, slotY, slot, slot, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, slotY + 1);
        }

        // label under the recipe area
        int labelOffsetY = y + slot + 13;
        drawStationLabel(ctx, x, labelOffsetY,
                new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()),
                Component.literal("Dried Ghast Workbench")
        );

        // return used height
        return slot + 21; // recipe row + label row (rough)
    }

    // ===== Station labels =====

    private static final float STATION_MARKER_SCALE = 0.65f;
    private static final float STATION_TEXT_SCALE = 0.75f;   // smaller label text

    /**
     * Shrinks the 16 px item icon to about 10.4 px for the inline station marker.
     */
    private void drawStationMarker(GuiGraphics ctx, ItemStack stack, int x, int y) {
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(STATION_MARKER_SCALE, STATION_MARKER_SCALE);
        ctx.renderItem(stack, 0, 0);
        pose.popMatrix();
    }

    private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
        // The icon starts 6 px in from x and is drawn 1 px higher than y. The label text starts 12
        // px to the right of the icon and 2 px lower.
        int iconX = x + 6;

        // icon
        drawStationMarker(ctx, stationStack, iconX, y - 1);

        // text
        var pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(iconX + 12, y + 2);
        // At 0.75 the font's line height shrinks to about three quarters of its size, matching the
        // small marker icon.
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(font, label, 0, 0, COL_HOVER, false);
        pose.popMatrix();
    }

    // ===== Drawing helpers =====

    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        // 1px border
        ctx.fill(x, y, x + w, y + 1, color);              // top
        // All four strips stay inside the w by h box, because fill's right and bottom coordinates
        // are exclusive. For an 18 px slot the outline covers pixel rows and columns 0 and 17.
        ctx.fill(x, y + h - 1, x + w, y + h, color);      // bottom
        ctx.fill(x, y, x + 1, y + h, color);              // left
        ctx.fill(x + w - 1, y, x + w, y + h, color);      // right
    }
}
