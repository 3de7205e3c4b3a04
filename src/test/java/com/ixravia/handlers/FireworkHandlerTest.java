/*
 * Checks through whole server ticks that a firework rocket dropped beside a ghast tagged
 * firework_legendary_upgrade is picked up and launched on the first tick. A second rocket follows
 * on the fifth tick, and both are gone within forty more ticks after hurting the ghast placed
 * above. It then checks that a second player nearby still lets only one rocket leave a stack of
 * two in a single tick.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class FireworkHandlerTest {
    private static int rockets(ServerLevel level) {
        // Counts rockets in a fixed box 400 blocks wide and 300 high around the origin, so a
        // rocket that flies out of it no longer counts.
        return level.getEntitiesOfClass(FireworkRocketEntity.class, new AABB(-200, 0, -200, 200, 300, 200), e -> true).size();
    }

    @Test
    void aDroppedRocketIsLaunchedTwiceByALegendaryGhastAndHurtsWhatItReaches() {
        Launcher game = GameBoot.fresh();
        ServerLevel level = game.player.level();
        HappyGhast ghast = GameBoot.ghast(0.5, 3.5, "firework_legendary_upgrade");
        HappyGhast target = GameBoot.ghast(0.5, 24.5);

        ItemStack stack = new ItemStack(Items.FIREWORK_ROCKET);
        // Gives the stack a flight duration of 3 and an empty explosion list.
        stack.set(DataComponents.FIREWORKS, new Fireworks(3, List.of()));
        ItemEntity dropped = game.player.drop(stack, false);
        game.tick();
        assertTrue(dropped.isRemoved());
        assertEquals(1, rockets(level));

        // Ticks two to four after the drop still show a single rocket; the next tick, the fifth,
        // brings the second launch.
        for (int i = 0; i < 3; i++) {
            game.tick();
        }
        assertEquals(1, rockets(level));
        game.tick();
        assertEquals(2, rockets(level));

        for (int i = 0; i < 40; i++) {
            game.tick();
        }
        assertEquals(0, rockets(level));
        assertTrue(target.getHealth() < target.getMaxHealth());

        // A second player near the ghast does not make it fire a second rocket in the same tick.
        ServerPlayer second = game.server.addPlayer("Second");
        ItemEntity two = game.player.drop(new ItemStack(Items.FIREWORK_ROCKET, 2), false);
        game.tick();
        game.server.leave(second);
        assertEquals(1, rockets(level));
        // Only one rocket left the stack of two, so one item stays on the ground.
        assertEquals(1, two.getItem().getCount());
    }
}
