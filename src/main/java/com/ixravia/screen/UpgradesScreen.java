/*
 * Draws a status panel of a ridden ghast's upgrades from the payload given to the constructor,
 * plus a clickable handbook button that switches to a tutorial screen. init sizes and centres the
 * panel from the window size and caches the button position. render draws the overlay, framed
 * panel, scaled title and icons, then either a warning or rows of attribute values and check/cross
 * badges, with legendary tiers coloured per character. isOverHandbook recomputes the same icon and
 * label geometry that the drawing helpers use, so the three must change together.
 */
package com.ixravia.screen;

import com.ixravia.handbook.TutorialBookHomeScreen;
import com.ixravia.items.GradientItemNameRegistry;
import com.ixravia.items.ModItems;

import java.util.Objects;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix3x2fStack;

public class UpgradesScreen extends LegacyScreen {

    /**
     * The field is final, so the screen keeps one payload object for its whole life, and render
     * reads every row from it on each frame.
     */
    private final ServerSender.S2COpenWithDataPayload data;

    // Panel layout
    private int left, top, widthBox, boxH = 268;

    /**
     * Both thresholds use >=: a speed of exactly 100.0 is legendary, and health is compared after
     * rounding to hearts, so 195% gives 20 hearts and counts as legendary.
     */
    private static final double LEGENDARY_SPEED_PERCENT_REQ = 100.0; // >= 100% => legendary
    private static final int LEGENDARY_HEARTS_REQ = 20;     // >= 20 hearts => legendary

    // Colors
    private static final int COL_OVERLAY       = 0xA0000000;
    /**
     * Panel colours are ARGB and are painted in layers in render, from the dark outer border
     * inward to the inner fill.
     */
    private static final int COL_PANEL_BG      = 0xFF171717;
    private static final int COL_PANEL_INNER   = 0xFF1F1F1F;
    private static final int COL_BORDER_DARK   = 0xFF000000;
    private static final int COL_BORDER_LITE   = 0xFF303030;
    private static final int COL_TITLE         = 0xFFFFFFFF;
    private static final int COL_SECTION       = 0xFFFFDDAA;
    private static final int COL_TEXT          = 0xFFEFEFEF;
    private static final int COL_OK            = 0xFF80FFA0;
    private static final int COL_BAD           = 0xFFFF7070;
    /**
     * An alpha of 0x22 keeps divider lines faint over the panel fill.
     */
    private static final int COL_DIVIDER       = 0x22FFFFFF;
    private static final int COL_WARNING       = 0xFFFF8080;

    // Icons and symbols
    private static final ItemStack ICON_GHAST = new ItemStack(Items.GHAST_TEAR);
    private static final String BULLET = "•";
    private static final String HEART  = "❤";
    private static final String CHECK  = "✔";
    private static final String CROSS  = "✖";

    private static final ItemStack ICON_HANDBOOK = new ItemStack(ModItems.UPGRADE_SNOWBALL_HANDBOOK); // regular item stack

    /**
     * One size serves as the button's width and height, its hit box, its border and the centre
     * point of the label below it.
     */
    private static final int BOOK_BTN_SIZE   = 18;
    private static final int COL_BOOK_LABEL  = 0xFFB5B5B5;
    private static final int COL_BOOK_LABEL_HOVER = 0xFFDADADA;

    // New subscript
    private static final String BOOK_LABEL = "Handbook";
    /**
     * The sublabel is drawn at 0.65 scale, and isOverHandbook assumes that same factor when sizing
     * the label's hit area.
     */
    private static final String BOOK_SUBLABEL = "New!";
    private static final int COL_BOOK_SUBLABEL = 0xFF9A9A9A;
    private static final int COL_BOOK_SUBLABEL_HOVER = 0xFFB0B0B0;

    // Cached book icon coords (top-right icon button)
    private int bookBtnX, bookBtnY;

    public UpgradesScreen(ServerSender.S2COpenWithDataPayload data) {
        super(Component.literal("Happy Ghast Upgrades"));
        this.data = data;
    }

