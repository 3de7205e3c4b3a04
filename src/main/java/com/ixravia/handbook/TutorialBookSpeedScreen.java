/*
 * Client-side handbook page that draws an open two-page book scaled to fit the window, with a grid
 * of six speed-upgrade items on the left page and details for the clicked item on the right page.
 * Each frame, render recomputes the layout, maps the mouse into book-local coordinates, and draws
 * everything under a pose translated to drawLeft/drawTop and scaled by scale. mouseClicked does
 * the same mapping, so hit tests in isOverBackArrow and getItemAt share the drawing constants.
 * Clicking an item stores its index in selectedItem, which drawRightInfo reads to show the name,
 * an optional comment translation, and either a recipe graphic from obtainEntryFor or a translated
 * obtain text. The back arrow restores the parent screen and the Done button calls onClose.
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

@Environment(EnvType.CLIENT)
public class TutorialBookSpeedScreen extends LegacyScreen {

    /**
     * Screen restored by mouseClicked when the back arrow is clicked.
     */
    private final Screen parent;

    private static final Identifier TEX_BOOK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier TEX_LOGO = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_speed.png");
    private static final Identifier TEX_BACK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

    private static final Identifier TEX_SELECTER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");

    /**
     * Full size of the book texture sheet; blit receives it so the source region below is read at
     * the right UVs.
     */
    private static final int BOOK_TEX_W = 512;
    private static final int BOOK_TEX_H = 265;

    /**
     * The book spread is the 293x180 region at u 19, v 1 of the sheet, and every book-local
     * coordinate is measured from its top-left corner.
     */
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;
    private static final int BOOK_SRC_W = 293;
    private static final int BOOK_SRC_H = 180;

    /**
     * Each page is 146 wide, so the right page starts at x 147 in book-local space.
     */
    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    /**
     * The logo sheet is drawn whole and then scaled down to its target width in drawRightDefault.
     */
    private static final int LOGO_TEX_W = 512;
    private static final int LOGO_TEX_H = 318;

    private static final int ARROW_W = 23;
    private static final int ARROW_H = 13;

    private static final int SEL_W = 20;
    private static final int SEL_H = 20;

    /**
     * The left grid wraps after three items, so six items make two full rows.
     */
    private static final int MAX_PER_ROW = 3;
    /**
     * A recipe slot is 18 px so a 16 px item fits with a 1 px inset on each side.
     */
    private static final int RECIPE_SLOT = 18;
    private static final int RECIPE_GRID = 3;

    /**
     * Colors are ARGB; the slot background is mostly transparent white and the border
     * half-transparent black.
     */
    private static final int COL_SLOT_BG = 0x22FFFFFF;
    private static final int COL_SLOT_BORDER = 0x55000000;
    private static final float STATION_MARKER_SCALE = 0.65f;
    private static final float STATION_TEXT_SCALE = 0.75f;

    private static final int COL_OVERLAY = 0xB0000000;

    private static final int COL_BASE = 0xFF404040;
    private static final int COL_HOVER = 0xFF909090;

    private static final Style WRAP_STYLE = Style.EMPTY;

    private static final int PAD_X = 10;
    private static final int LEFT_SHIFT = 4;
    private static final int LEFT_TITLE_Y = 18;
    private static final int ITEM_SIZE = 16;
    private static final int GAP = 8;
    /**
     * Step between grid items: 16 px icon plus 8 px gap, so 24.
     */
    private static final int SPACING = ITEM_SIZE + GAP;

    /**
     * Back arrow position in book-local units, near the bottom-left of the left page: x 16, y 153.
     */
    private static final int ARROW_X = PAD_X + 6;
    private static final int ARROW_Y = 153;

    /**
     * Written by recalcLayout and read by render, mouseClicked and getCloseButtonY to convert
     * between screen and book coordinates.
     */
    private int drawLeft;
    private int drawTop;
    private float scale;

    private boolean backHovered = false;
    private int hoveredItem = -1;
    /**
     * Index into speedItems, or -1 while nothing is selected, in which case the right page shows
     * the logo and default text.
     */
    private int selectedItem = -1;

    /**
     * List order sets each item's grid position and the index stored in selectedItem.
     */
    private final List<ItemStack> speedItems = List.of(
            new ItemStack(ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE),
            new ItemStack(ModItems.IRON_HAPPY_GHAST_SPEED_UPGRADE),
            new ItemStack(ModItems.GOLD_HAPPY_GHAST_SPEED_UPGRADE),
            new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE),
            new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_SPEED_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE)
    );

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

    public TutorialBookSpeedScreen(Screen parent) {
        // The same translation key is drawn again as the left-page title.
        super(Component.translatable("screen.happy_ghast.tutorial.category.speed.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Must run before the button is built, because getCloseButtonY reads the scale and drawTop
        // it sets.
        recalcLayout();

        // The Done button is centered horizontally, 200 wide, placed once here; render recomputes
        // the book layout but does not move it.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .pos((this.width - 200) / 2, getCloseButtonY())
                .width(200)
                .build());
    }

    /**
     * Fits the book into the window minus a 10 px margin per side and 28 px reserved below for the
     * button, never enlarging past 1.0. Example at 320x200: maxW 300, maxH 152, sW 1.02, sH 0.844,
     * scale 0.844, drawn 247x152, drawLeft (320-247)/2 = 36, groupH 180, drawTop max(2, 10) = 10.
     */
    private void recalcLayout() {
        int reservedBelow = 28;
        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;

        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        this.scale = Math.min(1.0f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);

        int groupH = drawnH + reservedBelow;

        this.drawLeft = (this.width - drawnW) / 2;
        // The book and reserved strip are centered together, with the top held at least 2 px from
        // the window edge.
        this.drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * The button sits 6 px below the drawn book bottom, inside the 28 px reserved strip.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * scale);
        return drawTop + drawnH + 6;
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // The dark overlay is filled first so the scaled book texture draws over it.
        context.fill(0, 0, this.width, this.height, COL_OVERLAY);

        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        context.blit(RenderPipelines.GUI_TEXTURED, TEX_BOOK, 0, 0, BOOK_U, BOOK_V, BOOK_SRC_W, BOOK_SRC_H, BOOK_TEX_W, BOOK_TEX_H);

        m.popMatrix();
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Layout is recomputed every frame so the book tracks the current window size before
        // anything is drawn or hit-tested.
        recalcLayout();
        super.render(context, mouseX, mouseY, deltaTicks);

        // Screen-to-book mapping, the inverse of the pose set up below; e.g. mouse (100, 50) with
        // drawLeft 67, drawTop 16 and scale 1 gives (33, 34).
        float bx = (mouseX - drawLeft) / scale;
        float by = (mouseY - drawTop) / scale;

        backHovered = isOverBackArrow(bx, by);
        hoveredItem = getItemAt(bx, by);

        Matrix3x2fStack m = context.pose();
        // Everything drawn until popMatrix uses book-local coordinates; the pop keeps the
        // transform from leaking into later rendering.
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
        ctx.blit(RenderPipelines.GUI_TEXTURED, tex, ARROW_X, ARROW_Y, 0, 0, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
    }

    private void drawLeftGrid(GuiGraphics ctx) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.speed.screen");
        // The title is centered within the left page's 146 px width.
        int titleX = (PAGE_W - font.width(title)) / 2;
        ctx.drawString(font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        // Items start 10 px below the title line; getItemAt repeats this value and the row math
        // below, so the two must change together.
        int startY = LEFT_TITLE_Y + font.lineHeight + 10;
        int count = speedItems.size();

        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;

            int rowStart = row * MAX_PER_ROW;
            // Each row is centered by its actual item count. With six items a row is 3*16 + 2*8 =
            // 64 wide, so rowX0 = (146-64)/2 = 41 and items sit at x 41, 65 and 89; a lone last
            // item would get rowX0 65.
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);
            int rowW = (itemsInRow * ITEM_SIZE) + ((itemsInRow - 1) * GAP);
            int rowX0 = (PAGE_W - rowW) / 2;

            int x = rowX0 + (col * SPACING);
            int y = startY + (row * SPACING);

            ItemStack stack = speedItems.get(i);

            if (i == selectedItem) {
                // The 20x20 selector is shifted 2 px up and left so it frames the 16 px icon
                // evenly.
                ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_SELECTER, x - 2, y - 2, 0, 0, SEL_W, SEL_H, SEL_W, SEL_H);
            }

            ctx.renderItem(stack, x, y);
        }
    }

    private void drawRightInfo(GuiGraphics ctx) {
        // Text width 122 on the right page, starting 15 px into it at x 162.
        int innerW = PAGE_W - 24;
        int x = RIGHT_PAGE_X + 15;

        if (selectedItem >= 0 && selectedItem < speedItems.size()) {
            ItemStack stack = speedItems.get(selectedItem);

            int y = 14;

            ctx.renderItem(stack, x, y);

            int nameX = x + ITEM_SIZE + 6;
            int nameW = innerW - (ITEM_SIZE + 6);

            List<FormattedCharSequence> nameLines = wrap(stack.getHoverName(), nameW);
            int nameY = y + 4;
            // At most two wrapped name lines are drawn, starting 4 px below the icon top.
            for (int i = 0; i < Math.min(2, nameLines.size()); i++) {
                ctx.drawString(font, nameLines.get(i), nameX, nameY, COL_BASE, false);
                nameY += font.lineHeight;
            }

            // Content continues below whichever is lower, icon or name. With y 14 and a 9 px line
            // height, two name lines end at 36, so y = max(36, 38) = 38.
            y = Math.max(y + ITEM_SIZE + 6, nameY + 2);

            // Comment and obtain texts come from translation keys built by suffixing the item's
            // description id.
            String base = stack.getItem().getDescriptionId();
            String commentKey = base + ".tutorial.comment";
            String obtainKey = base + ".tutorial.obtain";

            String comment = getTranslationOrEmpty(commentKey);
            if (!comment.isEmpty()) {
                ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.comment"), x, y, COL_HOVER, false);
                y += font.lineHeight + 2;
                for (FormattedCharSequence line : wrap(Component.literal(comment), innerW)) {
                    // 168 is the bottom cutoff in book-local units for the 180-high book; lines
                    // past it are dropped.
                    if (y > 168) break;
                    ctx.drawString(font, line, x, y, COL_BASE, false);
                    y += font.lineHeight;
                }
                y += 4;
            }

            ObtainEntry recipe = obtainEntryFor(stack);
            // A recipe graphic takes precedence: the obtain translation is then never drawn, and
            // if y is already past 168 nothing is drawn for obtaining.
            if (recipe.useGraphic) {
                if (y <= 168) {
                    ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_HOVER, false);
                    y += font.lineHeight + 2;
                    y += drawRecipeGraphic(ctx, x, y, recipe) + 2;
                }
                return;
            }

            String obtain = getTranslationOrEmpty(obtainKey);
            if (!obtain.isEmpty() && y <= 168) {
                ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), x, y, COL_HOVER, false);
                y += font.lineHeight + 2;
                for (FormattedCharSequence line : wrap(Component.literal(obtain), innerW)) {
                    if (y > 168) break;
                    ctx.drawString(font, line, x, y, COL_BASE, false);
                    y += font.lineHeight;
                }
            }
            return;
        }

        drawRightDefault(ctx, innerW);
    }

    private void drawRightDefault(GuiGraphics ctx, int innerW) {
        // Logo width is min(120, 122) = 120, scale 120/512 = 0.234, height round(318*0.234) = 75;
        // it is centered on the right page at x 160, and body text starts at y 16+75+2 = 93.
        int logoDrawW = Math.min(120, innerW);
        float logoScale = (float) logoDrawW / LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);
        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);
        ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_LOGO, 0, 0, 0, 0, LOGO_TEX_W, LOGO_TEX_H, LOGO_TEX_W, LOGO_TEX_H);
        m.popMatrix();

        int x = RIGHT_PAGE_X + 15;
        int y = logoY + logoDrawH + 2;

        Component body = Component.translatable("screen.happy_ghast.tutorial.speed.default.body");
        for (FormattedCharSequence line : wrap(body, innerW)) {
            if (y > 168) break;
            ctx.drawString(font, line, x, y, COL_BASE, false);
            y += font.lineHeight;
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the left button is handled here, and only while the client reference is set; other
        // clicks fall through to the superclass.
        if (click.button() == 0 && minecraft != null) {
            // Same screen-to-book mapping as render, recomputed from the click position so it does
            // not depend on the last frame's hover values.
            float bx = ((float) click.x() - drawLeft) / scale;
            float by = ((float) click.y() - drawTop) / scale;

            // The back arrow is checked before the item grid, so it wins if the two ever overlap.
            if (isOverBackArrow(bx, by)) {
                minecraft.setScreen(parent);
                return true;
            }

            int idx = getItemAt(bx, by);
            if (idx >= 0 && idx < speedItems.size()) {
                // Selection persists until another item is clicked; clicking empty space leaves it
                // unchanged.
                selectedItem = idx;
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    private boolean isOverBackArrow(float bx, float by) {
        // Edges are inclusive, so the hit area extends one unit past the 23x13 texture on the
        // right and bottom.
        return bx >= ARROW_X && bx <= ARROW_X + ARROW_W && by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
    }

    /**
     * Returns the grid index whose 16 px icon contains the book-local point, using the same layout
     * as drawLeftGrid, or -1 if none.
     */
    private int getItemAt(float bx, float by) {
        int startY = LEFT_TITLE_Y + font.lineHeight + 10;
        int count = speedItems.size();

        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;

            int rowStart = row * MAX_PER_ROW;
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);
            int rowW = (itemsInRow * ITEM_SIZE) + ((itemsInRow - 1) * GAP);
            int rowX0 = (PAGE_W - rowW) / 2;

            int x = rowX0 + (col * SPACING);
            int y = startY + (row * SPACING);

            if (bx >= x && bx <= x + ITEM_SIZE && by >= y && by <= y + ITEM_SIZE) {
                return i;
            }
        }
        return -1;
    }

    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        // The component is copied and its style replaced with the empty style before splitting to
        // maxWidth, so the original is not modified.
        FormattedText styled = text.copy().setStyle(WRAP_STYLE);
        return font.split(styled, maxWidth);
    }

    /**
     * A translatable component with no translation renders as its key, so a result equal to the
     * key is treated as missing and returned as empty, which callers use to skip that section.
     */
    private static String getTranslationOrEmpty(String key) {
        String s = Component.translatable(key).getString();
        return s.equals(key) ? "" : s;
    }

    private enum Workstation {
        /**
         * slotCount sets the ingredient array length: 9 for the 3x3 crafting grid, 2 for the
         * workbench row.
         */
        CRAFTING_TABLE(9),
        DRIED_GHAST_WORKBENCH(2);

        final int slotCount;

        Workstation(int slotCount) {
            this.slotCount = slotCount;
        }
    }

    /**
     * Describes how to show where an item comes from; the constructor replaces null output and
     * null slots with ItemStack.EMPTY.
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
            // A null ingredients array becomes one of slotCount length, then the loop fills its
            // nulls.
            this.ingredients = ingredients == null ? new ItemStack[workstation.slotCount] : ingredients;
            for (int i = 0; i < this.ingredients.length; i++) {
                if (this.ingredients[i] == null) this.ingredients[i] = ItemStack.EMPTY;
            }
        }

        static ObtainEntry text() {
            // Marks an item with no recipe graphic, telling drawRightInfo to fall back to the
            // obtain translation text.
            return new ObtainEntry(false, Workstation.CRAFTING_TABLE, ItemStack.EMPTY, new ItemStack[0]);
        }

        static ObtainEntry graphic(ItemStack output, ItemStack... ing) {
            return create(Workstation.CRAFTING_TABLE, output, ing);
        }

        static ObtainEntry driedGhastWorkbench(ItemStack output, ItemStack... ing) {
            return create(Workstation.DRIED_GHAST_WORKBENCH, output, ing);
        }

        /**
         * Normalizes ingredients to exactly slotCount entries: extra ones are cut off and missing
         * or null ones become EMPTY, e.g. three given for a crafting table fill slots 0 to 2 and
         * leave 3 to 8 empty.
         */
        private static ObtainEntry create(Workstation workstation, ItemStack output, ItemStack... ing) {
            ItemStack[] normalized = new ItemStack[workstation.slotCount];
            for (int i = 0; i < normalized.length; i++) normalized[i] = ItemStack.EMPTY;
            if (ing != null) {
                for (int i = 0; i < Math.min(normalized.length, ing.length); i++) {
                    normalized[i] = ing[i] == null ? ItemStack.EMPTY : ing[i];
                }
            }
            return new ObtainEntry(true, workstation, output, normalized);
        }
    }

    private static ObtainEntry obtainEntryFor(ItemStack stack) {
        // Recipes are chosen by exact description id; any unmatched item gets a text entry.
        String k = stack.getItem().getDescriptionId();

        // Slot order for crafting-table recipes: left-to-right, top-to-bottom.
        if (k.equals("item.happy_ghast.copper_happy_ghast_speed_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.COPPER_INGOT), ItemStack.EMPTY,
                    new ItemStack(Items.COPPER_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.COPPER_INGOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        if (k.equals("item.happy_ghast.iron_happy_ghast_speed_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.IRON_INGOT), ItemStack.EMPTY,
                    new ItemStack(Items.IRON_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.IRON_INGOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        if (k.equals("item.happy_ghast.gold_happy_ghast_speed_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.GOLD_INGOT), ItemStack.EMPTY,
                    new ItemStack(Items.GOLD_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.GOLD_INGOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        if (k.equals("item.happy_ghast.diamond_happy_ghast_speed_upgrade")) {
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.DIAMOND), ItemStack.EMPTY,
                    new ItemStack(Items.DIAMOND), new ItemStack(Items.SNOWBALL), new ItemStack(Items.DIAMOND),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        if (k.equals("item.happy_ghast.netherite_happy_ghast_speed_upgrade")) {
            // This recipe uses only the middle row: template in slot 3, diamond speed upgrade in
            // slot 4, netherite ingot in slot 5.
            return ObtainEntry.graphic(
                    new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY,
                    new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                    new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE),
                    new ItemStack(Items.NETHERITE_INGOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY
            );
        }

        if (k.equals("item.happy_ghast.legendary_happy_ghast_speed_upgrade")) {
            // The two ingredients fill the workbench's two slots in order.
            return ObtainEntry.driedGhastWorkbench(
                    new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_SPEED_UPGRADE),
                    new ItemStack(Items.AMETHYST_SHARD)
            );
        }

        return ObtainEntry.text();
    }

    /**
     * Draws the recipe at (x, y) and returns the height used, which drawRightInfo adds to y.
     */
    private int drawRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        if (e.workstation == Workstation.DRIED_GHAST_WORKBENCH) {
            return drawDriedGhastWorkbenchRecipeGraphic(ctx, x, y, e);
        }

        // The 3x3 grid is 54 px square and slot r, c reads ingredient r*3 + c.
        int gridW = RECIPE_GRID * RECIPE_SLOT;
        int gridH = RECIPE_GRID * RECIPE_SLOT;

        for (int r = 0; r < RECIPE_GRID; r++) {
            for (int c = 0; c < RECIPE_GRID; c++) {
                int sx = x + (c * RECIPE_SLOT);
                int sy = y + (r * RECIPE_SLOT);
                ctx.fill(sx, sy, sx + RECIPE_SLOT, sy + RECIPE_SLOT, COL_SLOT_BG);
                drawRectBorder(ctx, sx, sy, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);

                ItemStack ing = e.ingredients[(r * RECIPE_GRID) + c];
                if (ing != null && !ing.isEmpty()) {
                    ctx.renderItem(ing, sx + 1, sy + 1);
                }
            }
        }

        // The arrow sits 6 px right of the grid at x+60 and the output slot at x+72, both
        // vertically centered on the grid; the output slot top is y+18.
        int arrowX = x + gridW + 6;
        int arrowY = y + ((gridH - font.lineHeight) / 2);
        ctx.drawString(font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        int outX = arrowX + 12;
        int outY = y + ((gridH - RECIPE_SLOT) / 2);
        ctx.fill(outX, outY, outX + RECIPE_SLOT, outY + RECIPE_SLOT, COL_SLOT_BG);
        drawRectBorder(ctx, outX, outY, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, outY + 1);
        }

        drawStationLabel(
                ctx,
                x,
                y + gridH + 3,
                new ItemStack(Items.CRAFTING_TABLE),
                Component.literal("Crafting Table")
        );

        // Covers the 54 px grid plus the station label placed 3 px below it.
        return gridH + 11;
    }

    private int drawDriedGhastWorkbenchRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        // The two slots start 6 px in and 10 px down; the arrow follows 8 px after them at x+50
        // and the output slot at x+62.
        int leftX = x + 6;
        int slotY = y + 10;

        for (int i = 0; i < e.ingredients.length; i++) {
            int sx = leftX + (i * RECIPE_SLOT);
            ctx.fill(sx, slotY, sx + RECIPE_SLOT, slotY + RECIPE_SLOT, COL_SLOT_BG);
            drawRectBorder(ctx, sx, slotY, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);

            ItemStack ing = e.ingredients[i];
            if (ing != null && !ing.isEmpty()) {
                ctx.renderItem(ing, sx + 1, slotY + 1);
            }
        }

        int arrowX = leftX + (e.ingredients.length * RECIPE_SLOT) + 8;
        int arrowY = slotY + 4;
        ctx.drawString(font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        int outX = arrowX + 12;
        ctx.fill(outX, slotY, outX + RECIPE_SLOT, slotY + RECIPE_SLOT, COL_SLOT_BG);
        drawRectBorder(ctx, outX, slotY, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);
        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, slotY + 1);
        }

        // The label sits at y+31, just below the 18 px slots.
        drawStationLabel(
                ctx,
                x,
                y + RECIPE_SLOT + 13,
                new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()),
                Component.literal("Dried Ghast Workbench")
        );

        // Fixed height: unlike the grid version it does not scale with slot count.
        return 39;
    }

    private void drawStationMarker(GuiGraphics ctx, ItemStack stack, int x, int y) {
        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        // At 0.65 the 16 px item icon draws about 10 px wide.
        pose.scale(STATION_MARKER_SCALE, STATION_MARKER_SCALE);
        ctx.renderItem(stack, 0, 0);
        pose.popMatrix();
    }

    private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
        int iconX = x + 6;
        drawStationMarker(ctx, stationStack, iconX, y - 1);

        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        // The label text starts 12 px right of the icon, 3 px lower, and is drawn at 0.75 scale
        // inside its own push/pop.
        pose.translate(iconX + 12, y + 2);
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(font, label, 0, 0, COL_HOVER, false);
        pose.popMatrix();
    }

    /**
     * Draws a 1 px outline as four fills inside the given rectangle; the corners are covered
     * twice.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game from pausing while this screen is open.
        return false;
    }
}
