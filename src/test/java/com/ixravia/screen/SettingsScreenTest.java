/*
 * Checks that the bell flower particles toggle on the settings screen flips from ON to OFF, that
 * Done closes the screen, and that the value is OFF again on reopening because it is stored as
 * "false" under event/particles for the player. The helpers click a button at its horizontal
 * middle, 5 pixels below its top, and open the screen with one game tick before checking that it
 * is shown.
 */
package com.ixravia.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixravia.GameBoot;
import com.ixravia.handlers.FileUtil;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class SettingsScreenTest {
    private static AbstractWidget particlesButton() {
        // Index 0 holds only while the toggle is the first widget the screen adds; the Done button
        // is taken as index 1 in the test.
        return Minecraft.getInstance().screen.renderables.get(0);
    }

    private static void click(AbstractWidget button) {
        Minecraft.getInstance().screen.mouseClicked(
                new MouseButtonEvent(button.getX() + button.getWidth() / 2.0, button.getY() + 5, 0), false);
    }

    private static void open(Launcher game) {
        SettingsScreen.open(null);
        game.tick();
        assertInstanceOf(SettingsScreen.class, Minecraft.getInstance().screen);
    }

    @Test
    void bellFlowerParticlesTurnOffAndStayOffAfterReopening() {
        Launcher game = GameBoot.fresh();
        open(game);
        assertEquals("ON", particlesButton().getMessage().getString());

        click(particlesButton());
        assertEquals("OFF", particlesButton().getMessage().getString());
        click(Minecraft.getInstance().screen.renderables.get(1)); // Done
        assertNull(Minecraft.getInstance().screen);

        open(game);
        assertEquals("OFF", particlesButton().getMessage().getString());
        assertEquals(Optional.of("false"), FileUtil.get(game.player, "event", "particles"));
    }
}