    @Override
    protected void init() {
        // The panel width is capped at 320 but shrinks to leave 20px on each side; a 300px-wide
        // window gives widthBox 260 and left 20. boxH stays 268 at any size.
        widthBox = Math.min(this.width - 40, 320);
        left = (this.width - widthBox) / 2;

        // The extra 34px leaves room for the button row under the panel. top is clamped to at
        // least 22, so a 400px-tall window gives (400 - 302) / 2 = 49.
        int totalH = boxH + 34;
        top = Math.max(22, (this.height - totalH) / 2);

        // The Done button sits 12px below the panel, right-aligned with it, and closes the screen
        // by setting it to null.
        int buttonY = top + boxH + 12;
        this.addRenderableWidget(
                Button.builder(Component.translatable("gui.done"), b -> this.minecraft.setScreen(null))
                        .bounds(left + widthBox - 80, buttonY, 80, 20)
                        .build()
        );

        // Compute book icon position (top-right, shifted left by 18px)
        bookBtnX = left + widthBox - BOOK_BTN_SIZE - 18;
        // Both render helpers and isOverHandbook read these cached coordinates, so init has to run
        // before any drawing or click handling. Because init runs again on resize, the button
        // follows the panel.
        bookBtnY = top + 3; // align with title row
    }

    /**
     * super.render is called last on both exit paths, after the panel, so anything it draws lands
     * on top of the panel.
     */
    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
        // Dim whole background
        ctx.fill(0, 0, this.width, this.height, COL_OVERLAY);

        // Main panel with flat 1px borders (no bevel)
        ctx.fill(left - 3, top - 3, left + widthBox + 3, top + boxH + 3, COL_BORDER_DARK);
        // Each layer is inset one pixel more than the one before, leaving a 2px dark ring, a 1px
        // light ring, a 1px background ring, and then the inner fill.
        ctx.fill(left - 1, top - 1, left + widthBox + 1, top + boxH + 1, COL_BORDER_LITE);
        ctx.fill(left, top, left + widthBox, top + boxH, COL_PANEL_BG);
        ctx.fill(left + 1, top + 1, left + widthBox - 1, top + boxH - 1, COL_PANEL_INNER);

        // manually center + scale title
        int titleY = top + 8;
        // The pose is moved to the title's centre before scaling, and the text is centred at 0,0,
        // so the 1.1x scale grows it around its centre. pushMatrix/popMatrix keep the scale from
        // reaching later draws.
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();
        // pivot at title center
        m.translate(left + widthBox / 2f, titleY);
        m.scale(1.10f, 1.10f);
        ctx.drawCenteredString(this.font, this.title.getString(), 0, 0, COL_TITLE);
        m.popMatrix();

        // Ghast Tear icon top-left
        ctx.renderItem(ICON_GHAST, left + 6, top + 6);

        // Handbook icon near title on the right
        renderHandbookIcon(ctx, mouseX, mouseY);

        // Divider under title
        int dividerY = titleY + 14;
        // The divider ends up at top + 22. renderHandbookLabel takes this value as a parameter,
        // but isOverHandbook recomputes it, so changing titleY or the 14 means changing it there
        // too.
        ctx.fill(left + 8, dividerY, left + widthBox - 8, dividerY + 1, COL_DIVIDER);
        // Subtle “new” label under the handbook icon
        renderHandbookLabel(ctx, mouseX, mouseY, dividerY);

        // Early out if not on happy ghast
        if (!data.onHappyGhast()) {
            // When the player isn't riding, only the warning is drawn, but super.render still runs
            // so the Done button stays usable.
            drawCenteredWarning(ctx, "Looks like you're not riding a Happy Ghast!");
            super.render(ctx, mouseX, mouseY, delta);
            return;
        }

        // Content
        int y = top + 28;
        // Rows are 12px apart. Counting every row and divider below, the last divider lands at top
        // + 258, 10px above the bottom of the 268px panel, so adding rows means raising boxH.
        int line = 12;

        // --- Attribute Upgrades ---
        ctx.drawString(this.font, Component.literal("Attribute Upgrades:"), left + 10, y, COL_SECTION);
        y += line;

        // Values
        int hearts = heartsFromPercent(data.healthPercent());
        // hearts is never negative, because heartsFromPercent clamps at 0.
        double speedPercent = data.speedPercent();

