/*
 * Checks that using the workbench and then ticking the game shows an UpgradeWorkbenchScreen bound
 * to the very menu the server player holds. It also checks that a rendered frame draws the title
 * as the two texts "Dried Ghast" and "Workbench", and draws "Inventory".
 */
package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class UpgradeWorkbenchScreenTest {
    @Test
    void theScreenOpensForTheWorkbenchMenuAndShowsItsTitleLines() {
        Launcher game = GameBoot.fresh();
        UpgradeWorkbenchMenuTest.useWorkbench(game.player);
        // Without this tick the client has not yet swapped to the workbench screen, and the
        // instance check fails.
        game.tick();
        UpgradeWorkbenchScreen screen = assertInstanceOf(UpgradeWorkbenchScreen.class, Minecraft.getInstance().screen);
        assertSame(game.player.containerMenu, screen.getMenu());
        List<String> texts = Minecraft.getInstance().renderFrame(0, 0).ops(GuiGraphicsExtractor.Text.class).stream()
                .map(GuiGraphicsExtractor.Text::text).toList();
        assertTrue(texts.containsAll(List.of("Dried Ghast", "Workbench", "Inventory")), texts.toString());
    }
}
