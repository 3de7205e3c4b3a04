/*
 * Drives the handbook home screen by clicking at points relative to the book, then reads the text
 * and items the next frame draws. It checks that each of the five category rows opens its page. It
 * checks that an item in the health grid opens an entry with its description, source and item
 * icons. It also checks that the back arrow returns to the same home screen and that the Done
 * button closes the book. The static helpers are shared with the trophy screen test.
 */
package com.ixravia.handbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;
import com.ixravia.items.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TutorialBookHomeScreenTest {
    /** The book is drawn unscaled with its top left corner at (173, 76) of the 640x360 window. */
    static void clickBook(double bookX, double bookY) {
        // For example, clickBook(40, 40) presses at window point (213, 116). Button 0 is the left
        // mouse button.
        Minecraft.getInstance().screen.mouseClicked(new MouseButtonEvent(173 + bookX, 76 + bookY, 0), false);
    }

    static void clickButton(String label) {
        Screen screen = Minecraft.getInstance().screen;
        // Takes the first visible widget whose label matches exactly, throwing if there is none.
        // It then clicks at the widget's horizontal centre, 5 pixels below its top.
        AbstractWidget button = screen.renderables.stream()
                .filter(widget -> widget.visible && widget.getMessage().getString().equals(label)).findFirst().orElseThrow();
        screen.mouseClicked(new MouseButtonEvent(button.getX() + button.getWidth() / 2.0, button.getY() + 5, 0), false);
    }

    /** The frame's text, one drawn line after another, joined by spaces. */
    static String frameText() {
        // Only text operations are kept, in draw order, so phrases from separate lines run
        // together with single spaces. The contains checks below rely on this.
        return String.join(" ", Minecraft.getInstance().renderFrame(0, 0).ops(GuiGraphicsExtractor.Text.class).stream()
                .map(GuiGraphicsExtractor.Text::text).toList());
    }

    @Test
    void categoriesOpenTheirPagesAnItemShowsItsEntryAndTheBookCloses() {
        GameBoot.fresh();
        Minecraft client = Minecraft.getInstance();
        TutorialBookHomeScreen home = new TutorialBookHomeScreen();
        List<Class<?>> pages = List.of(TutorialBookAttributeScreen.class, TutorialBookPotionScreen.class,
                TutorialBookSiegeScreen.class, TutorialBookWorkbenchScreen.class, TutorialBookScreenScreen.class);
        for (int row = 0; row < pages.size(); row++) {
            client.setScreen(home);
            // Rows sit 21 pixels apart from y 40, so row 4 is clicked at y 124 and opens
            // TutorialBookScreenScreen.
            clickBook(40, 40 + row * 21);
            assertInstanceOf(pages.get(row), client.screen, "row " + row);
        }

        // The same home instance is reused for every click, so the back arrow can be checked
        // against it by identity.
        client.setScreen(home);
        clickBook(40, 40);
        clickBook(97, 78); // the legendary health upgrade, last in the health grid
        String page = frameText();
        assertTrue(page.contains("Legendary Health Upgrade What it does Sets the ghast's max health to 3x the species default."), page);
        assertTrue(page.contains("How to get it → Dried Ghast Workbench"), page);
        // A second frame is rendered to collect item operations. Both the netherite health upgrade
        // and an amethyst shard must be among the drawn items.
        List<GuiGraphicsExtractor.Item> items = client.renderFrame(0, 0).ops(GuiGraphicsExtractor.Item.class);
        assertTrue(items.stream().anyMatch(item -> item.stack().getItem() == ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE));
        assertTrue(items.stream().anyMatch(item -> item.stack().getItem() == Items.AMETHYST_SHARD));

        clickBook(27, 160); // the back arrow
        assertSame(home, client.screen);
        clickButton("Done");
        assertNull(client.screen);
    }
}