        // Health
        boolean showLegendaryHealth = (hearts >= LEGENDARY_HEARTS_REQ);
        boolean showLegendarySpeed  = (speedPercent >= LEGENDARY_SPEED_PERCENT_REQ);

        // In the legendary case the bullet is drawn plain, and its returned width moves x so the
        // gradient starts on the text itself.
        if (showLegendaryHealth) {
            int x = left + 20;
            x += drawSeg(ctx, x, y, BULLET + " ", COL_TEXT);
            drawLegendaryLine(ctx, x, y, "Max Health: +" + hearts + HEART);
        } else {
            String healthStr = String.format("%s Max Health: +%d %s", BULLET, hearts, HEART);
            // Zero hearts uses the "bad" colour; any positive count uses the "ok" colour.
            int healthColor = (hearts > 0) ? COL_OK : COL_BAD;
            ctx.drawString(this.font, Component.literal(healthStr), left + 20, y, healthColor);
        }
        y += line;

        // Speed
        if (showLegendarySpeed) {
            int x = left + 20;
            x += drawSeg(ctx, x, y, BULLET + " ", COL_TEXT);
            // %+,.1f always prints a sign, digit grouping and one decimal, so 12.345 becomes
            // "+12.3%" and 1234.5 becomes "+1,234.5%". The separators follow the default locale.
            drawLegendaryLine(ctx, x, y, String.format("Flying Speed: %+,.1f%%", speedPercent));
        } else {
            String speedStr = String.format("%s Flying Speed: %+,.1f%%", BULLET, speedPercent);
            // A speed of exactly 0.0 counts as not upgraded and is drawn in the "bad" colour.
            int speedColor = (speedPercent > 0.0) ? COL_OK : COL_BAD;
            ctx.drawString(this.font, Component.literal(speedStr), left + 20, y, speedColor);
        }
        y += line;

        // Divider after attributes
        ctx.fill(left + 8, y + 2, left + widthBox - 8, y + 3, COL_DIVIDER);
        // The divider was drawn at y + 2, so the 6px step clears it before the next heading.
        y += 6;

        // --- Potion Effects ---
        ctx.drawString(this.font, Component.literal("Potion Effects:"), left + 10, y, COL_SECTION);
        y += line;

        drawFlag(ctx, left + 10, y, "Night Vision", data.hasNightVision()); y += line;
        drawFlag(ctx, left + 10, y, "Slow Falling",  data.hasSlowFalling()); y += line;
        drawFlag(ctx, left + 10, y, "Fire Resistance", data.hasFireResistance()); y += line;
        drawFlag(ctx, left + 10, y, "Regeneration", data.hasRegeneration()); y += line;
        drawFlag(ctx, left + 10, y, "Invisibility", data.hasInvisibility()); y += line;
        // A legendary flag by itself still counts as owned. The legendary row always passes true,
        // so its badge is always the check.
        boolean jbLegendary = data.hasJumpBoostLegendary();
        boolean jbAny = data.hasJumpBoost() || jbLegendary;

        if (jbLegendary) {
            drawFlagLegendary(ctx, left + 10, y, "Jump Boost", true);
        } else {
            drawFlag(ctx, left + 10, y, "Jump Boost", jbAny);
        }
        y += line;

        // Divider after potion
        ctx.fill(left + 8, y + 2, left + widthBox - 8, y + 3, COL_DIVIDER);
        y += 6;

        // --- Siege Tactics ---
        ctx.drawString(this.font, Component.literal("Siege Tactics:"), left + 10, y, COL_SECTION); y += line;

        drawFlag(ctx, left + 10, y, "TNT Upgrade", data.hasTnt()); y += line;
        drawFlag(ctx, left + 10, y, "Fire Charge Upgrade", data.hasFireCharge()); y += line;

        // --- Firework: handle legendary vs normal ---
        boolean fwLegendary = data.hasFireworkLegendary();
        // Same tiering as Jump Boost: legendary gets the gradient label, otherwise the plain flag
        // is shown if either tier is present.
        boolean fwAny = data.hasFirework() || fwLegendary;

