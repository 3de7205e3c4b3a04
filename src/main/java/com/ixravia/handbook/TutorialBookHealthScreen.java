/*
 * Draws a two-page book that lists health upgrade items on the left page and shows, for the
 * clicked one, its name, a translated comment and how to obtain it on the right page. Each frame,
 * recalcLayout fits the 293x180 book region into the window as a scale and a top-left offset. All
 * page drawing then runs in book-space coordinates under a pose translate-and-scale, and mouse
 * positions are mapped back into that space by subtracting the offset and dividing by the scale.
 * render refreshes the hover state, mouseClicked sets selectedItem, and drawRightInfo reads it to
 * pick between the item details and a default logo page. Obtain info comes from obtainEntryFor,
 * which maps description ids to a recipe graphic or falls back to a translation key.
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
 * Health-upgrade browser.
 *
 * Left page:
 *   - A clickable grid of health upgrades (with a selection state)
 *
 * Right page:
 *   - A comment entry: translation of (item description id + ".tutorial.comment")
 *   - An obtain-method entry: a recipe graphic, or the translation of (item description id + ".tutorial.obtain")
 */
@Environment(EnvType.CLIENT)
public class TutorialBookHealthScreen extends LegacyScreen {

    /**
     * Screen reopened when the back arrow inside the book is clicked.
     */
    private final Screen parent;

    // ── Textures ───────────────────────────────────────────────────────
    private static final Identifier TEX_BOOK =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");

    /**
     * Logo shown by drawRightDefault when no upgrade is selected.
     */
    private static final Identifier TEX_LOGO =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_health.png");

    // Back button arrow (for returning to the parent screen)
    private static final Identifier TEX_BACK         =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    /**
     * Arrow texture used while the mouse is over the arrow's hit box, chosen each frame from
     * backHovered.
     */
    private static final Identifier TEX_BACK_HOVER   =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");
    /**
     * 20x20 frame drawn 2 px up and left of a selected 16 px icon, so it surrounds the icon by 2
     * px on every side.
     */
    private static final Identifier TEX_SELECTER =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");

    // ── Book interior (source rect inside book.png) ────────────────────
    private static final int BOOK_TEX_W = 512;
    /**
     * The book region is copied from (19,1) with size 293x180 out of a 512x265 texture; BOOK_SRC_W
     * and BOOK_SRC_H also define the book coordinate space that every other layout constant is
     * measured in.
     */
    private static final int BOOK_TEX_H = 265;
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;
    private static final int BOOK_SRC_W = 293;
    private static final int BOOK_SRC_H = 180;

    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;
    /**
     * Each page is 146 wide with a 1 px gap, so right-page x values start at 147 in book space.
     */
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP; // 147

    // ── Logo (shown on right page when nothing selected) ──────────────
    private static final int LOGO_TEX_W = 512;
    /**
     * Logo source size; drawRightDefault scales the full 512x318 image down to fit the page.
     */
    private static final int LOGO_TEX_H = 318;

    // ── Back arrow ─────────────────────────────────────────────────────
    private static final int ARROW_W = 23;
    /**
     * Arrow texture size, also used as the blit source size, so the whole 23x13 image is drawn
     * unscaled.
     */
    private static final int ARROW_H = 13;
    private static final int SEL_W = 20;
    private static final int SEL_H = 20;

    // ── Visual tuning ──────────────────────────────────────────────────
    private static final int MAX_PER_ROW = 3;
    /**
     * Recipe slots are 18 px, which leaves a 1 px inset around a 16 px item icon.
     */
    private static final int RECIPE_SLOT = 18;
    private static final int RECIPE_GRID = 3;

    private static final int COL_SLOT_BG = 0x22FFFFFF;
    private static final int COL_SLOT_BORDER = 0x55000000;
    /**
     * Station icons are drawn at 0.65 and station names at 0.75 of normal size.
     */
    private static final float STATION_MARKER_SCALE = 0.65f;
    private static final float STATION_TEXT_SCALE = 0.75f;

    private static final int COL_OVERLAY     = 0xB0000000;
    private static final int COL_BASE        = 0xFF404040;
    private static final int COL_HOVER       = 0xFF909090;

    /**
     * An empty style, applied by wrap so wrapped text carries no formatting of its own and takes
     * its color from drawString.
     */
    private static final Style WRAP_STYLE = Style.EMPTY;

