/*
 * Shows the home page of a tutorial book: a dimmed backdrop, a book texture scaled to fit the
 * window, a clickable category list on the left page, and a logo with wrapped welcome text on the
 * right page, plus an icon button row under the list. recalcLayout sets drawLeft, drawTop and
 * scale, and both drawing and click handling use them. Drawing pushes a translate-then-scale pose,
 * so every coordinate is in unscaled book units, and mouse positions are mapped back into those
 * units before hit tests. render refreshes hover state every frame. mouseClicked checks the logo,
 * then the bottom buttons, then the category rows, and hands anything else to the superclass.
 */
package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;
import com.ixravia.screen.GuiGraphics;
import com.ixravia.screen.LegacyScreen;

import java.util.List;
import java.util.function.Supplier;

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

@Environment(EnvType.CLIENT)
public class TutorialBookHomeScreen extends LegacyScreen {

    // ===== 資源 =====
    private static final Identifier TEX_BOOK =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
    private static final Identifier TEX_LOGO =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_main.png");

    // 小綠螢幕 icon（目前用 16x16）
    private static final Identifier TEX_SCREEN =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/icon_screen.png");
    /**
     * The whole icon file is blitted, so these values serve as both the region size and the full
     * texture size.
     */
    private static final int SCREEN_TEX_W = 16;
    private static final int SCREEN_TEX_H = 16;

    // 底部中間按鈕（獎盃/新聞）icon
    private static final Identifier TEX_TROPHY =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/icon_trophy.png");
    private static final Identifier TEX_NEWS =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/icon_news.png");
    private static final int ICON_TEX_W = 16;
    private static final int ICON_TEX_H = 16;

    // 底部按鈕 Hover 資源
    private static final Identifier TEX_SELECTOR =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter.png");
    private static final Identifier TEX_SELECTOR_HOVER =
            Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/selecter_highlighted.png");

    /**
     * Selector backgrounds are drawn at 1:1, so this size matches ICON_BTN_SIZE and the bottom
     * button hit boxes.
     */
    private static final int SELECTOR_TEX_W = 20;
    private static final int SELECTOR_TEX_H = 20;

    // ===== 書本貼圖規格 =====
    private static final int BOOK_TEX_W = 512;
    /**
     * Together with BOOK_TEX_W this is the full size of the book texture file, which lets blit
     * turn the region at BOOK_U, BOOK_V into texture coordinates.
     */
    private static final int BOOK_TEX_H = 265;

    // 設 1：左右整體頂部移除約 1px
    private static final int BOOK_U = 19;
    private static final int BOOK_V = 1;

    // 小書頁尺寸（底部圖示放在書內）
    private static final int BOOK_SRC_W = 293;
    /**
     * Every layout coordinate below is measured inside this 293x180 region, before scaling.
     */
    private static final int BOOK_SRC_H = 180;

    // 左右頁寬
    private static final int PAGE_W = 146;
    private static final int PAGE_GAP = 1;

    /**
     * Equals PAGE_W + PAGE_GAP (146 + 1) in book units; the logo and body text are placed relative
     * to it.
     */
    private static final int RIGHT_PAGE_X = 147;

    // logo 原圖尺寸（檔案原始尺寸）
    private static final int LOGO_TEX_W = 512;
    /**
     * drawRightInfo scales the whole logo image down to the page width rather than cropping it.
     */
    private static final int LOGO_TEX_H = 318;

    // ===== 顏色（統一） =====
    private static final int COL_OVERLAY = 0xB0000000;

    /**
     * Colors are ARGB: COL_HOVER is the lighter grey for a hovered label, and COL_CAT_BG_HOVER is
     * a faint translucent white row highlight.
     */
    private static final int COL_BASE = 0xFF404040;
    private static final int COL_HOVER = 0xFF909090;
    private static final int COL_CAT_BG_HOVER = 0x22FFFFFF;
    private static final int ICON_BTN_SIZE = 20;
    private static final int ICON_BTN_GAP  = 18;
    /**
     * While false, only the trophy button is laid out, drawn and hit-tested, centered as a single
     * button. When true, the trophy moves left to make room for the news button.
     */
    private static final boolean ENABLE_NEWS_BUTTON = false;

