/*
 * Checks that using the handbook from the main hand succeeds and, after one tick, opens the
 * handbook's home screen on the client. The first six texts drawn on that screen are the contents
 * heading followed by five entries.
 */
package com.ixravia.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.ixravia.GameBoot;
import com.ixravia.handbook.TutorialBookHomeScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class HandbookItemTest {
    @Test
    void usingTheHandbookOpensItsContents() {
        Launcher game = GameBoot.fresh();
        ItemStack book = new ItemStack(ModItems.UPGRADE_SNOWBALL_HANDBOOK);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, book);

        assertEquals(InteractionResult.SUCCESS, book.getItem().use(game.player.level(), game.player, InteractionHand.MAIN_HAND));
        // The screen is checked only after a tick, so it need not open inside use itself.
        game.tick();

        assertInstanceOf(TutorialBookHomeScreen.class, Minecraft.getInstance().screen);
        // Renders one frame and keeps only the text draw operations, in drawing order.
        List<String> texts = Minecraft.getInstance().renderFrame(0, 0).ops(GuiGraphicsExtractor.Text.class).stream()
                .map(GuiGraphicsExtractor.Text::text).toList();
        assertEquals(List.of("Contents", "Attribute Upgrades", "Potion Upgrades", "Siege Upgrades", "Workbench", "Upgrade Status"),
                texts.subList(0, 6));
    }
}
