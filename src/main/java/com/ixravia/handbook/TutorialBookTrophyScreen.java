/*
 * Shows a two-page trophy book. The left page lists the trophies whose required tag the server has
 * reported, the right page shows the selected trophy's details or a default logo and text, and a
 * bottom counter shows how many of the six defined trophies are unlocked. Tags arrive through
 * receiveTagsFromServer into static volatile fields after the screen sends a request packet, and
 * every list, count and detail path stays empty until TAGS_RECEIVED is set. Each frame, render
 * recomputes the scaled layout, clamps scrolling and places the reclaim button, then draws
 * everything in unscaled book units under a translate-and-scale pose. Mouse handlers convert
 * screen coordinates into the same book units to hit-test the back arrow, the scrollbar and the
 * list rows, and the selected row drives both the right page and the reclaim request.
 */
package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;
import com.ixravia.screen.GuiGraphics;
import com.ixravia.screen.LegacyScreen;
import com.ixravia.screen.ServerSenderHandbook;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;

import org.joml.Matrix3x2fStack;

/**
 * Client-only. Each instance keeps its own selection, hover and scroll state, while the received
 * tags live in static fields shared by every instance.
 */
@Environment(EnvType.CLIENT)
public class TutorialBookTrophyScreen extends LegacyScreen {
    private static final AtomicBoolean S2C_SETUP_DONE = new AtomicBoolean(false);

    /**
     * Holds the last tag list received. It is static, so a screen opened later still shows the
     * previous reply before its own request is answered, and volatile, so a write on one thread is
     * seen by the thread that renders.
     */
    private static volatile List<String> LAST_TAGS = List.of();
    /**
     * Days left before reclaiming is allowed, kept at zero or more; zero is the value that makes
     * the reclaim button active.
     */
    private static volatile int LAST_GLOBAL_REMAINING_DAYS = 0;
    /**
     * Set once any reply has arrived and never cleared here. It separates "no reply yet", where
     * the list draws nothing, from "reply with no matching tags", where the empty-list message is
     * drawn.
     */
    private static volatile boolean TAGS_RECEIVED = false;

    private static void ensureS2CRegistered() {
        // 仅首次调用生效；tag 由客户端主动拉取，这里无需注册任何内容。
        if (!S2C_SETUP_DONE.compareAndSet(false, true)) return;
    }

    /**
     * A null list becomes empty and the tags are copied, so later changes to the caller's list do
     * not reach the screen; negative days clamp to 0. The flag is written last, so a reader that
     * sees it set through the volatile field also sees the tags and days written before it.
     */
    public static void receiveTagsFromServer(List<String> tags, int globalRemainingDays) {
        LAST_TAGS = tags == null ? List.of() : List.copyOf(tags);
        LAST_GLOBAL_REMAINING_DAYS = Math.max(0, globalRemainingDays);
        TAGS_RECEIVED = true;
    }

    private static final Identifier TEX_BOOK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier TEX_LOGO = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_trophy.png");
    private static final Identifier TEX_BACK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
    private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");
    private static final Identifier TEX_SELECTER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");

    private static final Identifier TEX_CHRISTMAS_TROPHY = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/trophies/icon_christmas_trophy.png");
    private static final Identifier TEX_NEW_YEAR_TROPHY = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/trophies/icon_new_year_trophy.png");
    private static final Identifier TEX_FIREWORK_TROPHY = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/trophies/icon_firework_trophy.png");
    private static final Identifier TEX_JUMP_BOOST_TROPHY = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/trophies/icon_jump_boost_trophy.png");
    private static final Identifier TEX_TOTEM_TROPHY = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/trophies/icon_totem_trophy.png");
    private static final Identifier TEX_BELL_FLOWER_TROPHY = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/icon_bell_flower.png");

    private static final int BOOK_TEX_W = 512;
    private static final int BOOK_TEX_H = 265;
    /**
     * The drawn book is the 293x180 rectangle starting at (19, 1) of the 512x265 sheet. Every
     * other book-unit coordinate in this class is relative to that rectangle's top-left corner.
     */
    private static final int BOOK_U = 19, BOOK_V = 1, BOOK_SRC_W = 293, BOOK_SRC_H = 180;

    /**
     * The left page spans book x 0..146, and the right page starts at 147 after the 1-unit gap.
     */
    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;
    private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP;

    /**
     * Native logo size; drawRightDefault scales it down to at most 120 units wide.
     */
    private static final int LOGO_TEX_W = 512;
    private static final int LOGO_TEX_H = 318;

    private static final int ARROW_W = 23;
    private static final int ARROW_H = 13;
    private static final int SEL_W = 20;
    private static final int SEL_H = 20;

    /**
     * Text scale for the bottom counter, applied on top of the book scale already on the pose.
     */
    private static final float COUNTER_SCALE = 0.55f;
    private static final int COUNTER_SHIFT_X = 22;
    private static final int COUNTER_PAD_Y = 1;

    /**
     * Reclaim button geometry in book units. Its x is 146 + 1 + 34 = 181, a little into the right
     * page, and getReclaimButtonBookY picks its y between the two bounds below.
     */
    private static final int RECLAIM_BTN_BOOK_W = 78;
    private static final int RECLAIM_BTN_BOOK_H = 20;
    private static final int RECLAIM_BTN_BOOK_X = PAGE_W + PAGE_GAP + 34;
    private static final int RECLAIM_BTN_MIN_Y = 132;
    private static final int RECLAIM_BTN_MAX_Y = 147;

    /**
     * Colors are ARGB with alpha in the leading byte, so 0xB0000000 is a mostly opaque black
     * overlay and the 0x0E and 0x22 values are faint tints.
     */
    private static final int COL_OVERLAY = 0xB0000000;
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_HOVER = 0xFF909090;
    private static final int COL_ROW_HOVER = 0x22FFFFFF;
    private static final int COL_CARD_BG = 0x0EFFFFFF;
    private static final int COL_CARD_BORDER = 0x22000000;

