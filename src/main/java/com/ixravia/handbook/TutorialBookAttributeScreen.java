/*
 * Draws a two-page handbook screen: health and speed upgrade items sit in clickable icon grids on
 * the left page, and details of the chosen item appear on the right page. recalcLayout fits the
 * book texture into the window. render and mouseClicked both map the mouse back into unscaled book
 * coordinates using the same drawLeft, drawTop and scale, so hit tests line up with what is drawn.
 * A click on an icon stores a combined index in selectedItem. Each frame then reads it to show the
 * item's name, its translated comment, and either a drawn recipe or translated obtain text. The
 * back arrow reopens the screen given to the constructor.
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
 * Client-only screen. Every coordinate used by the private draw helpers is in book space, where
 * (0,0) is the top-left of the book image and one unit is one texel of that image before scaling.
 */
@Environment(EnvType.CLIENT)
public class TutorialBookAttributeScreen extends LegacyScreen {
    private static final Identifier TEX_BOOK =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");

    private static final Identifier TEX_LOGO =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_attribute.png");

    private static final Identifier TEX_BACK =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

    private static final Identifier TEX_SELECTER =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");

    /**
     * The book image is the 293×180 region starting at texel (19,1) of a 512×265 texture. The left
     * page spans x 0 to 145, and the right page begins at x 147 after a 1-unit gap.
     */
    private static final int BOOK_TEX_W = 512, BOOK_TEX_H = 265;
    private static final int BOOK_U = 19, BOOK_V = 1;
    private static final int BOOK_SRC_W = 293, BOOK_SRC_H = 180;
    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    /**
     * The back-arrow texture is drawn whole at 23×13, and the selection frame at 20×20, so each is
     * four units wider than a 16-unit item icon and sits 2 units out on every side.
     */
    private static final int ARROW_W = 23, ARROW_H = 13;
    private static final int SEL_W = 20, SEL_H = 20;
    private static final int LOGO_TEX_W = 512, LOGO_TEX_H = 318;
    private static final int MAX_PER_ROW = 3;
    private static final int RECIPE_SLOT = 18;
    private static final int RECIPE_GRID = 3;
    /**
     * Colours are ARGB: a translucent white slot fill and a translucent black slot border for the
     * recipe graphic.
     */
    private static final int COL_SLOT_BG = 0x22FFFFFF;
    private static final int COL_SLOT_BORDER = 0x55000000;
    private static final float STATION_MARKER_SCALE = 0.65F;
    private static final float STATION_TEXT_SCALE = 0.75F;

    /**
     * Also ARGB: a translucent black overlay for the whole window, opaque greys for body text and
     * headings, and a translucent separator line.
     */
    private static final int COL_OVERLAY = 0xB0000000;
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_HOVER = 0xFF909090;
    private static final int COL_SEPARATOR = 0x55606060;

    private static final Style WRAP_STYLE = Style.EMPTY;
    private static final int PAD_X = 10;

    /**
     * LEFT_SHIFT is added to PAD_X on both pages, so labels and text start 14 units in from a
     * page's left edge.
     */
    private static final int LEFT_SHIFT = 4;
    private static final int LEFT_TITLE_Y = 18;
    private static final int ITEM_SIZE = 16;
    private static final int GAP = 8;
    /**
     * SPACING is the 24-unit step between icon origins in a grid. GAP is subtracted once per row
     * when centering, because the last icon in a row has no gap after it.
     */
    private static final int SPACING = ITEM_SIZE + GAP;

    /**
     * Both drawBackArrow and isOverBackArrow read these, so the hit box moves with the drawn
     * arrow.
     */
    private static final int ARROW_X = 16, ARROW_Y = 153;

    /**
     * With six items in rows of three, the health rows sit at y 46 and 70 and end at 86, above the
     * separator at 92. The speed rows at 110 and 134 end at 150, just above the arrow at 153.
     */
    private static final int HEALTH_LABEL_Y = 34, HEALTH_GRID_Y = 46;
    private static final int SEPARATOR_Y = 92;
    private static final int SPEED_LABEL_Y = 98, SPEED_GRID_Y = 110;