    // Layout constants
    private static final int PAD_X = 10;
    /**
     * Extra right shift added to PAD_X when placing right-page text, giving a text x of 147 + 10 +
     * 4 = 161.
     */
    private static final int LEFT_SHIFT = 4;
    private static final int LEFT_TITLE_Y = 18;
    private static final int GRID_AREA_TOP = LEFT_TITLE_Y + 16;
    private static final int GRID_AREA_BOTTOM_PAD = 24;
    private static final int ITEM_SIZE = 16;
    private static final int GAP = 8;
    private static final int SPACING = ITEM_SIZE + GAP;
    private static final int ARROW_X = 16;
    /**
     * The arrow sits at (16,153) and spans 153 to 166 vertically, inside the 180-tall book.
     */
    private static final int ARROW_Y = 139 + 14;

    // Book draw bounds
    private int drawLeft, drawTop;
    /**
     * Book-to-screen scale from recalcLayout, never above 1, so the book only shrinks and is never
     * enlarged.
     */
    private float scale;

    // State
    private boolean backHovered = false;
    /**
     * -1 means no item is hovered; selectedItem uses the same value for no selection.
     */
    private int hoveredItem = -1;
    private int selectedItem = -1;

    // Left page health upgrade items
    private final List<ItemStack> healthItems = List.of(
            new ItemStack(ModItems.COPPER_HAPPY_GHAST_HEALTH_UPGRADE),     // 0 copper
            new ItemStack(ModItems.IRON_HAPPY_GHAST_HEALTH_UPGRADE),       // 1 iron
            new ItemStack(ModItems.GOLD_HAPPY_GHAST_HEALTH_UPGRADE),     // 2 gold
            new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE),  // 3 diamond
            new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE),// 4 netherite
            new ItemStack(ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE) // 5 legendary
    );

    /**
     * The title key is the same one drawLeftGrid renders as the left-page heading.
     */
    public TutorialBookHealthScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.health.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Must run before the button is built, because getCloseButtonY reads drawTop and scale.
        recalcLayout();
        // Close button placed just below the book (always below everything).
        this.addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                        .pos((this.width - 200) / 2, getCloseButtonY())
                        .width(200)
                        .build());
    }

    /**
     * Example: a 320x240 window gives maxW 300 and maxH 192, so sW is about 1.02, sH about 1.07
     * and scale is clamped to 1. The book is then 293x180, groupH is 208, drawLeft (320-293)/2 =
     * 13 and drawTop (240-208)/2 = 16. A 250x200 window gives scale 230/293, about 0.785, and a
     * drawn size of 230x141.
     */
    private void recalcLayout() {
        int reservedBelow = 20 + 8; // close button height+pad (rough)
        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;
        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        this.scale = Math.min(1.0f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * this.scale);
        int drawnH = Math.round(BOOK_SRC_H * this.scale);
        int groupH = drawnH + reservedBelow;

        this.drawLeft = (this.width - drawnW) / 2;
        // Clamped to 2 so a window shorter than the book plus button keeps the book near the top.
        this.drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * Places the Done button 6 px below the drawn book, e.g. 16 + 180 + 6 = 202. Its position is
     * computed here in init, and render's recalcLayout does not move it.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * this.scale);
        return this.drawTop + drawnH + 6;
    }

    // ════════════════════════════════════════════════════════════════
    //  Rendering
    // ════════════════════════════════════════════════════════════════

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Dims the whole window before the book texture is drawn over it.
        context.fill(0, 0, this.width, this.height, COL_OVERLAY);

        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(this.drawLeft, this.drawTop);
        m.scale(this.scale, this.scale);
        // Copies the book region to the origin of the transformed pose, so it lands at drawLeft,
        // drawTop at the current scale.
        context.blit(RenderPipelines.GUI_TEXTURED, TEX_BOOK, 0, 0, BOOK_U, BOOK_V,
                BOOK_SRC_W, BOOK_SRC_H, BOOK_TEX_W, BOOK_TEX_H);
        m.popMatrix();
    }

    /**
     * Every frame this recomputes layout, updates the hover state, then draws the arrow, the grid
     * and the right page in book space.
     */
    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Recomputed each frame so the book follows window size changes without waiting for init.
        recalcLayout();
        // Superclass rendering runs first, so everything drawn below sits on top of it.
        super.render(context, mouseX, mouseY, deltaTicks);

        // Maps the mouse into book space, e.g. drawLeft 10, scale 0.785 and mouseX 60 give
        // (60-10)/0.785, about 63.7.
        float bx = (mouseX - this.drawLeft) / this.scale;
        float by = (mouseY - this.drawTop) / this.scale;

        this.backHovered = isOverBackArrow(bx, by);
        this.hoveredItem = getItemAt(bx, by);

        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(this.drawLeft, this.drawTop);
        m.scale(this.scale, this.scale);

        drawBackArrow(context);
        drawLeftGrid(context);
        drawRightInfo(context);

        m.popMatrix();
    }

    // ── Back arrow ─────────────────────────────────────────────────

    private void drawBackArrow(GuiGraphics ctx) {
        Identifier tex = this.backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(RenderPipelines.GUI_TEXTURED, tex,
                ARROW_X, ARROW_Y,
                0f, 0f,
                ARROW_W, ARROW_H,
                ARROW_W, ARROW_H);
    }

    // ── Left page: grid browser ────────────────────────────────────

    private void drawLeftGrid(GuiGraphics ctx) {
        // Page heading
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.health.screen");
        // Centers the heading on the left page by halving the leftover width.
        int tw = this.font.width(title);
        ctx.drawString(this.font, title, (PAGE_W - tw) / 2, LEFT_TITLE_Y, COL_BASE, false);

        // Grid top is the heading y plus one line plus 10; getItemAt repeats this exact value so
        // clicks match the drawn icons.
        int startY = LEFT_TITLE_Y + this.font.lineHeight + 10;
        int count = healthItems.size();

        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;

            // Center each row horizontally
            int rowStart = row * MAX_PER_ROW;
            // Only the last row can be short; counting its items lets a partial row be centered on
            // its own width.
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);
            int rowW = itemsInRow * ITEM_SIZE + (itemsInRow - 1) * GAP;
            int rowX0 = (PAGE_W - rowW) / 2;

            // Example with six items: each row is 3*16 + 2*8 = 64 wide, rowX0 is (146-64)/2 = 41,
            // and item 4 (row 1, col 1) lands at x 41 + 24 = 65, y startY + 24.
            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;

            ItemStack stack = healthItems.get(i);

            // The frame is drawn before the icon so the item renders on top of it.
            if (i == this.selectedItem) {
                ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_SELECTER,
                        x - 2, y - 2,
                        0f, 0f,
                        SEL_W, SEL_H,
                        SEL_W, SEL_H);
            }

            ctx.renderItem(stack, x, y);
        }
    }

    // ── Right page: comment + obtain methods ───────────────────────

    private void drawRightInfo(GuiGraphics ctx) {
        // Right-page text width is 146 - 24 = 122, starting at x 161.
        int innerW = PAGE_W - 24;
        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;

        // The bounds check lets -1 fall through to the default logo page.
        if (this.selectedItem >= 0 && this.selectedItem < this.healthItems.size()) {
            ItemStack stack = this.healthItems.get(this.selectedItem);

            // Item icon + name at top of the right page
            int headerX = x;
            int headerY = 14;
            ctx.renderItem(stack, headerX, headerY);

            int nameX = headerX + ITEM_SIZE + 6;
            // Name width is what remains after the icon and a 6 px gap, 122 - 22 = 100.
            int nameW = innerW - (nameX - x);
            List<FormattedCharSequence> nameLines = wrap(stack.getHoverName(), nameW);
            int ny = headerY + 4;
            // Shows at most two lines of the name; any further lines are dropped.
            for (int i = 0; i < Math.min(2, nameLines.size()); i++) {
                ctx.drawString(this.font, nameLines.get(i), nameX, ny, COL_BASE, false);
                ny += this.font.lineHeight;
            }

            // Starts the body below whichever is lower, icon or name, e.g. two 9 px lines give ny
            // 36, so y = max(36, 38) = 38.
            int y = Math.max(headerY + ITEM_SIZE + 6, ny + 2);

            // Translation keys derived from the item's description id
            String base = stack.getItem().getDescriptionId();
            // Keys append a suffix to the description id, e.g. the iron upgrade's id followed by
            // ".tutorial.comment".
            String commentKey = base + ".tutorial.comment";
            String obtainKey  = base + ".tutorial.obtain";

            // Comment
            String comment = getTranslationOrEmpty(commentKey);
            // An empty result means no translation, and the whole comment section, label included,
            // is skipped.
            if (!comment.isEmpty()) {
                ctx.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.label.comment"), x, y, COL_HOVER, false);
                y += this.font.lineHeight + 2;
                List<FormattedCharSequence> lines = wrap(Component.literal(comment), innerW);
                for (FormattedCharSequence line : lines) {
                    // Text stops once y passes 168 in book space, keeping it inside the 180-tall
                    // page.
                    if (y > 168) break;
                    ctx.drawString(this.font, line, x, y, COL_BASE, false);
                    y += this.font.lineHeight;
                }
                y += 4;
            }

            // Obtain method (graphic for selected items; fallback to translatable text otherwise)
            ObtainEntry oe = obtainEntryFor(stack);
            // Entries with a recipe graphic ignore the obtain translation key entirely.
            if (oe.useGraphic) {
                // Only the label position is checked against the limit; the graphic drawn below it
                // is not cut at 168.
                if (y <= 168) {
                    ctx.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_HOVER, false);
                    y += this.font.lineHeight + 2;
                    int h = drawRecipeGraphic(ctx, x, y, oe);
                    y += h + 2;
                }
            } else {
                // Used only when obtainEntryFor returned a text entry, and skipped if that key has
                // no translation.
                String obtain = getTranslationOrEmpty(obtainKey);
                if (!obtain.isEmpty()) {
                    if (y <= 168) {
                        ctx.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_HOVER, false);
                        y += this.font.lineHeight + 2;
                        List<FormattedCharSequence> lines = wrap(Component.literal(obtain), innerW);
                        for (FormattedCharSequence line : lines) {
                            if (y > 168) break;
                            ctx.drawString(this.font, line, x, y, COL_BASE, false);
                            y += this.font.lineHeight;
                        }
                    }
                }
            }
            // Returns so the default logo page is not drawn over the selected item's details.
            return;
        }

        // Default: show logo + followup text
        drawRightDefault(ctx, innerW);
    }

    /**
     * innerW is always 122 here, so the logo is 120 wide.
     */
    private void drawRightDefault(GuiGraphics ctx, int innerW) {
        // Draw logo scaled to fit content width (shrinks gracefully in small GUI scale)
        int logoDrawW = Math.min(120, innerW); // keep it from getting too large
        // 120/512 = 0.234375, so the logo is round(318 * 0.234375) = 75 tall.
        float logoScale = (float) logoDrawW / LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        // Centers the logo on the right page: 147 + (146-120)/2 = 160.
        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);
        ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_LOGO, 0, 0, 0f, 0f, LOGO_TEX_W, LOGO_TEX_H, LOGO_TEX_W, LOGO_TEX_H);
        m.popMatrix();

        // Body text starts 2 px under the logo, at 16 + 75 + 2 = 93.
        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;
        int y = logoY + logoDrawH + 2;

        Component body = Component.translatable(
                "screen.happy_ghast.tutorial.health.default.body");

        for (FormattedCharSequence line : wrap(body, innerW)) {
            if (y > 168) break;
            ctx.drawString(this.font, line, x, y, COL_BASE, false);
            y += this.font.lineHeight;
        }
    }

    // ════════════════════════════════════════════════════════════════
    //  Input
    // ════════════════════════════════════════════════════════════════

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the left button is handled here, and only when the client reference is set; other
        // clicks go to the superclass.
        if (click.button() == 0 && this.minecraft != null) {
            // Uses the same screen-to-book mapping as render, so hit boxes line up with what was
            // drawn last frame.
            float bx = ((float) click.x() - this.drawLeft) / this.scale;
            float by = ((float) click.y() - this.drawTop) / this.scale;

            if (isOverBackArrow(bx, by)) {
                this.minecraft.setScreen(this.parent);
                return true;
            }

            int idx = getItemAt(bx, by);
            // The selection stays until another icon is clicked; clicks on empty book space do not
            // clear it.
            if (idx >= 0 && idx < healthItems.size()) {
                this.selectedItem = idx;
                return true;
            }
        }
        // Reached for other buttons and for clicks that hit neither the arrow nor an icon.
        return super.mouseClicked(click, doubled);
    }

    // ════════════════════════════════════════════════════════════════
    //  Hit testing
    // ════════════════════════════════════════════════════════════════

    private boolean isOverBackArrow(float bx, float by) {
        // Edges are inclusive, so the hit area is one pixel wider and taller than the 23x13 arrow.
        return bx >= ARROW_X && bx <= ARROW_X + ARROW_W
                && by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
    }

    /**
     * Repeats drawLeftGrid's row, centering and spacing arithmetic; both must change together or
     * clicks stop matching icons. Returns the first index whose box contains the point, or -1.
     */
    private int getItemAt(float bx, float by) {
        int startY = LEFT_TITLE_Y + this.font.lineHeight + 10;
        int count = healthItems.size();

        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;

            int rowStart = row * MAX_PER_ROW;
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);
            int rowW = itemsInRow * ITEM_SIZE + (itemsInRow - 1) * GAP;
            int rowX0 = (PAGE_W - rowW) / 2;

            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;

            // Inclusive bounds make each icon's hit box 17x17, and the 8 px gaps between icons hit
            // nothing.
            if (bx >= x && bx <= x + ITEM_SIZE && by >= y && by <= y + ITEM_SIZE) {
                return i;
            }
        }
        return -1;
    }

    // Alternative grid layout helper (columns chosen by item count)
    private Grid computeGrid(int count) {
        // Example: 6 items give 3 columns, ceil(6/3) = 2 rows, gridW 64, startX (146-64)/2 + 4 =
        // 45 and startY GRID_AREA_TOP = 34.
        int columns = computeColumns(count);
        int rows = (int) Math.ceil((double) count / columns);
        int gridW = columns * ITEM_SIZE + (columns - 1) * GAP;
        int startX = ((PAGE_W - gridW) / 2) + LEFT_SHIFT;
        int startY = GRID_AREA_TOP;
        return new Grid(columns, rows, startX, startY);
    }

    /**
     * Maps 0 or 1 to 1 column, 2 to 4 to one row of n, 5 or 6 to 3, and anything larger to 4;
     * never returning 0 keeps computeGrid's division defined.
     */
    private int computeColumns(int n) {
        if (n <= 1) return 1;
        if (n <= 4) return n;
        if (n <= 6) return 3;
        return 4;
    }

    // ════════════════════════════════════════════════════════════════
    //  Utilities
    // ════════════════════════════════════════════════════════════════

    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        // Restyles a copy so the caller's component keeps its own style, then splits it into lines
        // no wider than maxWidth.
        FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
        return this.font.split(formatted, maxWidth);
    }

    private static String getTranslationOrEmpty(String key) {
        // Callers treat the empty string as missing, so a translation whose text equals its own
        // key is also skipped.
        String s = Component.translatable(key).getString();
        // If the translation is missing, Minecraft returns the key itself.
        return s.equals(key) ? "" : s;
    }

    /**
     * Returning false tells the game not to pause while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    // ── Internal helpers ───────────────────────────────────────────
    private static final class Grid {
        /**
         * Holds computeGrid's column count, row count and top-left start in book space.
         */
        final int columns, rows, startX, startY;
        private Grid(int columns, int rows, int startX, int startY) {
            this.columns = columns;
            this.rows = rows;
            this.startX = startX;
            this.startY = startY;
        }
    }

    /**
     * Methods to obtain a health upgrade.
     * - text: only uses translatable keys (fallback)
     * - graphic: shows a recipe grid with a workstation marker along with an output slot
     */
    private static final class ObtainEntry {
        /**
         * When false, only the obtain translation is shown and the other fields are not read by
         * drawRightInfo.
         */
        final boolean useGraphic;
        final Workstation workstation;
        final ItemStack output;
        final ItemStack[] ingredients;

        /**
         * Normalizes input so drawing code needs no null checks: a null output becomes EMPTY, a
         * null ingredient array gets one slot per workstation slot, and null entries become EMPTY.
         */
        private ObtainEntry(boolean useGraphic, Workstation workstation, ItemStack output, ItemStack[] ingredients) {
            this.useGraphic = useGraphic;
            this.workstation = workstation;
            this.output = output == null ? ItemStack.EMPTY : output;
            this.ingredients = ingredients == null ? new ItemStack[workstation.slotCount] : ingredients;
            for (int i = 0; i < this.ingredients.length; i++) {
                if (this.ingredients[i] == null) this.ingredients[i] = ItemStack.EMPTY;
            }
        }

        /**
         * Text entries carry a crafting table and zero ingredients, values that are not read
         * because useGraphic is false.
         */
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
         * Copies ingredients into exactly slotCount slots: extras beyond the station's count are
         * dropped and missing ones stay EMPTY, e.g. a 2-slot workbench keeps only ing[0] and
         * ing[1].
         */
        private static ObtainEntry create(Workstation workstation, ItemStack output, ItemStack... ing) {
            ItemStack[] slots = new ItemStack[workstation.slotCount];
            for (int i = 0; i < slots.length; i++) slots[i] = ItemStack.EMPTY;
            if (ing != null) {
                for (int i = 0; i < Math.min(slots.length, ing.length); i++) {
                    slots[i] = (ing[i] == null ? ItemStack.EMPTY : ing[i]);
                }
            }
            return new ObtainEntry(true, workstation, output, slots);
        }
    }

    /**
     * slotCount sets the ingredient array length; the crafting table's 9 slots are read as a
     * row-major 3x3 grid.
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
     * Matches the stack's description id against fixed ids and builds that item's recipe;
     * ingredients are listed row-major, top row first. Any other id gets a text entry.
     */
    private static ObtainEntry obtainEntryFor(ItemStack stack) {
        String k = stack.getItem().getDescriptionId();
        if (k.equals("item.happy_ghast.copper_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    new ItemStack(Items.COPPER_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.COPPER_INGOT),
                    new ItemStack(Items.COPPER_INGOT), new ItemStack(Items.COPPER_INGOT), new ItemStack(Items.COPPER_INGOT),
                    ItemStack.EMPTY, new ItemStack(Items.COPPER_INGOT), ItemStack.EMPTY
            );
        if (k.equals("item.happy_ghast.iron_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    new ItemStack(Items.IRON_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.IRON_INGOT),
                    new ItemStack(Items.IRON_INGOT), new ItemStack(Items.IRON_INGOT), new ItemStack(Items.IRON_INGOT),
                    ItemStack.EMPTY, new ItemStack(Items.IRON_INGOT), ItemStack.EMPTY
            );
        if (k.equals("item.happy_ghast.gold_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    new ItemStack(Items.GOLD_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.GOLD_INGOT),
                    new ItemStack(Items.GOLD_INGOT), new ItemStack(Items.GOLD_INGOT), new ItemStack(Items.GOLD_INGOT),
                    ItemStack.EMPTY, new ItemStack(Items.GOLD_INGOT), ItemStack.EMPTY
            );
        if (k.equals("item.happy_ghast.diamond_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    new ItemStack(Items.DIAMOND), new ItemStack(Items.SNOWBALL), new ItemStack(Items.DIAMOND),
                    new ItemStack(Items.DIAMOND), new ItemStack(Items.DIAMOND), new ItemStack(Items.DIAMOND),
                    ItemStack.EMPTY, new ItemStack(Items.DIAMOND), ItemStack.EMPTY
            );
        // The netherite recipe uses only the middle row: template, diamond upgrade, netherite
        // ingot.
        if (k.equals("item.happy_ghast.netherite_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY,
                    new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE), new ItemStack(Items.NETHERITE_INGOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        if (k.equals("item.happy_ghast.shiny_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.NETHER_STAR), ItemStack.EMPTY,
                    new ItemStack(Items.CONDUIT), new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE), new ItemStack(Items.HEAVY_CORE),
                    ItemStack.EMPTY, new ItemStack(Items.MUSIC_DISC_TEARS), ItemStack.EMPTY
            );
        // The legendary upgrade uses the two-slot workbench layout instead of a 3x3 grid.
        if (k.equals("item.happy_ghast.legendary_happy_ghast_health_upgrade"))
            return ObtainEntry.driedGhastWorkbench(
                    new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE), new ItemStack(Items.AMETHYST_SHARD)
            );
        // Falls back to a text entry, so drawRightInfo looks up the ".tutorial.obtain" translation
        // instead.
        return ObtainEntry.text();
    }

    /**
     * Returns the height it used so drawRightInfo can move y below the graphic.
     */
    private int drawRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        // Workbench entries have only two slots, so they use a separate single-row layout.
        if (e.workstation == Workstation.DRIED_GHAST_WORKBENCH) {
            return drawDriedGhastWorkbenchRecipeGraphic(ctx, x, y, e);
        }

        // 3x3 crafting grid + output slot
        int slot = RECIPE_SLOT;
        int gridW = RECIPE_GRID * slot;
        int gridH = RECIPE_GRID * slot;

        // Draw grid
        for (int r = 0; r < RECIPE_GRID; r++) {
            for (int c = 0; c < RECIPE_GRID; c++) {
                int sx = x + c * slot;
                int sy = y + r * slot;
                ctx.fill(sx, sy, sx + slot, sy + slot, COL_SLOT_BG);
                drawRectBorder(ctx, sx, sy, slot, slot, COL_SLOT_BORDER);

                // Row-major index into the 9 slots, e.g. r = 1, c = 2 reads slot 5.
                ItemStack ing = e.ingredients[r * RECIPE_GRID + c];
                if (ing != null && !ing.isEmpty()) {
                    // The 1 px inset places the 16 px icon inside the 18 px bordered slot.
                    ctx.renderItem(ing, sx + 1, sy + 1);
                }
            }
        }

        // Arrow
        int arrowX = x + gridW + 6;
        // Puts the arrow beside the middle row, 4 px below that row's top edge.
        int arrowY = y + slot + 1 + 3;
        ctx.drawString(this.font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        // Output slot
        int outX = arrowX + 12;
        // The output slot is aligned with the middle grid row.
        int outY = y + slot;
        ctx.fill(outX, outY, outX + slot, outY + slot, COL_SLOT_BG);
        drawRectBorder(ctx, outX, outY, slot, slot, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, outY + 1);
        }

        // Crafting table marker
        drawStationLabel(ctx, x, y + gridH + 3, new ItemStack(Items.CRAFTING_TABLE), Component.literal("Crafting Table"));

        // 54 px of grid plus 11 for the station label below it, 65 in total.
        return gridH + 11;
    }

    private int drawDriedGhastWorkbenchRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        int slot = RECIPE_SLOT;

        // Slots start 6 px in and 10 px down, leaving room above the row.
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

        // With two ingredients the arrow sits 36 + 8 px right of leftX.
        int arrowX = leftX + slot * e.ingredients.length + 8;
        int arrowY = slotY + 4;
        ctx.drawString(this.font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        int outX = arrowX + 12;
        ctx.fill(outX, slotY, outX + slot, slotY + slot, COL_SLOT_BG);
        drawRectBorder(ctx, outX, slotY, slot, slot, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, slotY + 1);
        }

        // The label goes 13 px below the slot row's top, i.e. 3 px under the slots.
        drawStationLabel(ctx, x, y + slot + 13, new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()),
                Component.literal("Dried Ghast Workbench"));

        // 18 + 21 = 39 px, covering the offset slot row and the label.
        return slot + 21;
    }

    private void drawStationMarker(GuiGraphics ctx, ItemStack stack, int x, int y) {
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        // At 0.65 the 16 px item icon is drawn about 10 px across.
        pose.scale(STATION_MARKER_SCALE, STATION_MARKER_SCALE);
        ctx.renderItem(stack, 0, 0);
        pose.popMatrix();
    }

    private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
        int iconX = x + 6;
        drawStationMarker(ctx, stationStack, iconX, y - 1);

        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        // The name starts 12 px right of the icon and is shifted down 2 px to line up with the
        // small icon.
        pose.translate(iconX + 12, y + 2);
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(this.font, label, 0, 0, COL_HOVER, false);
        pose.popMatrix();
    }

    /**
     * Simple rectangle border helper (1px) for GuiGraphics.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        // Top + bottom
        ctx.fill(x, y, x + w, y + 1, color);
        // The border is drawn inside the w-by-h box as four 1 px strips whose corners overlap,
        // leaving a 16x16 interior in an 18 px slot.
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        // Left + right
        ctx.fill(x, y, x + 1, y + h, color);
        // The right strip is the box's last pixel column, at x + w - 1.
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }
}