    private static final int COL_SCROLL_TRACK = 0x16000000;
    private static final int COL_SCROLL_TRACK_BORDER = 0x22000000;
    private static final int COL_SCROLL_THUMB = 0x6A7B7368;
    private static final int COL_SCROLL_THUMB_BORDER = 0x33000000;

    /**
     * Empty style that wrap puts on the root component before splitting it into lines.
     */
    private static final Style WRAP_STYLE = Style.EMPTY;

    private static final int PAD_X = 10;
    private static final int LEFT_SHIFT = 4;
    private static final int LEFT_TITLE_Y = 18;

    /**
     * List rows start at book y 36 and are 21 units tall. Icons are 16x16 textures drawn at 0.85
     * in the list and at 3.0 on the right page.
     */
    private static final int LIST_START_Y = 36;
    private static final int LIST_ROW_H = 21;
    private static final int ICON_TEX_W = 16;
    private static final int ICON_TEX_H = 16;
    private static final float LIST_ICON_SCALE = 0.85f;
    private static final float RIGHT_ICON_SCALE = 3.0f;

    private static final int ARROW_X = 16;
    private static final int ARROW_Y = 153;

    /**
     * The scrollbar is 5 wide and sits 4 units right of the list content, and its thumb never gets
     * shorter than 12.
     */
    private static final int SCROLLBAR_W = 5;
    private static final int SCROLLBAR_GAP = 4;
    private static final int SCROLLBAR_MIN_THUMB_H = 12;

    /**
     * A player must hold one of these tags to see the matching trophy. Matching ignores case, and
     * the same string is sent back to the server in a reclaim request.
     */
    private static final String TAG_TROPHY_CHRISTMAS = "happy_ghast:christmas_reward_2025";
    private static final String TAG_TROPHY_NEW_YEAR = "happy_ghast:new_year_reward_2025";
    private static final String TAG_TROPHY_FIREWORK = "happy_ghast:compensation_1.5.0";
    private static final String TAG_TROPHY_JUMP_BOOST = "happy_ghast:jump_boost";
    private static final String TAG_TROPHY_TOTEM = "happy_ghast:totem";
    private static final String TAG_TROPHY_BELL_FLOWER = "happy_ghast:bell_flower_event";

    /**
     * Screen restored when the back arrow is clicked.
     */
    private final Screen parent;
    /**
     * Screen-space top-left of the drawn book and its scale factor, recomputed by recalcLayout at
     * init and on each frame. Every hit test divides by scale to get back to book units.
     */
    private int drawLeft, drawTop;
    private float scale;

    private boolean backHovered = false;
    /**
     * hoveredIndex and selectedIndex are positions in the filtered visible list, not in trophies,
     * and -1 means none.
     */
    private int hoveredIndex = -1;
    private int selectedIndex = -1;
    /**
     * This flag is per instance, so each newly constructed screen asks the server once, and a
     * re-init of the same instance does not ask again.
     */
    private boolean requestSent = false;
    private Button doneButton;
    private Button reclaimButton;

    /**
     * Index of the first visible list entry, kept in 0..getMaxScrollIndex by clampScrollIndex.
     */
    private int trophyScrollIndex = 0;
    /**
     * Set when the thumb is grabbed. The offset is the grab point's distance from the thumb top in
     * book units, so the thumb does not jump under the cursor while it is dragged.
     */
    private boolean draggingScrollbar = false;
    private double scrollbarDragOffset = 0.0D;

    /**
     * One trophy: translation keys for its name, description and reward text, its icon, the tag
     * that unlocks it, and the item named in a reclaim request.
     */
    private record TrophyEntry(String labelKey, Identifier iconTex, String descKey, String rewardKey, String requiredTag, Item reclaimItem) {}