    private static final float LIST_ICON_SCALE   = 0.85f;
    private static final float BOTTOM_ICON_SCALE = 0.72f;

    /**
     * Category labels shrink to fit their row but never below this factor.
     */
    private static final float CATEGORY_TEXT_MIN_SCALE = 0.72f;

    private static final Style WRAP_STYLE = Style.EMPTY;

    // ===== 左頁排版（加入左邊 padding） =====
    private static final int PAD_X = 10;

    /**
     * PAD_X + LEFT_SHIFT gives the category column x (14), and subtracting PAD_X * 2 + LEFT_SHIFT
     * from PAGE_W gives the 122-unit inner width used on both pages.
     */
    private static final int LEFT_SHIFT = 4;

    private static final int CAT_START_Y = 36;
    /**
     * Row i starts at CAT_START_Y + i * CAT_ROW_H, so the five rows start at 36, 57, 78, 99 and
     * 120.
     */
    private static final int CAT_ROW_H = 21;

    private static final int LEFT_HEADING_Y = 20;

    // ===== 狀態 =====
    private int drawLeft;
    private int drawTop;
    /**
     * Book origin on screen and the book-to-screen factor from recalcLayout; mouseClicked reuses
     * whatever the last init or render computed.
     */
    private float scale;

    /**
     * Index into categories of the row under the mouse, or -1 for none; set each frame in render
     * and read while drawing rows.
     */
    private int hoveredIndex = -1;

    /**
     * 0 for the trophy button, 1 for the news button, -1 for none.
     */
    private int hoveredBottomButton = -1;

    private static final int LOGO_SECRET_CLICKS = 20;
    private static final long LOGO_SECRET_WINDOW_MS = 3500;   // 連點在這個時間內才有效
    /**
     * Click counter for the logo; a run restarts when its first click is older than the window,
     * and the counter clears on reaching LOGO_SECRET_CLICKS.
     */
    private int logoClickCount = 0;
    private long logoFirstClickMs = 0L;

    /**
     * One row of the list: its label key, the item drawn as its icon, and a factory that builds
     * the target screen anew on each click.
     */
    private record CategoryEntry(String translationKey, ItemStack icon, Supplier<Screen> target) {}