        // Draw Firework row
        if (fwLegendary) {
            drawFlagLegendary(ctx, left + 10, y, "Firework Upgrade", true);
        } else {
            drawFlag(ctx, left + 10, y, "Firework Upgrade", fwAny);
        }
        y += line;

        // Lightning: legendary vs normal
        boolean lightningLegendary = data.hasLightningLegendary();
        boolean lightningAny = data.hasLightning() || lightningLegendary;
        if (lightningLegendary) {
            drawFlagLegendary(ctx, left + 10, y, "Lightning Upgrade", true);
        } else {
            drawFlag(ctx, left + 10, y, "Lightning Upgrade", lightningAny);
        }
        y += line;

        // Detection has a single tier here and is always drawn with the plain flag.
        drawFlag(ctx, left + 10, y, "Detection Upgrade", data.hasDetection());
        y += line;

        boolean totemLegendary = data.hasTotemLegendary();
        // Totem and Frostveil below follow the same legendary-or-any pattern as Firework and
        // Lightning.
        boolean totemAny = data.hasTotem() || totemLegendary;

        if (totemLegendary) {
            drawFlagLegendary(ctx, left + 10, y, "Totem Upgrade", true);
        } else {
            drawFlag(ctx, left + 10, y, "Totem Upgrade", totemAny);
        }
        y += line;

        boolean frostveilLegendary = data.hasFrostveilLegendary();
        boolean frostveilAny = data.hasFrostveil() || frostveilLegendary;

        if (frostveilLegendary) {
            drawFlagLegendary(ctx, left + 10, y, "Frostveil Upgrade", true);
        } else {
            drawFlag(ctx, left + 10, y, "Frostveil Upgrade", frostveilAny);
        }
        y += line;

        // End divider
        ctx.fill(left + 8, y + 2, left + widthBox - 8, y + 3, COL_DIVIDER);

