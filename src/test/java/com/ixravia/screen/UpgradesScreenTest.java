/*
 * Tests the upgrades screen opened with the open_upgrades key. pressH queues one press and runs
 * two game ticks, and rows rebuilds a frame's text into one string per screen y. While the player
 * rides a ghast with two upgrade tags and doubled max health, the panel must show the stat lines,
 * two checked rows, eleven crossed rows and a gradient-coloured legendary label. Off a ghast, it
 * must show a warning, close with its first button and open the tutorial handbook when the drawn
 * handbook item is clicked.
 */
package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;
import com.ixravia.handbook.TutorialBookHomeScreen;
import com.ixravia.items.GradientItemNameRegistry;
import com.ixravia.items.ModItems;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class UpgradesScreenTest {
    /** Presses H and lets the request and its answer cross: client tick sends, server tick answers, client tick opens. */
    private static void pressH(Launcher game) {
        // The mapping is found by name, so orElseThrow fails the test if the key was never
        // registered.
        game.keyMappings.stream().filter(k -> k.getName().equals("key.happy_ghast.open_upgrades")).findFirst().orElseThrow().press();
        game.tick();
        game.tick();
    }

    /** The frame's text joined row by row (left to right), keyed by screen y. */
    private static Map<Float, String> rows(GuiGraphicsExtractor frame) {
        // The TreeMap keeps rows in ascending y, so values() reads from top to bottom. Sorting by
        // x before merging joins pieces from left to right: texts "A" at x 20 and "B" at x 10 on
        // the same y give the row "BA".
        Map<Float, String> rows = new TreeMap<>();
        frame.ops(GuiGraphicsExtractor.Text.class).stream()
                .sorted((a, b) -> Float.compare(a.screenX(), b.screenX()))
                .forEach(t -> rows.merge(t.screenY(), t.text(), String::concat));
        return rows;
    }

    @Test
    void hWhileRidingShowsTheGhastsUpgrades() {
        Launcher game = GameBoot.fresh();
        HappyGhast ghast = GameBoot.ghast(0.5, 0.5, "night_vision_upgrade", "legendary_totem_upgrade");
        var maxHealth = ghast.getAttribute(Attributes.MAX_HEALTH);
        // Only the base value is doubled, and this is what the panel must report as the "+10 ❤"
        // line checked below.
        maxHealth.setBaseValue(maxHealth.getBaseValue() * 2);
        game.player.startRiding(ghast);

        pressH(game);

        assertInstanceOf(UpgradesScreen.class, Minecraft.getInstance().screen);
        GuiGraphicsExtractor frame = Minecraft.getInstance().renderFrame(0, 0);
        List<String> lines = List.copyOf(rows(frame).values());
        assertTrue(lines.contains("• Max Health: +10 ❤"), lines.toString());
        assertTrue(lines.contains("• Flying Speed: +0.0%"), lines.toString());
        // Exactly these two rows start with a check mark, in drawing order. Eleven others start
        // with a cross, so 13 rows in all carry a mark.
        assertEquals(List.of("✔  Night Vision", "✔  Totem Upgrade"), lines.stream().filter(l -> l.startsWith("✔")).toList());
        assertEquals(11, lines.stream().filter(l -> l.startsWith("✖")).count(), lines.toString());
        // The totem row is the legendary one: its label is drawn letter by letter in the gradient.
        assertTrue(frame.ops(GuiGraphicsExtractor.Text.class).stream()
                .anyMatch(t -> t.text().equals("T") && t.color() == GradientItemNameRegistry.sampleVoidflare(0f)));
    }

    @Test
    void hOffAGhastWarnsAndThePanelsButtonsWork() {
        Launcher game = GameBoot.fresh();

        pressH(game);

        assertInstanceOf(UpgradesScreen.class, Minecraft.getInstance().screen);
        GuiGraphicsExtractor frame = Minecraft.getInstance().renderFrame(0, 0);
        assertTrue(rows(frame).containsValue("Looks like you're not riding a Happy Ghast!"));
        // The first renderable is taken as the panel's close button, and the click lands 1 pixel
        // inside its top-left corner.
        AbstractWidget done = Minecraft.getInstance().screen.renderables.getFirst();
        Minecraft.getInstance().screen.mouseClicked(
                new MouseButtonEvent(done.getX() + 1, done.getY() + 1, 0), false);
        assertNull(Minecraft.getInstance().screen);

        // A second press reopens the panel, since the earlier click closed it.
        pressH(game);
        GuiGraphicsExtractor.Item book = Minecraft.getInstance().renderFrame(0, 0).ops(GuiGraphicsExtractor.Item.class).stream()
                .filter(i -> i.stack().is(ModItems.UPGRADE_SNOWBALL_HANDBOOK)).findFirst().orElseThrow();
        // The item's drawn position is its top-left corner, so adding 8 to each coordinate clicks
        // the middle of a 16-pixel item icon.
        Minecraft.getInstance().screen.mouseClicked(new MouseButtonEvent(book.screenX() + 8, book.screenY() + 8, 0), false);
        assertInstanceOf(TutorialBookHomeScreen.class, Minecraft.getInstance().screen);
    }
}