    // ===== 以 Category key 區分（不靠中文）=====
    private final List<CategoryEntry> categories = List.of(
            new CategoryEntry(
                    "screen.happy_ghast.tutorial.category.attribute",
                    new ItemStack(ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE),
                    () -> new TutorialBookAttributeScreen(this)
            ),
            new CategoryEntry(
                    "screen.happy_ghast.tutorial.category.potion",
                    new ItemStack(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE),
                    () -> new TutorialBookPotionScreen(this)
            ),
            new CategoryEntry(
                    "screen.happy_ghast.tutorial.category.siege",
                    new ItemStack(ModItems.SIEGE_HAPPY_GHAST_UPGRADE),
                    () -> new TutorialBookSiegeScreen(this)
            ),
            new CategoryEntry(
                    "screen.happy_ghast.tutorial.category.workbench",
                    new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()),
                    () -> new TutorialBookWorkbenchScreen(this)
            ),
            new CategoryEntry(
                    "screen.happy_ghast.tutorial.category.screen",
                    new ItemStack(Items.DRIED_GHAST),
                    () -> new TutorialBookScreenScreen(this)
            )
    );

    public TutorialBookHomeScreen() {
        super(Component.translatable("screen.happy_ghast.tutorial.title"));
    }

    @Override
    protected void init() {
        // Layout must be known before the Done button is placed, because its y comes from drawTop
        // and scale.
        recalcLayout();

        // 讓 Done 按鈕不要和書本重疊：放在縮放後書本的下方
        addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                        .pos((this.width - 200) / 2, getCloseButtonY())
                        .width(200)
                        .build()
        );
    }

    /**
     * Fits the book into the window with a 10-unit margin per side and 28 units reserved below,
     * never enlarging past 1:1. At 854x480, sW = 834/293 ≈ 2.85 and sH = 432/180 = 2.4, so scale
     * is 1, drawLeft = (854-293)/2 = 280 and drawTop = (480-208)/2 = 136. At 320x200, sH = 152/180
     * ≈ 0.84 wins, giving a 247x152 book at drawLeft 36, drawTop 10.
     */
    private void recalcLayout() {
        // 預估「底部需要的空間」：Done 按鈕 + 一點間距
        int reservedBelow = 28;
        float maxW = this.width - 20;
        float maxH = this.height - 20 - reservedBelow; // 扣掉底部空間，避免 Done 疊到書

        float sW = maxW / BOOK_SRC_W;
        float sH = maxH / BOOK_SRC_H;

        this.scale = Math.min(1.0f, Math.min(sW, sH));

        int drawnW = Math.round(BOOK_SRC_W * this.scale);
        int drawnH = Math.round(BOOK_SRC_H * this.scale);

        // 讓「書 + done」整體置中：總高度 = drawnH + reservedBelow
        int groupH = drawnH + reservedBelow;

        this.drawLeft = (this.width - drawnW) / 2;
        // Keeping drawTop at least 2 stops a very short window from pushing the book above the top
        // edge.
        this.drawTop = Math.max(2, (this.height - groupH) / 2);
    }

    /**
     * With the 854x480 example this gives 136 + 180 + 6 = 322.
     */
    private int getCloseButtonY() {
        int drawnH = Math.round(BOOK_SRC_H * this.scale);
        return this.drawTop + drawnH + 6; // 書本下方留 6px
    }

    @Override
    public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // 不呼叫 super；只畫半透明遮罩
        context.fill(0, 0, this.width, this.height, COL_OVERLAY);

        // 書本背景（貼圖本身已含書殼；logo 會畫在上層）
        var m = context.pose();
        // render uses the same translate-then-scale pose, so the book background and the content
        // over it line up at any scale.
        m.pushMatrix();
        m.translate(this.drawLeft, this.drawTop);
        m.scale(this.scale, this.scale);

        // Copies only the 293x180 region at (19, 1) of the 512x265 texture to book-local (0, 0).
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
        // Recomputed every frame so the draw origin and scale follow the current window size.
        recalcLayout();

        // Book content is drawn after this call, so it layers on top of what the call draws.
        super.render(context, mouseX, mouseY, deltaTicks);

        // hover (底部中間按鈕優先；然後才是左側列表)
        float bx = (mouseX - this.drawLeft) / this.scale;
        // Undoes the translate and scale; at scale 0.5 with drawLeft 100, mouse x 160 maps to bx
        // 120.
        float by = (mouseY - this.drawTop) / this.scale;
        this.hoveredBottomButton = getBottomButtonAt(bx, by);
        // A row counts as hovered only when no bottom button is, so at most one highlight shows.
        this.hoveredIndex = (this.hoveredBottomButton != -1) ? -1 : getCategoryAt(bx, by);

        var m = context.pose();
        m.pushMatrix();
        m.translate(this.drawLeft, this.drawTop);
        m.scale(this.scale, this.scale);

        drawLeftCategories(context);
        drawRightInfo(context);

        m.popMatrix();
    }

    private void drawLeftCategories(GuiGraphics ctx) {
        int x0 = PAD_X + LEFT_SHIFT;

        ctx.drawString(
                this.font,
                Component.translatable("screen.happy_ghast.tutorial.contents"),
                x0, LEFT_HEADING_Y,
                COL_BASE,
                false
        );

        for (int i = 0; i < this.categories.size(); i++) {
            CategoryEntry e = this.categories.get(i);

            int rowY = CAT_START_Y + i * CAT_ROW_H;

            // row background (hover)
            int hitX0 = x0 - 2;
            int hitY0 = rowY - 2;
            // The highlight spans x 12 to 14 + 122 + 2 = 138, and from 2 above this row to 2 above
            // the next row; getCategoryAt tests the same box.
            int hitX1 = x0 + (PAGE_W - PAD_X * 2 - LEFT_SHIFT) + 2;
            int hitY1 = rowY + CAT_ROW_H - 2;

            boolean hovered = (i == this.hoveredIndex);
            if (hovered) {
                ctx.fill(hitX0, hitY0, hitX1, hitY1, COL_CAT_BG_HOVER);
            }

            // Icon：螢幕用材質、其他用物品
            if ("screen.happy_ghast.tutorial.category.screen".equals(e.translationKey())) {
                // The screen category is matched by its key string and drawn with a flat texture
                // instead of its item stack, so that key literal and the one in categories must
                // change together.
                drawScaledTextureIcon(ctx, TEX_SCREEN, x0, rowY, LIST_ICON_SCALE, SCREEN_TEX_W, SCREEN_TEX_H);
            } else {
                drawScaledItemIcon(ctx, e.icon(), x0, rowY, LIST_ICON_SCALE);
            }

            // Text starts after the 16-unit icon slot and a 6-unit gap, leaving 122 - 22 = 100
            // units for the label.
            int textX = x0 + 16 + 6;
            int maxW = (PAGE_W - PAD_X * 2 - LEFT_SHIFT) - (16 + 6);

            // 顏色與 hover 效果
            int col = hovered ? COL_HOVER : COL_BASE;
            drawSingleLineCategoryLabel(ctx, Component.translatable(e.translationKey()), textX, rowY + 4, maxW, col);
        }

        // Drawn inside the same pose, so the buttons scale with the book.
        drawBottomIconButtons(ctx);
    }

    private void drawRightInfo(GuiGraphics ctx) {
        int innerW = PAGE_W - PAD_X * 2 - LEFT_SHIFT;

        // logo：依頁面寬度縮放、置中顯示
        int logoDrawW = Math.min(120, innerW);
        // The logo is capped at 120 wide, so logoScale = 120/512 ≈ 0.234 and logoDrawH = round(318
        // × 0.234) = 75.
        float logoScale = (float) logoDrawW / LOGO_TEX_W;
        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);

        // Centers the logo on the right page: 147 + (146 - 120) / 2 = 160.
        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        var m = ctx.pose();
        m.pushMatrix();
        m.translate(logoX, logoY);
        m.scale(logoScale, logoScale);

        // blit(pipeline, texture, x, y, u, v, width, height, texW, texH)
        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                TEX_LOGO,
                0, 0,
                0, 0,
                LOGO_TEX_W, LOGO_TEX_H,
                LOGO_TEX_W, LOGO_TEX_H
        );

        m.popMatrix();

        // Body text starts 14 units into the right page (x 161) and wraps at the same 122-unit
        // width.
        int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;

        Component body = Component.translatable("screen.happy_ghast.tutorial.welcome.body");

        List<FormattedCharSequence> bodyLines = wrap(body, innerW);
        int y = logoY + logoDrawH + 2;
        // Text starts 2 units below the logo (y 93 here), and lines stop once y passes 168.
        for (int i = 0; i < bodyLines.size() && y <= 168; i++, y += this.font.lineHeight) {
            ctx.drawString(this.font, bodyLines.get(i), x, y, COL_BASE, false);
        }
    }

    /**
     * Returns true whenever the click lands on the logo, so the caller consumes it. The logo box
     * repeats drawRightInfo's formulas, so a logo layout change there must be mirrored here for
     * hits to match.
     */
    private boolean handleSecretLogoClick(float bx, float by) {
        // 重新計算 logo 的實際繪製位置
        int innerW = PAGE_W - PAD_X * 2 - LEFT_SHIFT;

        int logoDrawW = Math.min(120, innerW);
        float logoScale = (float) logoDrawW / LOGO_TEX_W;

        int logoDrawH = Math.round(LOGO_TEX_H * logoScale);
        int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
        int logoY = 16;

        boolean inside =
                bx >= logoX && bx <= logoX + logoDrawW &&
                        by >= logoY && by <= logoY + logoDrawH;

        if (!inside) {
            return false;
        }

        long now = System.currentTimeMillis();
        // A run starts on the first click, or restarts when more than 3500 ms have passed since
        // that run's first click.
        if (logoClickCount == 0 || (now - logoFirstClickMs) > LOGO_SECRET_WINDOW_MS) {
            logoClickCount = 0;
            logoFirstClickMs = now;
        }

        logoClickCount++;

        // On the twentieth click within one window, both counter and start time reset, so the next
        // click begins a new run.
        if (logoClickCount >= LOGO_SECRET_CLICKS) {
            logoClickCount = 0;
            logoFirstClickMs = 0L;
        }

        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the primary button is handled here, and only while minecraft is set, since the
        // button and row branches switch screens through it.
        if (click.button() == 0 && this.minecraft != null) {
            // Same mapping as in render, using the layout from the last recalcLayout.
            float bx = ((float) click.x() - this.drawLeft) / this.scale;
            float by = ((float) click.y() - this.drawTop) / this.scale;

            // 先判斷 logo 彩蛋點擊：若點到 logo，就吞掉此次點擊
            if (handleSecretLogoClick(bx, by)) {
                return true;
            }

            // Bottom buttons are tested before rows, matching the hover priority in render.
            int bottom = getBottomButtonAt(bx, by);
            if (bottom == 0) {
                this.minecraft.setScreen(new TutorialBookTrophyScreen(this));
                return true;
            }
            if (bottom == 1) {
                // Reached only when ENABLE_NEWS_BUTTON is true, because getBottomButtonAt returns
                // 1 only then.
                this.minecraft.setScreen(new IconPlaceholderScreen(
                        this,
                        Component.translatable("screen.happy_ghast.tutorial.news.title"),
                        "screen.happy_ghast.tutorial.news.body"
                ));
                return true;
            }

            int idx = getCategoryAt(bx, by);
            if (idx >= 0 && idx < this.categories.size()) {
                // The supplier builds a new screen each time, with this screen as its parent.
                this.minecraft.setScreen(this.categories.get(idx).target().get());
                return true;
            }
        }

        return super.mouseClicked(click, doubled);
    }

    private int getCategoryAt(float bx, float by) {
        int x0 = PAD_X + LEFT_SHIFT;

        int hitX0 = x0 - 2;
        int hitX1 = x0 + (PAGE_W - PAD_X * 2 - LEFT_SHIFT) + 2;

        int buttonY = getBottomButtonsY();
        // With five categories the button row is at 143, so y 140 and below never count as a row;
        // the last row's bottom edge is 139.
        if (by >= buttonY - 3) return -1;

        for (int i = 0; i < this.categories.size(); i++) {
            int rowY = CAT_START_Y + i * CAT_ROW_H;
            int hitY0 = rowY - 2;
            int hitY1 = rowY + CAT_ROW_H - 2;

            // Bounds are inclusive, and row i covers rowY - 2 to rowY + 19, so a y exactly on a
            // shared edge such as 55 picks the earlier row.
            if (bx >= hitX0 && bx <= hitX1 && by >= hitY0 && by <= hitY1) {
                return i;
            }
        }
        return -1;
    }

    private int getBottomButtonsY() {
        // 36 + 5 × 21 + 2 = 143, capped at 152 so that more categories cannot push the row off the
        // page.
        int y = CAT_START_Y + this.categories.size() * CAT_ROW_H + 2;
        int maxY = 152;
        return Math.min(y, maxY);
    }

    private int getBottomButtonsStartX() {
        int innerW = PAGE_W - PAD_X * 2 - LEFT_SHIFT;

        // centerX = 14 + 122 / 2 = 75; one 20-unit button starts at 65, and two would start at 75
        // - 58 / 2 = 46.
        int centerX = PAD_X + LEFT_SHIFT + innerW / 2;
        int buttonCount = ENABLE_NEWS_BUTTON ? 2 : 1;
        int totalW = buttonCount * ICON_BTN_SIZE + (buttonCount - 1) * ICON_BTN_GAP;
        return centerX - totalW / 2;
    }

    // 獎盃按鈕
    private int getTrophyButtonX() {
        return getBottomButtonsStartX();
    }

    // 新聞按鈕
    private int getNewsButtonX() {
        // With two buttons, the news button sits 20 + 18 = 38 units right of the trophy button.
        return getTrophyButtonX() + ICON_BTN_SIZE + ICON_BTN_GAP;
    }

    private int getBottomButtonAt(float bx, float by) {
        int y = getBottomButtonsY();

        int xTrophy = getTrophyButtonX();
        // Edges are inclusive on every side.
        if (bx >= xTrophy && bx <= xTrophy + ICON_BTN_SIZE && by >= y && by <= y + ICON_BTN_SIZE) return 0;

        if (ENABLE_NEWS_BUTTON) {
            int xNews = getNewsButtonX();
            if (bx >= xNews && bx <= xNews + ICON_BTN_SIZE && by >= y && by <= y + ICON_BTN_SIZE) return 1;
        }
        return -1;
    }

    private void drawBottomIconButtons(GuiGraphics ctx) {
        int y = getBottomButtonsY();

        drawIconButton(ctx, getTrophyButtonX(), y, TEX_TROPHY, this.hoveredBottomButton == 0);

        if (ENABLE_NEWS_BUTTON) {
            drawIconButton(ctx, getNewsButtonX(), y, TEX_NEWS, this.hoveredBottomButton == 1);
        }
    }

    private void drawIconButton(GuiGraphics ctx, int x, int y, Identifier icon, boolean hovered) {
        // The 20x20 selector is drawn at full size, then the 16x16 icon is scaled to 11.52 units
        // and offset by (20 - 11.52) / 2 = 4.24 to center it.
        Identifier bg = hovered ? TEX_SELECTOR_HOVER : TEX_SELECTOR;

        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                bg,
                x, y,
                0, 0,
                SELECTOR_TEX_W, SELECTOR_TEX_H,
                SELECTOR_TEX_W, SELECTOR_TEX_H
        );

        float drawW = ICON_TEX_W * BOTTOM_ICON_SCALE;
        float drawH = ICON_TEX_H * BOTTOM_ICON_SCALE;

        float ox = x + (ICON_BTN_SIZE - drawW) / 2.0f;
        float oy = y + (ICON_BTN_SIZE - drawH) / 2.0f;

        var m = ctx.pose();
        m.pushMatrix();
        m.translate(ox, oy);
        m.scale(BOTTOM_ICON_SCALE, BOTTOM_ICON_SCALE);

        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                icon,
                0, 0,
                0, 0,
                ICON_TEX_W, ICON_TEX_H,
                ICON_TEX_W, ICON_TEX_H
        );

        m.popMatrix();
    }

    /**
     * Items render at 16x16; scaling by 0.85 gives 13.6 units and an offset of 1.2, which keeps
     * the icon centered in the full 16-unit slot at any scale.
     */
    private void drawScaledItemIcon(GuiGraphics ctx, ItemStack stack, int x, int y, float s) {
        float drawW = 16.0f * s;
        float drawH = 16.0f * s;

        float ox = x + (16.0f - drawW) / 2.0f;
        float oy = y + (16.0f - drawH) / 2.0f;

        var m = ctx.pose();
        m.pushMatrix();
        m.translate(ox, oy);
        m.scale(s, s);
        ctx.renderItem(stack, 0, 0);
        m.popMatrix();
    }

    /**
     * Same centering as drawScaledItemIcon, for a tw x th texture blitted whole.
     */
    private void drawScaledTextureIcon(GuiGraphics ctx, Identifier tex, int x, int y, float s, int tw, int th) {
        float drawW = tw * s;
        float drawH = th * s;

        float ox = x + (16.0f - drawW) / 2.0f;
        float oy = y + (16.0f - drawH) / 2.0f;

        var m = ctx.pose();
        m.pushMatrix();
        m.translate(ox, oy);
        m.scale(s, s);

        ctx.blit(
                RenderPipelines.GUI_TEXTURED,
                tex,
                0, 0,
                0, 0,
                tw, th,
                tw, th
        );

        m.popMatrix();
    }

    private void drawSingleLineCategoryLabel(GuiGraphics ctx, Component label, int x, int y, int maxWidth, int color) {
        int labelWidth = this.font.width(label);
        // The scale is maxWidth over the label width, capped at 1 and floored at
        // CATEGORY_TEXT_MIN_SCALE: a 125-unit label in 100 units gets 0.8, and a 200-unit one gets
        // 0.72. Math.max(1, ...) keeps an empty label from dividing by zero.
        float textScale = Math.max(CATEGORY_TEXT_MIN_SCALE, Math.min(1.0f, (float) maxWidth / Math.max(1, labelWidth)));

        var m = ctx.pose();
        m.pushMatrix();
        m.translate(x, y);
        m.scale(textScale, textScale);
        ctx.drawString(this.font, label, 0, 0, color, false);
        m.popMatrix();
    }

    private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
        // The copy takes the empty style, which leaves the passed component's own style unchanged.
        FormattedText styled = text.copy().setStyle(WRAP_STYLE);
        return this.font.split(styled, maxWidth);
    }

    // 做個統一的「佔位用 Placeholder Screen」
    @Environment(EnvType.CLIENT)
    private static final class IconPlaceholderScreen extends LegacyScreen {
        /**
         * Placeholder page showing wrapped text from bodyKey on an unscaled book; parent is where
         * Done returns to.
         */
        private final Screen parent;
        private final String bodyKey;

        protected IconPlaceholderScreen(Screen parent, Component title, String bodyKey) {
            super(title);
            this.parent = parent;
            this.bodyKey = bodyKey;
        }

        @Override
        protected void init() {
            this.addRenderableWidget(
                    Button.builder(CommonComponents.GUI_DONE, b -> {
                                // Goes back to the parent instead of closing, so the player
                                // returns to the home page.
                                if (this.minecraft != null) this.minecraft.setScreen(parent);
                            })
                            .pos((this.width - 200) / 2, this.height - 28)
                            .width(200)
                            .build()
            );
        }

        @Override
        public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
            context.fill(0, 0, this.width, this.height, COL_OVERLAY);

            // The book is drawn at its native 293x180, centered and raised 10 units with no pose
            // scaling; render repeats this left and top math so the text lines up.
            int left = (this.width - BOOK_SRC_W) / 2;
            int top = Math.max(2, (this.height - BOOK_SRC_H) / 2 - 10);

            context.blit(
                    RenderPipelines.GUI_TEXTURED,
                    TEX_BOOK,
                    left, top,
                    BOOK_U, BOOK_V,
                    BOOK_SRC_W, BOOK_SRC_H,
                    BOOK_TEX_W, BOOK_TEX_H
            );
        }

        @Override
        public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
            super.render(context, mouseX, mouseY, deltaTicks);

            int left = (this.width - BOOK_SRC_W) / 2;
            int top = Math.max(2, (this.height - BOOK_SRC_H) / 2 - 10);

            int x = left + 18;
            // Text is inset 18 units per side, leaving 293 - 36 = 257 units of wrap width.
            int w = BOOK_SRC_W - 36;

            Component body = Component.translatable(this.bodyKey);

            List<FormattedCharSequence> lines = this.font.split(body, w);
            int y = top + 38;
            // Lines stop once y passes 12 units above the book's bottom edge.
            for (int i = 0; i < lines.size() && y <= top + BOOK_SRC_H - 12; i++, y += this.font.lineHeight) {
                context.drawString(this.font, lines.get(i), x, y, COL_BASE, false);
            }
        }

        @Override
        public boolean isPauseScreen() {
            return false;
        }
    }

    /**
     * Like the placeholder page, this screen does not pause the game while open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