        super.render(ctx, mouseX, mouseY, delta);
    }

    /**
     * Only the left button (0) over the icon or its label opens the handbook. Returning true
     * consumes the click so the superclass doesn't handle it too; every other click falls through
     * to super.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
        // Handle book button click (left button)
        if (click.button() == 0 && isOverHandbook(click.x(), click.y())) {
            // The null check guards the screen switch, and the click is still consumed when
            // minecraft is null.
            if (this.minecraft != null) {
                this.minecraft.setScreen(new TutorialBookHomeScreen());
            }
            return true;
        }
        return super.mouseClicked(click, doubleClick);
    }

    // ====== Book button rendering/hover ======

    private void renderHandbookIcon(GuiGraphics ctx, int mouseX, int mouseY) {
        // Hover brightens both the translucent fill and the border, and uses the same hit test as
        // clicks, so the highlight matches what is clickable.
        boolean hover = isOverHandbook(mouseX, mouseY);

        // BG + border (toned for dark)
        int bg     = hover ? 0x33FFFFFF : 0x22000000; // translucent white on hover
        int border = hover ? 0xFF303030 : 0xFF000000;
        ctx.fill(bookBtnX, bookBtnY, bookBtnX + BOOK_BTN_SIZE, bookBtnY + BOOK_BTN_SIZE, bg);
        drawRectBorder(ctx, bookBtnX, bookBtnY, BOOK_BTN_SIZE, BOOK_BTN_SIZE, border);

        // Centered item icon
        int ix = bookBtnX + 1;
        // A 16px item drawn 1px inside the 18px box gets a 1px margin on every side, which centres
        // it.
        int iy = bookBtnY + 1;
        ctx.renderItem(ICON_HANDBOOK, ix, iy);
    }

    // Centers a two-part label ("Handbook" + scaled "New!") under the icon.
    private void renderHandbookLabel(GuiGraphics ctx, int mouseX, int mouseY, int dividerY) {
        final int pad = 3;              // space under the divider
        final int labelY = dividerY + pad;

        // Center x of the icon button (to match icon truly-centered)
        int centerX = bookBtnX + (BOOK_BTN_SIZE / 2);

        // The label hovers together with the icon, because isOverHandbook covers both areas.
        boolean hover = isOverHandbook(mouseX, mouseY);

        // Draw main label
        int lw = this.font.width(BOOK_LABEL);
        // Integer halving puts labels with an odd pixel width half a pixel left of true centre.
        int labelX = centerX - (lw / 2);
        int labelCol = hover ? COL_BOOK_LABEL_HOVER : COL_BOOK_LABEL;
        ctx.drawString(this.font, Component.literal(BOOK_LABEL), labelX, labelY, labelCol);

        // Draw small "New!" directly below, scaled 0.65×, centered
        float subScale = 0.65f;
        // Placing the sublabel one pixel less than a full line below tucks it slightly under the
        // main label.
        int subY = labelY + this.font.lineHeight - 1; // -1 for subscript look
        Matrix3x2fStack m = ctx.pose();
        m.pushMatrix();

        // Pivot visually near the center bottom of big label
        m.translate(centerX, subY);
        // Scaling happens after translating to the centre, and the text is drawn at -sw/2 in
        // scaled units, so it stays centred. A 20px-wide text starts 10 scaled units left, which
        // is 6.5 screen pixels.
        m.scale(subScale, subScale);

        int sw = this.font.width(BOOK_SUBLABEL);
        int subCol = hover ? COL_BOOK_SUBLABEL_HOVER : COL_BOOK_SUBLABEL;
        ctx.drawString(this.font, Component.literal(BOOK_SUBLABEL), -sw / 2, 0, subCol);

        m.popMatrix();
    }

    /**
     * Returns true over either the icon box or the label box. Each box includes its left and top
     * edges and excludes its right and bottom edges.
     */
    private boolean isOverHandbook(double mouseX, double mouseY) {
        // Icon hit area (the 18x18 box)
        boolean inIcon = (mouseX >= bookBtnX && mouseX < bookBtnX + BOOK_BTN_SIZE &&
                mouseY >= bookBtnY && mouseY < bookBtnY + BOOK_BTN_SIZE);

        // Compute label bounds (anchored under the same divider)
        // Reuse the positions from renderHandbookLabel()
        int titleY = top + 8;
        // This repeats the title and divider offsets from render and the 3px pad from
        // renderHandbookLabel.
        int dividerY = titleY + 14;
        int labelY = dividerY + 3;

        int lw = this.font.width(BOOK_LABEL);
        int centerX = bookBtnX + (BOOK_BTN_SIZE / 2);
        int labelX = centerX - (lw / 2);
        // The height covers the main line plus the scaled sublabel; with lineHeight 9 it is 9 +
        // ceil(5.85) = 15. The width covers only the main label.
        int lh = this.font.lineHeight + (int) Math.ceil(this.font.lineHeight * 0.65f); // main + subtle submark

        boolean inLabel = (mouseX >= labelX && mouseX < labelX + lw &&
                mouseY >= labelY && mouseY < labelY + lh);

        return inIcon || inLabel;
    }

    // ====== Label rendering/hover helpers ======

    // Draw a single segment and return its advance width in px.
    private int drawSeg(GuiGraphics ctx, int x, int y, String s, int color) {
        // The returned width lets callers chain segments on one line by adding it to x.
        ctx.drawString(this.font, Component.literal(s), x, y, color);
        return this.font.width(s);
    }

    // Two-stop gradient across label chars.
    private int drawGradient(GuiGraphics ctx, int x, int y, String s, int start, int end) {
        // Each character gets t from 0 to 1 along the string, so "abc" uses 0, 0.5 and 1. A single
        // character uses t = 1, the end colour.
        if (s.isEmpty()) return 0;
        int w = 0;
        int n = s.length();
        for (int i = 0; i < n; i++) {
            float t = (n == 1) ? 1f : (i / (float)(n - 1));
            int col = lerpColor(start, end, t);
            String ch = String.valueOf(s.charAt(i));
            ctx.drawString(this.font, Component.literal(ch), x + w, y, col);
            w += this.font.width(ch);
        }
        return w;
    }

    // Three-stop gradient across legendary text (not used now, kept as helper).
    private int drawTriGradient(GuiGraphics ctx, int x, int y, String s, int start, int mid, int end) {
        // The first half of t blends start to mid and the second half mid to end. Five characters
        // give t 0, 0.25, 0.5, 0.75, 1, which map to start, halfway to mid, mid, halfway to end,
        // end.
        if (s.isEmpty()) return 0;
        int w = 0;
        int n = s.length();
        for (int i = 0; i < n; i++) {
            float t = (n == 1) ? 1f : (i / (float)(n - 1));
            int col;
            if (t <= 0.5f) {
                float u = t * 2f;
                col = lerpColor(start, mid, u);
            } else {
                float u = (t - 0.5f) * 2f;
                col = lerpColor(mid, end, u);
            }
            String ch = String.valueOf(s.charAt(i));
            ctx.drawString(this.font, Component.literal(ch), x + w, y, col);
            w += this.font.width(ch);
        }
        return w;
    }

    // Per-value gradient: only digits, + - . , % and ❤ get the gradient (alternating steps).
    private int drawAlternatingGradient(GuiGraphics ctx, int x, int y, String s, int start, int mid, int end) {
        // Only value characters move along the gradient, and all others use COL_TEXT. For "+12%"
        // (four value characters, denom 3), index 1 gets t = 1/3 + 0.35/3 ≈ 0.45, and index 3 is
        // capped at 1; odd indices are also blended 35% toward mid.
        if (s.isEmpty()) return 0;

        int total = countValueChars(s);
        // Clamping to 1 prevents division by zero, and when total is 1 the single value character
        // is forced to t = 1.
        int denom = Math.max(1, total - 1);

        int w = 0;
        int altIndex = 0; // counts only “value” chars

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            String ch = String.valueOf(c);
            int col = COL_TEXT; // non-value chars use base text color

            if (isValueChar(c)) {
                float t = (total == 1) ? 1f : (altIndex / (float) denom);

                // shift alternates a hair further along the gradient
                if ((altIndex & 1) == 1 && total > 1) {
                    t = Math.min(1f, t + (0.35f / denom));
                }

                int base = triColorAt(t, start, mid, end);
                // lightly mute odd-index chars
                col = ((altIndex & 1) == 1) ? lerpColor(base, mid, 0.35f) : base;
                altIndex++;
            }

            ctx.drawString(this.font, Component.literal(ch), x + w, y, col);
            w += this.font.width(ch);
        }
        return w;
    }

    /**
     * The heart glyph fits in a single Java char, so a plain char comparison matches it.
     */
    private static boolean isValueChar(char c) {
        return Character.isDigit(c) || c == '+' || c == '-' || c == '.' || c == ',' || c == '%' || c == '❤';
    }

    private static int countValueChars(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) if (isValueChar(s.charAt(i))) n++;
        return n;
    }

    /**
     * t is clamped before the split, so out-of-range input gives exactly start or end.
     */
    private static int triColorAt(float t, int start, int mid, int end) {
        t = Math.max(0f, Math.min(1f, t));
        if (t <= 0.5f) {
            float u = t * 2f;
            return lerpColor(start, mid, u);
        } else {
            float u = (t - 0.5f) * 2f;
            return lerpColor(mid, end, u);
        }
    }

    /**
     * The unsigned shift keeps alpha in 0..255 even though its top bit is the sign bit. Each
     * channel blends linearly and truncates, so blending black to white at 0.5 gives 0xFF7F7F7F.
     * Clamping t keeps channels in range so they don't overlap when repacked.
     */
    private static int lerpColor(int c1, int c2, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int a1 = (c1 >>> 24), r1 = (c1 >>> 16) & 0xFF, g1 = (c1 >>> 8) & 0xFF, b1 = c1 & 0xFF;
        int a2 = (c2 >>> 24), r2 = (c2 >>> 16) & 0xFF, g2 = (c2 >>> 8) & 0xFF, b2 = c2 & 0xFF;
        int a  = (int)(a1 + (a2 - a1) * t);
        int r  = (int)(r1 + (r2 - r1) * t);
        int g  = (int)(g1 + (g2 - g1) * t);
        int b  = (int)(b1 + (b2 - b1) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    // Convert "percent health" to hearts: 100% -> 10 hearts (20 HP).
    private static int heartsFromPercent(double percent) {
        // Zero or negative percentages give no hearts. The 1e-6 nudge pushes values that floating
        // error left just under a .5 boundary up to the next whole heart: 14% gives 1 heart and
        // 15% gives 2.
        if (percent <= 0.0) return 0;
        double p = percent + 1e-6;
        int hearts = (int) Math.round(p / 10.0);
        return Math.max(0, hearts);
    }

    private void drawCenteredWarning(GuiGraphics ctx, String text) {
        int cx = left + widthBox / 2;
        // cy shifts up half a line so the single warning line sits centred vertically in the
        // panel.
        int cy = top + boxH / 2 - this.font.lineHeight / 2;
        ctx.drawCenteredString(this.font, text, cx, cy, COL_WARNING);
    }

    /**
     * The 14x10 badge starts at y - 1 to frame the glyph drawn at y. Its fill has alpha 0x55 while
     * its border is opaque.
     */
    private void drawFlag(GuiGraphics ctx, int x, int y, String label, boolean on) {
        // Badge background w/ 1px border, flat
        int badgeW = 14, badgeH = 10;
        int bg = on ? 0x5580FFA0 : 0x55FF7070;
        ctx.fill(x, y - 1, x + badgeW, y - 1 + badgeH, bg);
        drawRectBorder(ctx, x, y - 1, badgeW, badgeH, on ? COL_OK : COL_BAD);

        // Glyph
        String sym = on ? CHECK : CROSS;
        int symCol = on ? COL_OK : COL_BAD;
        ctx.drawString(this.font, sym, x + 3, y, symCol);

        // Label text
        ctx.drawString(this.font, Component.literal("  " + label), x + 14, y, COL_TEXT);
    }

    /**
     * Draws the same badge as drawFlag and emits the two leading spaces as a separate segment, so
     * the gradient label starts at the same x as a plain label.
     */
    private void drawFlagLegendary(GuiGraphics ctx, int x, int y, String label, boolean on) {
        int badgeW = 14, badgeH = 10;
        int bg = on ? 0x5580FFA0 : 0x55FF7070;
        ctx.fill(x, y - 1, x + badgeW, y - 1 + badgeH, bg);
        drawRectBorder(ctx, x, y - 1, badgeW, badgeH, on ? COL_OK : COL_BAD);

        String sym = on ? CHECK : CROSS;
        int symCol = on ? COL_OK : COL_BAD;
        ctx.drawString(this.font, sym, x + 3, y, symCol);

        int lx = x + 14;
        lx += drawSeg(ctx, lx, y, "  ", COL_TEXT);
        drawLegendaryLine(ctx, lx, y, label);
    }

    /**
     * Whitespace is excluded from visibleChars, so the colour progression covers only glyphs; a
     * string of only whitespace is drawn plainly in COL_TEXT.
     */
    private int drawLegendaryLine(GuiGraphics ctx, int x, int y, String s) {
        if (s.isEmpty()) return 0;
        int visibleChars = (int) s.chars().filter(ch -> !Character.isWhitespace(ch)).count();
        if (visibleChars <= 0) {
            ctx.drawString(this.font, Component.literal(s), x, y, COL_TEXT);
            return this.font.width(s);
        }

        int w = 0;
        int visibleIndex = 0;

        for (int i = 0; i < s.length(); i++) {
            char current = s.charAt(i);
            String ch = String.valueOf(current);

            // Keep spaces neutral and advance the gradient only across visible glyphs,
            // so the gradient is continuous across the full label.
            if (Character.isWhitespace(current)) {
                ctx.drawString(this.font, Component.literal(ch), x + w, y, COL_TEXT);
            } else {
                // With one visible glyph, progress is 0, the start of the sampled gradient,
                // whereas drawGradient uses the end for a single character. The returned width
                // includes spaces.
                float progress = (visibleChars == 1) ? 0f : (visibleIndex / (float) (visibleChars - 1));
                int color = GradientItemNameRegistry.sampleVoidflare(progress);
                ctx.drawString(this.font, Component.literal(ch), x + w, y, color);
                visibleIndex++;
            }

            w += this.font.width(ch);
        }
        return w;
    }

    /**
     * Draws four 1px strips: top, bottom, left and right. Corner pixels are painted twice, which
     * doubles translucent colours there.
     */
    private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y, x + 1, y + h, color);
        ctx.fill(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Returning false keeps the game running behind this screen instead of pausing it.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