    private final Screen parent;
    /**
     * Written by render before drawBackArrow reads it in the same frame.
     */
    private boolean backHovered = false;

    /**
     * Layout state written by recalcLayout and read by both drawing and click mapping, so it has
     * to be current before either runs.
     */
    private int drawLeft;
    private int drawTop;
    private float scale;

    /**
     * -1 means nothing is chosen. Otherwise this is a combined index from getItemAt: 0 to 5 for
     * health items, then 6 to 11 for speed items.
     */
    private int selectedItem = -1;

    /**
     * List order sets both the grid position and the combined index of each item.
     */
    private final List<ItemStack> healthItems = List.of(
            new ItemStack(ModItems.COPPER_HAPPY_GHAST_HEALTH_UPGRADE),
            new ItemStack(ModItems.IRON_HAPPY_GHAST_HEALTH_UPGRADE),
            new ItemStack(ModItems.GOLD_HAPPY_GHAST_HEALTH_UPGRADE),
            new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE),
            new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE)
    );

    private final List<ItemStack> speedItems = List.of(
            new ItemStack(ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE),
            new ItemStack(ModItems.IRON_HAPPY_GHAST_SPEED_UPGRADE),
            new ItemStack(ModItems.GOLD_HAPPY_GHAST_SPEED_UPGRADE),
            new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE),
            new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_SPEED_UPGRADE),
            new ItemStack(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE)
    );

    /**
     * parent is the screen the back arrow reopens.
     */
    public TutorialBookAttributeScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.category.attribute.screen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Layout runs first so getCloseButtonY reads the current drawTop and scale when the button
        // is placed.
        recalcLayout();
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .pos((this.width - 200) / 2, getCloseButtonY())
                .width(200).build());
    }

    /**
     * Picks a uniform scale that fits the book inside a 10-unit margin, with 28 units left free
     * below for the Done button, then centers the book and button as one group.
     */
    private void recalcLayout() {
        int reservedBelow = 28;
        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;
        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        // Capped at 1, so the book is shrunk on small windows but never enlarged. At 320×240: sW =
        // 300/293 ≈ 1.02 and sH = 192/180 ≈ 1.07, so scale = 1, drawLeft = 13, drawTop =
        // (240−208)/2 = 16. At 250×200: scale = 230/293 ≈ 0.785, the drawn size is 230×141,
        // drawLeft = 10, drawTop = 15.
        scale = Math.min(1f, Math.min(sW, sH));
        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);
        int groupH = drawnH + reservedBelow;
        drawLeft = (this.width - drawnW) / 2;
        // The floor of 2 keeps the top edge on screen when the group is taller than the window.
        drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * Places the button 6 units below the drawn book, inside the 28 units recalcLayout reserves.
     * At scale 1 with drawTop 16 this gives 16 + 180 + 6 = 202.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * scale);
        return drawTop + drawnH + 6;
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // The whole window is darkened before the book is drawn over it.
        context.fill(0, 0, this.width, this.height, COL_OVERLAY);

        var m = context.pose();
        // The book is drawn under a translate-then-scale transform, which is popped afterwards so
        // later drawing is unaffected.
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);
        context.blit(RenderPipelines.GUI_TEXTURED, TEX_BOOK,
                0, 0, BOOK_U, BOOK_V, BOOK_SRC_W, BOOK_SRC_H, BOOK_TEX_W, BOOK_TEX_H);
        m.popMatrix();

    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Layout is recomputed every frame, so the mouse mapping below always uses the current
        // window size.
        recalcLayout();
        super.render(context, mouseX, mouseY, deltaTicks);

        // Undoes the translate and scale to get the mouse in book space. With drawLeft 13, drawTop
        // 16 and scale 1, the mouse at (40,175) maps to (27,159), which lies inside the arrow box
        // 16–39 × 153–166.
        float bx = (mouseX - drawLeft) / scale;
        float by = (mouseY - drawTop) / scale;
        backHovered = isOverBackArrow(bx, by);

        var m = context.pose();
        // The book contents are drawn after super.render, under the same transform as the
        // background, so they line up with the book texture.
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
                0.0F, 0.0F, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
    }

    /**
     * The title is centered on the left page using its measured font width, so any translation
     * length stays centered.
     */
    private void drawLeftGrid(GuiGraphics ctx) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.category.attribute.screen");
        int titleX = (PAGE_W - this.font.width(title)) / 2;
        ctx.drawString(this.font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        int labelX = PAD_X + LEFT_SHIFT;

        ctx.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.category.health"),
                labelX, HEALTH_LABEL_Y, COL_HOVER, false);
        // Health items take combined indices from 0.
        drawSectionGrid(ctx, healthItems, 0, HEALTH_GRID_Y);

        ctx.fill(labelX, SEPARATOR_Y, PAGE_W - PAD_X, SEPARATOR_Y + 1, COL_SEPARATOR);

        ctx.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.category.speed"),
                labelX, SPEED_LABEL_Y, COL_HOVER, false);
        // Speed indices continue after the health ones, so one selectedItem value can address
        // either list.
        drawSectionGrid(ctx, speedItems, healthItems.size(), SPEED_GRID_Y);
    }

    /**
     * Lays items out in rows of MAX_PER_ROW and centers each row on its own item count. For six
     * items, each row is 3×24−8 = 64 wide, rowX0 = (146−64)/2 = 41, and columns fall at x 41, 65
     * and 89. A lone item on a last row would get rowW 16 and sit at x 65. getItemAtInSection
     * repeats this math, so both must change together.
     */
    private void drawSectionGrid(GuiGraphics ctx, List<ItemStack> items, int indexOffset, int startY) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;
            int rowStart = row * MAX_PER_ROW;
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);

            int rowW = itemsInRow * SPACING - GAP;
            int rowX0 = (PAGE_W - rowW) / 2;
            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;

            int globalIndex = indexOffset + i;
            // The selection frame is drawn before the icon, 2 units up and left, so the 20×20
            // frame surrounds the 16×16 item drawn on top of it.
            if (globalIndex == selectedItem) {
                ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_SELECTER, x - 2, y - 2,
                        0.0F, 0.0F, SEL_W, SEL_H, SEL_W, SEL_H);
            }

            ctx.renderItem(items.get(i), x, y);
        }
    }

    /**
     * Shows the landing view when nothing valid is selected. Otherwise it stacks the icon and
     * name, the comment section and then the obtain section, moving y down after each one.
     */
    private void drawRightInfo(GuiGraphics ctx) {
        // On the right page, innerW = 146 − 20 − 4 = 122 and x = 147 + 10 + 4 = 161.
        int innerW = PAGE_W - PAD_X * 2 - LEFT_SHIFT;
        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;

        // This range check also guards getSelectedStack, which does no checking of its own.
        if (selectedItem < 0 || selectedItem >= healthItems.size() + speedItems.size()) {
            drawRightDefault(ctx, innerW);
            return;
        }

        ItemStack stack = getSelectedStack();

        int y = 14;
        ctx.renderItem(stack, x, y);
        int nameX = x + ITEM_SIZE + 6;
        // The name wraps to 100 units beside the icon, and at most two lines are drawn.
        int nameW = innerW - (ITEM_SIZE + 6);
        List<FormattedCharSequence> nameLines = wrap(stack.getHoverName(), nameW);
        int nameY = y + 4;
        for (int i = 0; i < Math.min(2, nameLines.size()); i++) {
            ctx.drawString(this.font, nameLines.get(i), nameX, nameY, COL_BASE, false);
            nameY += this.font.lineHeight;
        }
        // y moves below whichever is lower, the icon or the name. With a 9-unit line height, one
        // name line gives max(36, 29) = 36 and two lines give max(36, 38) = 38.
        y = Math.max(y + ITEM_SIZE + 6, nameY + 2);

        // The comment and obtain keys are built from the item's description id plus fixed
        // suffixes.
        String base = stack.getItem().getDescriptionId();
        String commentKey = base + ".tutorial.comment";
        String obtainKey = base + ".tutorial.obtain";

        String comment = getTranslationOrEmpty(commentKey);
        // The comment heading and body are skipped entirely when no translation exists for the
        // key.
        if (!comment.isEmpty()) {
            ctx.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.label.comment"),
                    x, y, COL_HOVER, false);
            y += this.font.lineHeight + 2;
            for (FormattedCharSequence line : wrap(Component.literal(comment), innerW)) {
                // A line is drawn only while y is at most 168, so long text is cut off rather than
                // running past the page.
                if (y > 168) break;
                ctx.drawString(this.font, line, x, y, COL_BASE, false);
                y += this.font.lineHeight;
            }
            y += 4;
        }

        ObtainEntry e = obtainEntryFor(stack);
        // Items with a recipe graphic return here, so their obtain translation is never drawn even
        // if one exists.
        if (e.useGraphic) {
            // Only the heading's start position is checked; the graphic itself is not clipped
            // against 168.
            if (y <= 168) {
                ctx.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"),
                        x, y, COL_HOVER, false);
                y += this.font.lineHeight + 2;
                y += drawRecipeGraphic(ctx, x, y, e);
                y += 2;
            }
            return;
        }

        String obtain = getTranslationOrEmpty(obtainKey);
        // Text-only items fall back to the translated obtain string, which gets the same heading
        // and line cut-off as the comment.
        if (!obtain.isEmpty() && y <= 168) {
            ctx.drawString(this.font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"),
                    x, y, COL_HOVER, false);
            y += this.font.lineHeight + 2;
            for (FormattedCharSequence line : wrap(Component.literal(obtain), innerW)) {
                if (y > 168) break;
                ctx.drawString(this.font, line, x, y, COL_BASE, false);
                y += this.font.lineHeight;
            }
        }
    }

    /**
     * With innerW 122 the logo is 120 wide, so logoScale = 120/512 ≈ 0.234 and logoDrawH =
     * round(318 × 0.234) = 75. logoX = 147 + 13 = 160, and the body text starts at y = 16 + 75 + 2
     * = 93.
     */
    private void drawRightDefault(GuiGraphics ctx, int innerW) {
        int logoDrawW = Math.min(120, innerW);
        float logoScale = (float) logoDrawW / LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);
        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(logoX, logoY);
        // The whole 512×318 logo is drawn at its own scale on top of the book transform, then
        // popped so the body text is unscaled.
        pose.scale(logoScale, logoScale);
        ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_LOGO,
                0, 0, 0.0F, 0.0F, LOGO_TEX_W, LOGO_TEX_H, LOGO_TEX_W, LOGO_TEX_H);
        pose.popMatrix();

        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;
        int y = logoY + logoDrawH + 2;

        Component body = Component.translatable("screen.happy_ghast.tutorial.attribute.default.body");
        for (FormattedCharSequence line : wrap(body, innerW)) {
            if (y > 168) break;
            ctx.drawString(this.font, line, x, y, COL_BASE, false);
            y += this.font.lineHeight;
        }
    }

    /**
     * Precondition: selectedItem is between 0 and the combined size minus 1. drawRightInfo checks
     * this before calling.
     */
    private ItemStack getSelectedStack() {
        if (selectedItem < healthItems.size()) return healthItems.get(selectedItem);
        return speedItems.get(selectedItem - healthItems.size());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the primary button is handled here. The minecraft check guards the setScreen call.
        if (click.button() == 0 && minecraft != null) {
            // Same inverse mapping as render, using the layout from the most recent recalcLayout.
            float bx = ((float) click.x() - drawLeft) / scale;
            float by = ((float) click.y() - drawTop) / scale;
            // The back arrow is tested before the grids.
            if (isOverBackArrow(bx, by)) {
                minecraft.setScreen(parent);
                return true;
            }
            int idx = getItemAt(bx, by);
            // A click that misses every icon leaves the current selection unchanged.
            if (idx >= 0) {
                selectedItem = idx;
                return true;
            }
        }
        // Clicks not consumed above, including ones on the Done button, go on to super.
        return super.mouseClicked(click, doubled);
    }

    /**
     * The health grid is searched first and then the speed grid. The two grids do not overlap, so
     * the order only decides which offset the returned index gets.
     */
    private int getItemAt(float bx, float by) {
        int idx = getItemAtInSection(bx, by, healthItems, 0, HEALTH_GRID_Y);
        if (idx >= 0) return idx;
        return getItemAtInSection(bx, by, speedItems, healthItems.size(), SPEED_GRID_Y);
    }

    private int getItemAtInSection(float bx, float by, List<ItemStack> items, int indexOffset, int startY) {
        int count = items.size();
        for (int i = 0; i < count; i++) {
            int row = i / MAX_PER_ROW;
            int col = i % MAX_PER_ROW;
            int rowStart = row * MAX_PER_ROW;
            int itemsInRow = Math.min(MAX_PER_ROW, count - rowStart);

            int rowW = itemsInRow * SPACING - GAP;
            int rowX0 = (PAGE_W - rowW) / 2;
            int x = rowX0 + col * SPACING;
            int y = startY + row * SPACING;

            // Both bounds are inclusive, so each icon's hit area spans 17 units per axis: x to
            // x+16.
            if (bx >= x && bx <= x + ITEM_SIZE && by >= y && by <= y + ITEM_SIZE) {
                return indexOffset + i;
            }
        }
        return -1;
    }

    private boolean isOverBackArrow(float bx, float by) {
        return bx >= ARROW_X && bx <= ARROW_X + ARROW_W && by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
    }

    /**
     * The text is copied and given the empty style before splitting, so each line is at most
     * maxWidth wide in that style.
     */
    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        FormattedText styled = text.copy().setStyle(WRAP_STYLE);
        return this.font.split(styled, maxWidth);
    }

    /**
     * An untranslated key resolves to the key string itself, so matching the key is read as
     * "missing" and turned into an empty string that callers test with isEmpty.
     */
    private static String getTranslationOrEmpty(String key) {
        String s = Component.translatable(key).getString();
        return s.equals(key) ? "" : s;
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Describes how an item is shown as obtained: either a recipe graphic for a workstation, or
     * plain translated text when useGraphic is false.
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
            // A null ingredient array is replaced by one sized to the workstation, and the loop
            // then fills every null slot with EMPTY, so the drawing code never sees null.
            this.ingredients = ingredients == null ? new ItemStack[workstation.slotCount] : ingredients;
            for (int i = 0; i < this.ingredients.length; i++) {
                if (this.ingredients[i] == null) this.ingredients[i] = ItemStack.EMPTY;
            }
        }

        /**
         * The text entry carries no ingredients. drawRightInfo sees useGraphic false and uses the
         * obtain translation instead.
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
         * Pads with EMPTY or truncates the given ingredients to the workstation's slot count.
         * Passing three stacks for the 2-slot workbench keeps the first two, and passing four for
         * the crafting table leaves slots 4 to 8 empty.
         */
        private static ObtainEntry create(Workstation workstation, ItemStack output, ItemStack... ing) {
            ItemStack[] normalized = new ItemStack[workstation.slotCount];
            for (int i = 0; i < normalized.length; i++) {
                normalized[i] = ItemStack.EMPTY;
            }
            if (ing != null) {
                for (int i = 0; i < Math.min(normalized.length, ing.length); i++) {
                    normalized[i] = ing[i] == null ? ItemStack.EMPTY : ing[i];
                }
            }
            return new ObtainEntry(true, workstation, output, normalized);
        }
    }

    /**
     * slotCount sizes every ingredient array: 9 slots read row-major as a 3×3 grid, or 2 slots
     * drawn in a single row.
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
     * Picks a recipe by exact match on the item's description id. Grid ingredients are listed
     * row-major from the top-left, and EMPTY marks unused slots. Any id that does not match gets
     * the text entry.
     */
    private static ObtainEntry obtainEntryFor(ItemStack stack) {
        String k = stack.getItem().getDescriptionId();

        if (k.equals("item.happy_ghast.copper_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    new ItemStack(Items.COPPER_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.COPPER_INGOT),
                    new ItemStack(Items.COPPER_INGOT), new ItemStack(Items.COPPER_INGOT), new ItemStack(Items.COPPER_INGOT),
                    ItemStack.EMPTY, new ItemStack(Items.COPPER_INGOT), ItemStack.EMPTY);
        else if (k.equals("item.happy_ghast.iron_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    new ItemStack(Items.IRON_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.IRON_INGOT),
                    new ItemStack(Items.IRON_INGOT), new ItemStack(Items.IRON_INGOT), new ItemStack(Items.IRON_INGOT),
                    ItemStack.EMPTY, new ItemStack(Items.IRON_INGOT), ItemStack.EMPTY);
        else if (k.equals("item.happy_ghast.gold_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    new ItemStack(Items.GOLD_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.GOLD_INGOT),
                    new ItemStack(Items.GOLD_INGOT), new ItemStack(Items.GOLD_INGOT), new ItemStack(Items.GOLD_INGOT),
                    ItemStack.EMPTY, new ItemStack(Items.GOLD_INGOT), ItemStack.EMPTY);
        else if (k.equals("item.happy_ghast.diamond_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    new ItemStack(Items.DIAMOND), new ItemStack(Items.SNOWBALL), new ItemStack(Items.DIAMOND),
                    new ItemStack(Items.DIAMOND), new ItemStack(Items.DIAMOND), new ItemStack(Items.DIAMOND),
                    ItemStack.EMPTY, new ItemStack(Items.DIAMOND), ItemStack.EMPTY);
        else if (k.equals("item.happy_ghast.netherite_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY,
                    new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE), new ItemStack(Items.NETHERITE_INGOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY);
        else if (k.equals("item.happy_ghast.shiny_happy_ghast_health_upgrade"))
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.NETHER_STAR), ItemStack.EMPTY,
                    new ItemStack(Items.CONDUIT), new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE), new ItemStack(Items.HEAVY_CORE),
                    ItemStack.EMPTY, new ItemStack(Items.MUSIC_DISC_TEARS), ItemStack.EMPTY);
        else if (k.equals("item.happy_ghast.copper_happy_ghast_speed_upgrade"))
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.COPPER_INGOT), ItemStack.EMPTY,
                    new ItemStack(Items.COPPER_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.COPPER_INGOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY);
        else if (k.equals("item.happy_ghast.iron_happy_ghast_speed_upgrade"))
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.IRON_INGOT), ItemStack.EMPTY,
                    new ItemStack(Items.IRON_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.IRON_INGOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY);
        else if (k.equals("item.happy_ghast.gold_happy_ghast_speed_upgrade"))
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.GOLD_INGOT), ItemStack.EMPTY,
                    new ItemStack(Items.GOLD_INGOT), new ItemStack(Items.SNOWBALL), new ItemStack(Items.GOLD_INGOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY);
        else if (k.equals("item.happy_ghast.diamond_happy_ghast_speed_upgrade"))
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, new ItemStack(Items.DIAMOND), ItemStack.EMPTY,
                    new ItemStack(Items.DIAMOND), new ItemStack(Items.SNOWBALL), new ItemStack(Items.DIAMOND),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY);
        else if (k.equals("item.happy_ghast.netherite_happy_ghast_speed_upgrade"))
            return ObtainEntry.graphic(new ItemStack(stack.getItem()),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY,
                    new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE), new ItemStack(Items.NETHERITE_INGOT),
                    ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY);
        else if (k.equals("item.happy_ghast.legendary_happy_ghast_health_upgrade"))
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE),
                    new ItemStack(Items.AMETHYST_SHARD));
        else if (k.equals("item.happy_ghast.legendary_happy_ghast_speed_upgrade"))
            return ObtainEntry.driedGhastWorkbench(new ItemStack(stack.getItem()),
                    new ItemStack(ModItems.NETHERITE_HAPPY_GHAST_SPEED_UPGRADE),
                    new ItemStack(Items.AMETHYST_SHARD));
        else return ObtainEntry.text();
    }

    /**
     * Draws a 3×3 ingredient grid, an arrow, the output slot and a station label, and returns the
     * height it used so the caller can move y down.
     */
    private int drawRecipeGraphic(GuiGraphics ctx, int x, int y, ObtainEntry e) {
        if (e.workstation == Workstation.DRIED_GHAST_WORKBENCH) {
            return drawDriedGhastWorkbenchRecipeGraphic(ctx, x, y, e);
        }

        // The grid is 3 × 18 = 54 units square.
        int gridW = RECIPE_GRID * RECIPE_SLOT;
        int gridH = RECIPE_GRID * RECIPE_SLOT;

        for (int r = 0; r < RECIPE_GRID; r++) {
            for (int c = 0; c < RECIPE_GRID; c++) {
                int sx = x + c * RECIPE_SLOT;
                int sy = y + r * RECIPE_SLOT;

                ctx.fill(sx, sy, sx + RECIPE_SLOT, sy + RECIPE_SLOT, COL_SLOT_BG);
                drawRectBorder(ctx, sx, sy, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);

                // Row-major index: row r, column c reads slot r×3 + c, matching the order in
                // obtainEntryFor.
                ItemStack ing = e.ingredients[r * RECIPE_GRID + c];
                if (ing != null && !ing.isEmpty()) {
                    ctx.renderItem(ing, sx + 1, sy + 1);
                }
            }
        }

        // The arrow sits 6 units right of the grid at x+60, level with the middle row. The output
        // slot follows at x+72.
        int arrowX = x + gridW + 6;
        int arrowY = y + RECIPE_SLOT + 4;
        ctx.drawString(this.font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        int outX = arrowX + 12;
        // outY = y + 27 − 9 = y + 18, which lines the output slot up with the middle grid row.
        int outY = y + (gridH / 2) - (RECIPE_SLOT / 2);
        ctx.fill(outX, outY, outX + RECIPE_SLOT, outY + RECIPE_SLOT, COL_SLOT_BG);
        drawRectBorder(ctx, outX, outY, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);

        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, outY + 1);
        }

        drawStationLabel(ctx, x, y + gridH + 3, new ItemStack(Items.CRAFTING_TABLE),
                Component.literal("Crafting Table"));
        // The label is placed at y+57, and the returned 54 + 11 = 65 also covers the label below
        // the grid.
        return gridH + 11;
    }

    /**
     * Draws the ingredient slots in a row starting at x+6 and y+10. For the 2 slots, the arrow
     * lands at x+6+36+8 = x+50 and the output slot at x+62.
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
        ctx.drawString(this.font, Component.literal("→"), arrowX, arrowY, COL_HOVER, false);

        int outX = arrowX + 12;
        ctx.fill(outX, slotY, outX + RECIPE_SLOT, slotY + RECIPE_SLOT, COL_SLOT_BG);
        drawRectBorder(ctx, outX, slotY, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);

        if (e.output != null && !e.output.isEmpty()) {
            ctx.renderItem(e.output, outX + 1, slotY + 1);
        }

        // The label sits at y + 18 + 13 = y + 31, inside the fixed 39-unit height returned below.
        drawStationLabel(ctx, x, y + RECIPE_SLOT + 13,
                new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()),
                Component.literal("Dried Ghast Workbench"));
        return 39;
    }

    /**
     * Draws the item at 0.65 scale, so a 16-unit icon becomes about 10.4 units. The transform is
     * restored afterwards.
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
     * The icon starts 6 units in, and the 0.75-scale label starts 12 units after it so it clears
     * the shrunken icon.
     */
    private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
        int iconX = x + 6;
        drawStationMarker(ctx, stationStack, iconX, y - 1);

        Matrix3x2fStack pose = ctx.pose();
        pose.pushMatrix();
        pose.translate(iconX + 12, y + 2);
        pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
        ctx.drawString(this.font, label, 0, 0, COL_HOVER, false);
        pose.popMatrix();
    }

    /**
     * Draws four 1-unit strips along the inside edges of the rectangle, leaving the interior
     * untouched so the slot fill shows through.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }
}
