/*
 * Checks that a player near a ghast with a jump boost tag gets Jump Boost after one tick:
 * amplifier 1 for the basic tag and 2 for the legendary one. A legendary ghast placed at x 10.5
 * instead of 3.5 grants nothing, even over 100 ticks.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixravia.GameBoot;

import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class JumpBoostHandlerTest {
    @Test
    void nearbyPlayerGetsJumpBoostByTier() {
        String[][] tagToAmplifier = {{"jump_boost_upgrade", "1"}, {"legendary_jump_boost_upgrade", "2"}};
        for (String[] row : tagToAmplifier) {
            Launcher game = GameBoot.fresh();
            GameBoot.ghast(3.5, 0.5, row[0]);
            game.tick();
            assertEquals(Integer.parseInt(row[1]), game.player.getEffect(MobEffects.JUMP_BOOST).getAmplifier(), row[0]);
        }

        Launcher game = GameBoot.fresh();
        GameBoot.ghast(10.5, 0.5, "legendary_jump_boost_upgrade");
        RiderEffectsTest.tick(game, 100);
        assertFalse(game.player.hasEffect(MobEffects.JUMP_BOOST));
    }
}