    /**
     * Display order of the trophies. Filtering keeps this order, so visible list positions follow
     * it.
     */
    private final List<TrophyEntry> trophies = List.of(
            new TrophyEntry("screen.happy_ghast.tutorial.trophy.christmas",
                    TEX_CHRISTMAS_TROPHY,
                    "screen.happy_ghast.tutorial.trophy.christmas.desc",
                    "screen.happy_ghast.tutorial.trophy.christmas.reward",
                    TAG_TROPHY_CHRISTMAS,
                    ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE),
            new TrophyEntry("screen.happy_ghast.tutorial.trophy.new_year",
                    TEX_NEW_YEAR_TROPHY,
                    "screen.happy_ghast.tutorial.trophy.new_year.desc",
                    "screen.happy_ghast.tutorial.trophy.new_year.reward",
                    TAG_TROPHY_NEW_YEAR,
                    ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE),
            new TrophyEntry("screen.happy_ghast.tutorial.trophy.firework",
                    TEX_FIREWORK_TROPHY,
                    "screen.happy_ghast.tutorial.trophy.firework.desc",
                    "screen.happy_ghast.tutorial.trophy.firework.reward",
                    TAG_TROPHY_FIREWORK,
                    ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new TrophyEntry("screen.happy_ghast.tutorial.trophy.jump_boost",
                    TEX_JUMP_BOOST_TROPHY,
                    "screen.happy_ghast.tutorial.trophy.jump_boost.desc",
                    "screen.happy_ghast.tutorial.trophy.jump_boost.reward",
                    TAG_TROPHY_JUMP_BOOST,
                    ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new TrophyEntry("screen.happy_ghast.tutorial.trophy.totem",
                    TEX_TOTEM_TROPHY,
                    "screen.happy_ghast.tutorial.trophy.totem.desc",
                    "screen.happy_ghast.tutorial.trophy.totem.reward",
                    TAG_TROPHY_TOTEM,
                    ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE),
            new TrophyEntry("screen.happy_ghast.tutorial.trophy.bell_flower",
                    TEX_BELL_FLOWER_TROPHY,
                    "screen.happy_ghast.tutorial.trophy.bell_flower.desc",
                    "screen.happy_ghast.tutorial.trophy.bell_flower.reward",
                    TAG_TROPHY_BELL_FLOWER,
                    ModBlocks.BELL_FLOWER_PLANT.asItem())
    );

    public TutorialBookTrophyScreen(Screen parent) {
        super(Component.translatable("screen.happy_ghast.tutorial.trophies.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        ensureS2CRegistered();
        recalcLayout();
        // Selection, scroll and drag are reset on every call of init, so any re-init also clears
        // the current selection.
        this.selectedIndex = -1;
        this.trophyScrollIndex = 0;
        this.draggingScrollbar = false;
        this.scrollbarDragOffset = 0.0D;
        // Sends the request at most once per instance; if the connection is not ready yet, render
        // retries on each frame.
        requestTagsFromServer();
        this.doneButton = addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .pos((this.width - 200) / 2, getCloseButtonY())
                .width(200)
                .build());
        // Created hidden at (0, 0) with its book-unit size. Once a trophy with a reclaim item is
        // selected, updateReclaimButton moves, resizes, labels and shows it on each frame.
        this.reclaimButton = addRenderableWidget(Button.builder(Component.literal("Reclaim"), b -> requestSelectedReclaim())
                .bounds(0, 0, RECLAIM_BTN_BOOK_W, RECLAIM_BTN_BOOK_H)
                .build());
        this.reclaimButton.visible = false;
        this.reclaimButton.active = false;
    }

    /**
     * The guards return before requestSent is set, so a missing client or connection leaves the
     * flag clear and a later call can still send.
     */
    private void requestTagsFromServer() {
        if (requestSent) return;
        if (this.minecraft == null) return;
        if (this.minecraft.getConnection() == null) return;
        requestSent = true;
        ClientPlayNetworking.send(new ServerSenderHandbook.C2SRequestHandbookTagsPayload());
    }

    /**
     * Rechecks the conditions that show the button, since the selection or the tag list may have
     * changed, then sends the trophy's tag with the reclaim item's registry id as a string.
     * Remaining days are not checked here; the button is only active when they reach zero.
     */
    private void requestSelectedReclaim() {
        if (this.minecraft == null || this.minecraft.getConnection() == null) return;
        List<TrophyEntry> visible = getVisibleTrophies();
        if (!shouldShowReclaimButton(visible)) return;
        TrophyEntry entry = visible.get(selectedIndex);
        if (entry.reclaimItem() == null) return;
        Identifier itemId = BuiltInRegistries.ITEM.getKey(entry.reclaimItem());
        if (itemId == null) return;
        ClientPlayNetworking.send(new ServerSenderHandbook.C2SRequestLegendaryReclaimPayload(entry.requiredTag(), itemId.toString()));
    }

    /**
     * Fits the 293x180 book into the screen with a 10-unit margin each side and 28 units kept
     * below for the Done button, and never scales above 1. For a 427x240 screen: maxW 407, maxH
     * 192, scale min(1, 1.39, 1.07) = 1, drawnW 293, drawnH 180, drawLeft (427 - 293) / 2 = 67,
     * drawTop (240 - 208) / 2 = 16. For 320x200: scale 152 / 180 ≈ 0.844, drawn size 247x152,
     * drawLeft 36, drawTop 10.
     */
    private void recalcLayout() {
        final int reservedBelow = 28;
        float maxW = this.width - 20f;
        float maxH = this.height - 20f - reservedBelow;

        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;
        scale = Math.min(1.0f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * scale);
        int drawnH = Math.round(BOOK_SRC_H * scale);

        int groupH = drawnH + reservedBelow;
        drawLeft = (this.width - drawnW) / 2;
        // drawTop stays at 2 or more even when the book and button group are taller than the
        // screen.
        drawTop  = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * The Done button goes 6 units below the drawn book; with drawTop 16 and scale 1 that is y
     * 202, inside the 28 reserved units.
     */
    private int getCloseButtonY() {
        final int drawnH = Math.round(BOOK_SRC_H * scale);
        return drawTop + drawnH + 6;
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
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
        // Layout is recomputed on each frame so the book follows size changes, and the tag request
        // is retried until it has been sent.
        recalcLayout();
        requestTagsFromServer();

        // The visible list is built once per frame and used for clamping, the button, hit tests
        // and drawing, so they all agree on indices.
        List<TrophyEntry> visible = getVisibleTrophies();
        clampScrollIndex(visible.size());
        // The button is placed and labelled before super.render, so its state matches this frame's
        // selection when the widgets are drawn.
        updateReclaimButton(visible);
        super.render(context, mouseX, mouseY, deltaTicks);

        // Mouse position in book units: with drawLeft 67 and scale 1, mouseX 100 gives bx 33; with
        // scale 0.5 it would give 66.
        float bx = (mouseX - drawLeft) / scale;
        float by = (mouseY - drawTop) / scale;
        backHovered = isOverBackArrow(bx, by);
        hoveredIndex = getTrophyAt(bx, by, visible);

        // From here on everything draws in book units. popMatrix must match this push, or later
        // drawing inherits the book scale.
        Matrix3x2fStack m = context.pose();
        m.pushMatrix();
        m.translate(drawLeft, drawTop);
        m.scale(scale, scale);

        drawBackArrow(context);
        drawLeftList(context, visible);
        drawRight(context, visible);
        drawBottomCounter(context);

        m.popMatrix();
    }

    /**
     * Returns the defined trophies whose required tag is present, in definition order. The list is
     * empty until a reply arrives, or when the reply has no tags.
     */
    private List<TrophyEntry> getVisibleTrophies() {
        if (!TAGS_RECEIVED) return List.of();
        if (LAST_TAGS == null || LAST_TAGS.isEmpty()) return List.of();
        return trophies.stream().filter(t -> hasTagIgnoreCase(LAST_TAGS, t.requiredTag())).toList();
    }

    /**
     * Counts the same matches as getVisibleTrophies without building a list, for the bottom
     * counter.
     */
    private int getUnlockedCount() {
        if (!TAGS_RECEIVED) return 0;
        if (LAST_TAGS == null || LAST_TAGS.isEmpty()) return 0;
        int c = 0;
        for (TrophyEntry t : trophies) if (hasTagIgnoreCase(LAST_TAGS, t.requiredTag())) c++;
        return c;
    }

    /**
     * Lowercases with Locale.ROOT so the comparison does not depend on the user's locale. A null
     * or empty required tag never matches, and null entries in tags are skipped.
     */
    private static boolean hasTagIgnoreCase(List<String> tags, String required) {
        if (required == null || required.isEmpty()) return false;
        String r = required.toLowerCase(Locale.ROOT);
        for (String s : tags) if (s != null && s.toLowerCase(Locale.ROOT).equals(r)) return true;
        return false;
    }

    private boolean hasReclaim(TrophyEntry e) {
        return e != null && e.reclaimItem() != null;
    }

    /**
     * True only when a reply has arrived and the selection points at a visible trophy that has a
     * reclaim item. Both the button update and the click handler rely on this check to keep
     * visible.get(selectedIndex) in range.
     */
    private boolean shouldShowReclaimButton(List<TrophyEntry> visible) {
        if (!TAGS_RECEIVED) return false;
        if (visible.isEmpty()) return false;
        if (selectedIndex < 0 || selectedIndex >= visible.size()) return false;
        TrophyEntry e = visible.get(selectedIndex);
        return hasReclaim(e);
    }

    private int getRemainingDays() {
        return Math.max(0, LAST_GLOBAL_REMAINING_DAYS);
    }

    private void updateReclaimButton(List<TrophyEntry> visible) {
        if (reclaimButton == null) return;
        if (!shouldShowReclaimButton(visible)) {
            reclaimButton.visible = false;
            reclaimButton.active = false;
            return;
        }

        TrophyEntry entry = visible.get(selectedIndex);
        // The label shows the wait: 0 days gives "Reclaim" and an active button, 1 gives "1d
        // left", and 3 gives "3d left". Any positive count leaves the button inactive.
        int remainingDays = getRemainingDays();
        Component buttonText;
        if (remainingDays <= 0) {
            buttonText = Component.literal("Reclaim");
        } else if (remainingDays == 1) {
            buttonText = Component.literal("1d left");
        } else {
            buttonText = Component.literal(remainingDays + "d left");
        }

        // Converts book units to screen pixels. The 122-unit text width and card top 6 match
        // drawRight, so the button lands under the text it measures. Width scales from 78 but
        // stays at least 50 (66 at scale 0.844), while height stays 20.
        int innerW = PAGE_W - 24;
        int bookY = getReclaimButtonBookY(entry, innerW, 6);
        int screenX = drawLeft + Math.round(RECLAIM_BTN_BOOK_X * scale);
        int screenY = drawTop + Math.round(bookY * scale);
        int screenW = Math.max(50, Math.round(RECLAIM_BTN_BOOK_W * scale));
        reclaimButton.visible = true;
        reclaimButton.active = remainingDays <= 0;
        reclaimButton.setMessage(buttonText);
        reclaimButton.setX(screenX);
        reclaimButton.setY(screenY);
        reclaimButton.setWidth(screenW);
    }

    /**
     * Switches to the highlighted arrow while the pointer is over it, drawn at its native 23x13 at
     * book (16, 153).
     */
    private void drawBackArrow(GuiGraphics ctx) {
        Identifier tex = backHovered ? TEX_BACK_HOVER : TEX_BACK;
        ctx.blit(RenderPipelines.GUI_TEXTURED, tex, ARROW_X, ARROW_Y, 0, 0, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
    }

    /**
     * Left page: a centered title, then either the empty message, nothing while waiting for a
     * reply, or up to getVisibleSlotCount rows starting at trophyScrollIndex.
     */
    private void drawLeftList(GuiGraphics ctx, List<TrophyEntry> visible) {
        Component title = Component.translatable("screen.happy_ghast.tutorial.trophies.title");
        int titleX = (PAGE_W - font.width(title)) / 2;
        ctx.drawString(font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

        int x0 = PAD_X + LEFT_SHIFT;
        int listW = getLeftListContentWidth(visible.size());
        int visibleSlots = getVisibleSlotCount();

        // Centers the wrapped message vertically between y 36 and 147. Two 9-unit lines give
        // totalH 18 and a start at y 36 + (111 - 18) / 2 = 82, and each line is centered on the
        // 146-unit page.
        if (TAGS_RECEIVED && visible.isEmpty()) {
            Component none = Component.translatable("screen.happy_ghast.tutorial.trophies.none");
            List<FormattedCharSequence> lines = wrap(none, listW);
            int areaTop = LIST_START_Y;
            int areaBottom = 147;
            int totalH = lines.size() * font.lineHeight;
            int y = areaTop + Math.max(0, (areaBottom - areaTop - totalH) / 2);
            for (FormattedCharSequence line : lines) {
                int lx = (PAGE_W - font.width(line)) / 2;
                ctx.drawString(font, line, lx, y, COL_BASE, false);
                y += font.lineHeight;
            }
            return;
        }

        // With no reply yet only the title is shown, so the empty message does not flash before
        // the server answers.
        if (!TAGS_RECEIVED) {
            return;
        }

        // Rows stop at the end of the visible list, so fewer rows than slots are drawn near the
        // end.
        for (int slot = 0; slot < visibleSlots; slot++) {
            int idx = trophyScrollIndex + slot;
            if (idx < 0 || idx >= visible.size()) break;

            // The row rectangle runs from x0 - 2 to x0 + listW + 2 and from rowY - 2 to rowY + 19.
            // getTrophyAt uses the same bounds, so the highlight matches the click area; slot 1
            // has rowY 57.
            int rowY = LIST_START_Y + slot * LIST_ROW_H;
            int hitX0 = x0 - 2;
            int hitY0 = rowY - 2;
            int hitX1 = x0 + listW + 2;
            int hitY1 = rowY + LIST_ROW_H - 2;

            boolean hovered = idx == hoveredIndex;
            boolean selected = idx == selectedIndex;
            if (hovered) ctx.fill(hitX0, hitY0, hitX1, hitY1, COL_ROW_HOVER);
            if (selected) {
                ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_SELECTER, x0 - 2, rowY - 2, 0, 0, SEL_W, SEL_H, SEL_W, SEL_H);
            }

            TrophyEntry e = visible.get(idx);
            drawScaledTextureIcon(ctx, e.iconTex(), x0, rowY, LIST_ICON_SCALE,
                    ICON_TEX_W, ICON_TEX_H);

            // Text starts 22 units after x0 (a 16-unit icon plus a 6-unit gap) and gets the
            // remaining width; drawFittedText shrinks labels wider than that.
            int textX = x0 + ICON_TEX_W + 6;
            int textW = listW - (ICON_TEX_W + 6);
            drawFittedText(ctx, Component.translatable(e.labelKey()), textX, rowY + 5, textW, hovered ? COL_HOVER : COL_BASE);
        }

        drawLeftScrollbar(ctx, visible.size());
    }

    /**
     * Drawn only when there are more entries than slots. The track sits at x 14 + 113 + 4 = 131, y
     * 34, height 115. With six entries and five slots the thumb is round(115 * 5 / 6) = 96 tall
     * and moves 19 units between scroll index 0 and 1.
     */
    private void drawLeftScrollbar(GuiGraphics ctx, int visibleCount) {
        if (!hasScrollableTrophies(visibleCount)) {
            return;
        }

        int trackX = getLeftScrollbarX(visibleCount);
        int trackY = getListViewportTop();
        int trackH = getListViewportHeight();

        ctx.fill(trackX, trackY, trackX + SCROLLBAR_W, trackY + trackH, COL_SCROLL_TRACK);
        drawRectBorder(ctx, trackX, trackY, SCROLLBAR_W, trackH, COL_SCROLL_TRACK_BORDER);

        int thumbY = getScrollbarThumbY(visibleCount);
        int thumbH = getScrollbarThumbHeight(visibleCount);
        ctx.fill(trackX, thumbY, trackX + SCROLLBAR_W, thumbY + thumbH, COL_SCROLL_THUMB);
        drawRectBorder(ctx, trackX, thumbY, SCROLLBAR_W, thumbH, COL_SCROLL_THUMB_BORDER);
    }

    /**
     * The card spans right-page x 149..291 and y 6..170. The first fill extends the card tint up
     * to the top edge of the book, overlapping the main fill by one row.
     */
    private void drawRight(GuiGraphics ctx, List<TrophyEntry> visible) {
        int innerW = PAGE_W - 24;
        int cardX0 = RIGHT_PAGE_X + 2;
        int cardY0 = 6;
        int cardX1 = RIGHT_PAGE_X + PAGE_W - 2;
        int cardY1 = BOOK_SRC_H - 10;

        ctx.fill(cardX0, 0, cardX1, cardY0 + 1, COL_CARD_BG);
        ctx.fill(cardX0, cardY0, cardX1, cardY1, COL_CARD_BG);
        drawRectBorder(ctx, cardX0, cardY0, (cardX1 - cardX0), (cardY1 - cardY0), COL_CARD_BORDER);

        // Falls back to the logo page whenever the selection is not a valid index in the current
        // list, for example before the reply or after the list became shorter.
        if (!TAGS_RECEIVED || visible.isEmpty() || selectedIndex < 0 || selectedIndex >= visible.size()) {
            drawRightDefault(ctx, innerW, cardY0);
            return;
        }

        TrophyEntry e = visible.get(selectedIndex);
        drawRightAchievement(ctx, innerW, cardY0, e);
    }

    /**
     * Stacks a 48-unit icon centered on the right page, the "unlocked" line, the wrapped
     * description and the optional reward block. Each line is drawn only if it ends at or above
     * textBottomLimit, 6 units above the reclaim button. Without a reclaim item the limit is
     * Integer.MAX_VALUE - 6, so nothing is cut. The spacing here must match
     * getAchievementTextEndY, which predicts where this text ends.
     */
    private void drawRightAchievement(GuiGraphics ctx, int innerW, int cardTopY, TrophyEntry e) {
        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;
        int y = cardTopY + 10;

        // bigSize is 48, so the icon's x is 147 + (146 - 48) / 2 = 196, and text then starts at y
        // 16 + 48 + 8 = 72.
        int bigSize = Math.round(16 * RIGHT_ICON_SCALE);
        int bigX = RIGHT_PAGE_X + (PAGE_W - bigSize) / 2;
        int bigY = y;

        int buttonY = hasReclaim(e) ? getReclaimButtonBookY(e, innerW, cardTopY) : Integer.MAX_VALUE;
        int textBottomLimit = buttonY - 6;

        drawScaledTextureAt(ctx, e.iconTex(), bigX, bigY, RIGHT_ICON_SCALE, ICON_TEX_W, ICON_TEX_H);
        y = bigY + bigSize + 8;

        Component unlockedVia = Component.translatable("screen.happy_ghast.tutorial.trophy.unlocked");
        if (y + font.lineHeight <= textBottomLimit) {
            ctx.drawString(font, unlockedVia, x, y, COL_HOVER, false);
        }
        // y advances even when the line was skipped, keeping the layout identical to
        // getAchievementTextEndY.
        y += font.lineHeight + 4;

        Component desc = Component.translatable(e.descKey());
        for (FormattedCharSequence line : wrap(desc, innerW)) {
            if (y + font.lineHeight > textBottomLimit) break;
            ctx.drawString(font, line, x, y, COL_BASE, false);
            y += font.lineHeight;
        }
        y += 6;

        // An untranslated reward key yields an empty string, which drops the reward label and its
        // lines together.
        String rewardText = getTranslationOrEmpty(e.rewardKey());
        if (!rewardText.isEmpty() && y + font.lineHeight <= textBottomLimit) {
            Component rewardLabel = Component.translatable("screen.happy_ghast.tutorial.trophy.reward");
            ctx.drawString(font, rewardLabel, x, y, COL_HOVER, false);
            y += font.lineHeight + 2;
            for (FormattedCharSequence line : wrap(Component.literal(rewardText), innerW)) {
                if (y + font.lineHeight > textBottomLimit) return;
                ctx.drawString(font, line, x, y, COL_BASE, false);
                y += font.lineHeight;
            }
        }
    }

    /**
     * Draws the logo at most 120 units wide: scale 120 / 512 = 0.234375 makes it round(318 *
     * 0.234375) = 75 units tall at (160, 16). The default body is then wrapped below it from y 97.
     * Lines stop once y passes 162, so a line may still start at 162.
     */
    private void drawRightDefault(GuiGraphics ctx, int innerW, int cardTopY) {
        int logoDrawW = Math.min(120, innerW);
        float logoScale = logoDrawW / (float) LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = cardTopY + 10;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);
        ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_LOGO, 0, 0,
                0, 0, LOGO_TEX_W, LOGO_TEX_H, LOGO_TEX_W, LOGO_TEX_H);
        m.popMatrix();

        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;
        int y = logoY + logoDrawH + 6;

        Component body = Component.translatable("screen.happy_ghast.tutorial.trophies.default.body");
        for (FormattedCharSequence line : wrap(body, innerW)) {
            if (y > 162) break;
            ctx.drawString(font, line, x, y, COL_BASE, false);
            y += font.lineHeight;
        }
    }

    /**
     * Shows "unlocked/total" plus a translated suffix at 0.55 scale, centered on book x 49 and
     * kept within 4..(146 - 4 - scaled width). A text 80 wide scales to 44, so x = 49 - 22 = 27.
     * The coordinates are divided by s because the pose is scaled by s: 27 / 0.55 rounds to 49,
     * and 49 * 0.55 ≈ 27 again.
     */
    private void drawBottomCounter(GuiGraphics ctx) {
        if (!TAGS_RECEIVED) return;
        int unlocked = getUnlockedCount();
        int total = trophies.size();
        Component t = Component.literal(unlocked + "/" + total + " ").append(Component.translatable("screen.happy_ghast.tutorial.trophies.unlocked"));

        int y = 167;
        float s = COUNTER_SCALE;

        int textW = font.width(t);
        int x = 49 - Math.round((textW * s) / 2f);

        int minX = 4;
        int maxX = PAGE_W - 4 - Math.round(textW * s);
        if (x < minX) x = minX;
        if (x > maxX) x = maxX;

        int minY = 4;
        int maxY = 170;
        if (y < minY) y = minY;
        if (y > maxY) y = maxY;

        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.scale(s, s);
        ctx.drawString(font, t, Math.round(x / s), Math.round(y / s), COL_HOVER, false);
        m.popMatrix();
    }

    /**
     * Left clicks are tested in priority order: back arrow, scrollbar thumb, scrollbar track, then
     * list rows. Any other click goes to super, so the Done and Reclaim widgets can handle it.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (click.button() == 0 && this.minecraft != null) {
            List<TrophyEntry> visible = getVisibleTrophies();
            float bx = ((float) click.x() - drawLeft) / scale;
            float by = ((float) click.y() - drawTop) / scale;

            if (isOverBackArrow(bx, by)) {
                // Returns straight to the parent screen rather than going through onClose.
                this.minecraft.setScreen(parent);
                return true;
            }

            // Grabbing the thumb records where on the thumb it was grabbed. A click 10 units below
            // the thumb top gives offset 10, which setScrollFromScrollbarPosition subtracts while
            // dragging.
            if (isOverScrollbarThumb(bx, by, visible.size())) {
                draggingScrollbar = true;
                scrollbarDragOffset = by - getScrollbarThumbY(visible.size());
                return true;
            }

            // A track click uses half the thumb height as the offset, so the thumb's middle lands
            // at the cursor. With track top 34, thumb 96, travel 19 and by 100, relative = (100 -
            // 34 - 48) / 19 ≈ 0.95, which rounds to scroll index 1.
            if (isOverScrollbar(bx, by, visible.size())) {
                setScrollFromScrollbarPosition(by, visible.size(), getScrollbarThumbHeight(visible.size()) / 2.0D);
                return true;
            }

            int idx = getTrophyAt(bx, by, visible);
            if (idx >= 0 && idx < visible.size()) {
                selectedIndex = idx;
                return true;
            }
            // selectedIndex 保持 —— 不在列表项上点击时不清空预览（reclaim 按钮通过 reclaimButton 组件处理）
        }
        return super.mouseClicked(click, doubled);
    }

    /**
     * Scrolls only when there are entries beyond the visible slots and the pointer is over the
     * list or scrollbar; otherwise the event goes to super.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        List<TrophyEntry> visible = getVisibleTrophies();
        if (visible.isEmpty()) return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);

        int maxScroll = getMaxScrollIndex(visible.size());
        if (maxScroll <= 0) return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);

        float bx = (float) ((mouseX - drawLeft) / scale);
        float by = (float) ((mouseY - drawTop) / scale);
        if (!isOverListAreaOrScrollbar(bx, by, visible.size())) {
            return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        // Each wheel event moves at least one row: 0.3 still moves one, and 2.0 moves two.
        // Positive amounts scroll toward the top.
        int steps = Math.max(1, (int) Math.round(Math.abs(verticalAmount)));
        if (verticalAmount > 0.0D) {
            trophyScrollIndex -= steps;
        } else if (verticalAmount < 0.0D) {
            trophyScrollIndex += steps;
        }
        clampScrollIndex(visible.size());
        return true;
    }

    /**
     * Drags only move the scrollbar; anything else reports unhandled without calling super.
     */
    @Override
    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        return handleScrollbarDrag(click.x(), click.y(), click.button());
    }

    /**
     * Always ends a drag, even for other buttons, and reports the release as handled only if a
     * left-button drag was in progress. super is not called here.
     */
    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        boolean wasDragging = draggingScrollbar;
        draggingScrollbar = false;
        scrollbarDragOffset = 0.0D;
        return wasDragging && click.button() == 0;
    }

    /**
     * Recomputes the scroll from the current pointer y in book units, keeping the grab offset
     * recorded at mouse-down.
     */
    private boolean handleScrollbarDrag(double mouseX, double mouseY, int button) {
        if (!draggingScrollbar || button != 0) return false;
        List<TrophyEntry> visible = getVisibleTrophies();
        if (visible.isEmpty()) {
            return false;
        }

        float by = (float) ((mouseY - drawTop) / scale);
        setScrollFromScrollbarPosition(by, visible.size(), scrollbarDragOffset);
        return true;
    }

    private boolean isOverBackArrow(float bx, float by) {
        return bx >= ARROW_X && bx <= ARROW_X + ARROW_W && by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
    }

    /**
     * Maps a book-space point to a visible-list index, or -1. The slot is (by - 36 + 2) / 21
     * truncated, so by 60 gives slot 1 (rowY 57), then the row bounds 55..76 are checked again.
     * Points above the viewport are rejected first, so truncating small negatives toward 0 cannot
     * select slot 0.
     */
    private int getTrophyAt(float bx, float by, List<TrophyEntry> visible) {
        if (!TAGS_RECEIVED) return -1;
        if (visible.isEmpty()) return -1;
        if (!isOverListViewport(bx, by, visible.size())) return -1;
        int slot = (int) ((by - LIST_START_Y + 2) / LIST_ROW_H);
        int visibleSlots = getVisibleSlotCount();
        if (slot < 0 || slot >= visibleSlots) return -1;
        int idx = trophyScrollIndex + slot;
        if (idx < 0 || idx >= visible.size()) return -1;
        int rowY = LIST_START_Y + slot * LIST_ROW_H;
        if (by < rowY - 2 || by > rowY + LIST_ROW_H - 2) return -1;
        return idx;
    }

    /**
     * Replays drawRightAchievement's spacing without drawing, counting every line even where
     * drawing would cut it off. With 9-unit lines, three description lines and two reward lines:
     * start 16, +56 = 72, +13 = 85, +27 = 112, +6 = 118, +11 = 129, +18 = 147.
     */
    private int getAchievementTextEndY(TrophyEntry e, int innerW, int cardTopY) {
        int y = cardTopY + 10;
        int bigSize = Math.round(16 * RIGHT_ICON_SCALE);
        y += bigSize + 8;
        y += font.lineHeight + 4;

        Component desc = Component.translatable(e.descKey());
        int descLines = wrap(desc, innerW).size();
        y += descLines * font.lineHeight;
        y += 6;

        String rewardText = getTranslationOrEmpty(e.rewardKey());
        if (!rewardText.isEmpty()) {
            y += font.lineHeight + 2;
            int rewardLines = wrap(Component.literal(rewardText), innerW).size();
            y += rewardLines * font.lineHeight;
        }

        return y;
    }

    /**
     * The button goes 6 units below the text, the gap drawRightAchievement keeps free above it,
     * kept within 132..147. Long text therefore keeps the button at 147 and cuts the text off
     * instead.
     */
    private int getReclaimButtonBookY(TrophyEntry e, int innerW, int cardTopY) {
        // Continuing that example, 147 + 6 = 153 clamps to 147, leaving a text limit of 141.
        int y = getAchievementTextEndY(e, innerW, cardTopY) + 6;
        if (y < RECLAIM_BTN_MIN_Y) y = RECLAIM_BTN_MIN_Y;
        if (y > RECLAIM_BTN_MAX_Y) y = RECLAIM_BTN_MAX_Y;
        return y;
    }

    /**
     * The viewport top is two units above the first row so the rows' hover padding fits inside it.
     */
    private int getListViewportTop() {
        return LIST_START_Y - 2;
    }

    /**
     * The bottom is fixed at book y 149. With rows starting at 36 this gives (149 - 36) / 21 = 5
     * slots and a 115-unit track from y 34.
     */
    private int getListViewportBottom() {
        return RIGHT_PAGE_X + 2;
    }

    private int getListViewportHeight() {
        return Math.max(0, getListViewportBottom() - getListViewportTop());
    }

    /**
     * At least one slot, even if the viewport were too short.
     */
    private int getVisibleSlotCount() {
        return Math.max(1, (getListViewportBottom() - LIST_START_Y) / LIST_ROW_H);
    }

    private boolean hasScrollableTrophies(int itemCount) {
        return getMaxScrollIndex(itemCount) > 0;
    }

    /**
     * The full width is (146 - 10) - 14 = 122. When scrolling is needed, 9 units go to the
     * scrollbar and its gap, leaving 113, and the width never drops below 10.
     */
    private int getLeftListContentWidth(int itemCount) {
        int base = (PAGE_W - PAD_X) - (PAD_X + LEFT_SHIFT);
        if (hasScrollableTrophies(itemCount)) {
            base -= SCROLLBAR_W + SCROLLBAR_GAP;
        }
        return Math.max(PAD_X, base);
    }

    private int getLeftScrollbarX(int itemCount) {
        int x0 = PAD_X + LEFT_SHIFT;
        int contentW = getLeftListContentWidth(itemCount);
        return x0 + contentW + SCROLLBAR_GAP;
    }

    /**
     * With five slots, six entries give a maximum of 1, while five or fewer give 0 and no
     * scrollbar.
     */
    private int getMaxScrollIndex(int itemCount) {
        return Math.max(0, itemCount - getVisibleSlotCount());
    }

    /**
     * Called after each scroll change and on every frame, since the list can shrink when new tags
     * arrive.
     */
    private void clampScrollIndex(int itemCount) {
        int max = getMaxScrollIndex(itemCount);
        if (trophyScrollIndex < 0) trophyScrollIndex = 0;
        if (trophyScrollIndex > max) trophyScrollIndex = max;
    }

    /**
     * Covers x 12 to x0 + listW + 2 and y 34 to 36 + 5 * 21 - 2 = 139, the rows' padded area
     * rather than the whole scrollbar height.
     */
    private boolean isOverListViewport(float bx, float by, int itemCount) {
        int x0 = PAD_X + LEFT_SHIFT;
        int listW = getLeftListContentWidth(itemCount);
        int viewX0 = x0 - 2;
        int viewX1 = x0 + listW + 2;
        int viewY0 = LIST_START_Y - 2;
        int viewY1 = LIST_START_Y + (getVisibleSlotCount() * LIST_ROW_H) - 2;
        return bx >= viewX0 && bx <= viewX1 && by >= viewY0 && by <= viewY1;
    }

    /**
     * The track's hit area runs down to y 149, matching the drawn track.
     */
    private boolean isOverScrollbar(float bx, float by, int itemCount) {
        if (!hasScrollableTrophies(itemCount)) return false;
        int x = getLeftScrollbarX(itemCount);
        int y0 = getListViewportTop();
        int y1 = getListViewportBottom();
        return bx >= x && bx <= x + SCROLLBAR_W && by >= y0 && by <= y1;
    }

    private boolean isOverScrollbarThumb(float bx, float by, int itemCount) {
        if (!hasScrollableTrophies(itemCount)) return false;
        int x = getLeftScrollbarX(itemCount);
        int y = getScrollbarThumbY(itemCount);
        int h = getScrollbarThumbHeight(itemCount);
        return bx >= x && bx <= x + SCROLLBAR_W && by >= y && by <= y + h;
    }

    private boolean isOverListAreaOrScrollbar(float bx, float by, int itemCount) {
        return isOverListViewport(bx, by, itemCount) || isOverScrollbar(bx, by, itemCount);
    }

    /**
     * Thumb length is the track scaled by the share of entries that fit, never below 12; with no
     * entries the thumb fills the track.
     */
    private int getScrollbarThumbHeight(int itemCount) {
        if (itemCount <= 0) return getListViewportHeight();
        int trackH = getListViewportHeight();
        int visibleSlots = getVisibleSlotCount();
        return Math.max(SCROLLBAR_MIN_THUMB_H, (int) Math.round(trackH * ((double) visibleSlots / itemCount)));
    }

    /**
     * The thumb top moves linearly from the track top at index 0 to the end of its travel at
     * maxScroll.
     */
    private int getScrollbarThumbY(int itemCount) {
        int trackY = getListViewportTop();
        int trackH = getListViewportHeight();
        int thumbH = getScrollbarThumbHeight(itemCount);
        int maxScroll = getMaxScrollIndex(itemCount);
        int thumbTravel = Math.max(0, trackH - thumbH);
        if (maxScroll <= 0 || thumbTravel <= 0) {
            return trackY;
        }
        return trackY + (int) Math.round((trophyScrollIndex / (double) maxScroll) * thumbTravel);
    }

    /**
     * Inverse of getScrollbarThumbY. It takes the pointer y minus the offset as the wanted thumb
     * top, turns it into a fraction of the travel, clamps that to 0..1 and rounds it to an index.
     * The travel is at least 1, so the division never divides by zero.
     */
    private void setScrollFromScrollbarPosition(double bookMouseY, int itemCount, double dragOffset) {
        int maxScroll = getMaxScrollIndex(itemCount);
        if (maxScroll <= 0) {
            trophyScrollIndex = 0;
            return;
        }

        int trackY = getListViewportTop();
        int trackH = getListViewportHeight();
        int thumbH = getScrollbarThumbHeight(itemCount);
        int thumbTravel = Math.max(1, trackH - thumbH);
        double relative = (bookMouseY - trackY - dragOffset) / thumbTravel;
        if (relative < 0.0D) relative = 0.0D;
        if (relative > 1.0D) relative = 1.0D;
        trophyScrollIndex = (int) Math.round(relative * maxScroll);
        clampScrollIndex(itemCount);
    }

    /**
     * Centers a scaled texture in a 16x16 cell: at 0.85 the icon is 13.6 wide and sits 1.2 in from
     * x and y.
     */
    private void drawScaledTextureIcon(GuiGraphics ctx, Identifier tex, int x, int y, float s, int tw, int th) {
        float drawW = tw * s;
        float drawH = th * s;
        float ox = x + (16 - drawW) / 2f;
        float oy = y + (16 - drawH) / 2f;
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(ox, oy);
        m.scale(s, s);
        ctx.blit(RenderPipelines.GUI_TEXTURED, tex, 0, 0,
                0, 0, tw, th, tw, th);
        m.popMatrix();
    }

    /**
     * Scales the texture from its top-left corner; at scale 3 a 16x16 icon covers 48x48.
     */
    private void drawScaledTextureAt(GuiGraphics ctx, Identifier tex, int x, int y, float s, int tw, int th) {
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(x, y);
        m.scale(s, s);
        ctx.blit(RenderPipelines.GUI_TEXTURED, tex, 0, 0,
                0, 0, tw, th, tw, th);
        m.popMatrix();
    }

    /**
     * Text that fits is drawn as is. Wider text is scaled down evenly to maxWidth, so 120 wide
     * into 100 gives scale 0.833, which also shrinks its height while its top stays at y.
     */
    private void drawFittedText(GuiGraphics ctx, Component text, int x, int y, int maxWidth, int color) {
        int textW = font.width(text);
        if (textW <= maxWidth) { ctx.drawString(font, text, x, y, color, false); return; }
        float s = maxWidth / (float) textW;
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        m.translate(x, y);
        m.scale(s, s);
        ctx.drawString(font, text, 0, 0, color, false);
        m.popMatrix();
    }

    /**
     * Works on a copy so the caller's component keeps its style; only the root style is replaced
     * before font.split breaks lines at maxWidth.
     */
    private java.util.List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
        return font.split(formatted, maxWidth);
    }

    /**
     * A translation that is missing resolves to the key itself, which this treats as no text.
     */
    private static String getTranslationOrEmpty(String key) {
        String s = Component.translatable(key).getString();
        return s.equals(key) ? "" : s;
    }

    /**
     * Four 1-unit edges inside the rectangle. Each corner is covered by two fills, so translucent
     * colors come out stronger there.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x,        y,        x + w, y + 1, color);
        ctx.fill(x,        y + h -1, x + w, y + h, color);
        ctx.fill(x,        y,        x + 1, y + h, color);
        ctx.fill(x + w-1,  y,        x + w, y + h, color);
    }

    /**
     * Not a pause screen, so the game keeps running while the book is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
