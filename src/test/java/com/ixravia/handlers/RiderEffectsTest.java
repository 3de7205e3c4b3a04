/*
 * Checks the potion-style upgrades. A player riding a ghast with one of four tags gets the
 * matching effect within 100 ticks, and the ghast itself gets only fire resistance and
 * regeneration. A ghast with all four tags that nobody rides gives the nearby player nothing. The
 * static tick helper is shared with the other handler tests.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.ixravia.GameBoot;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class RiderEffectsTest {
    /**
     * Runs the given number of server ticks one after another; zero or a negative count runs none.
     */
    static void tick(Launcher game, int ticks) {
        for (int i = 0; i < ticks; i++) {
            game.tick();
        }
    }

    @Test
    void riderGetsTheGhastsEffectWithinOneRefresh() {
        // tag -> effect; fire resistance and regeneration go to the ghast too
        Map<String, Holder<MobEffect>> effects = Map.of(
                "night_vision_upgrade", MobEffects.NIGHT_VISION,
                "slow_falling_upgrade", MobEffects.SLOW_FALLING,
                "fire_resistance_upgrade", MobEffects.FIRE_RESISTANCE,
                "regeneration_upgrade", MobEffects.REGENERATION);
        effects.forEach((tag, effect) -> {
            Launcher game = GameBoot.fresh();
            HappyGhast ghast = GameBoot.ghast(0.5, 0.5, tag);
            game.player.startRiding(ghast);
            tick(game, 100);
            assertTrue(game.player.hasEffect(effect), tag);
            // Uses the tag's prefix to pick out the two tags whose effect the ghast also receives.
            boolean ghastToo = tag.startsWith("fire") || tag.startsWith("regeneration");
            assertEquals(ghastToo, ghast.hasEffect(effect), tag);
        });

        Launcher game = GameBoot.fresh();
        // This ghast at x 3.5 is not ridden, so an empty effect list shows that each effect goes
        // only to riders.
        GameBoot.ghast(3.5, 0.5, effects.keySet().toArray(String[]::new));
        tick(game, 100);
        assertTrue(game.player.getActiveEffects().isEmpty());
    }

    @Test
    void ghastWithFireResistanceAlsoRegenerates() {
        Launcher game = GameBoot.fresh();
        HappyGhast ghast = GameBoot.ghast(0.5, 0.5, "fire_resistance_upgrade", "regeneration_upgrade");
        game.player.startRiding(ghast);
        tick(game, 100);
        assertTrue(ghast.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertTrue(ghast.hasEffect(MobEffects.REGENERATION));
    }
}
