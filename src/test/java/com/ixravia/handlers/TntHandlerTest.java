/*
 * Checks that TNT dropped beside a ghast tagged tnt_upgrade is primed one item at a time directly
 * below the ghast. Other dropped items are left on the ground, and a second player near the ghast
 * during the tick still yields only one primed TNT.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixravia.GameBoot;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class TntHandlerTest {
    @Test
    void droppedTntNextToATaggedGhastIsPrimedBelowIt() {
        Launcher game = GameBoot.fresh();
        ServerLevel level = game.player.level();
        HappyGhast ghast = GameBoot.ghast(0.5, 3.5, "tnt_upgrade");

        ItemEntity tnt = game.player.drop(new ItemStack(Items.TNT, 3), false);
        ItemEntity feather = game.player.drop(new ItemStack(Items.FEATHER), false);
        ServerPlayer second = game.server.addPlayer("Second"); // also near the ghast: one TNT a tick still
        game.tick();
        game.server.leave(second);

        // Three were dropped and one was taken, so the stack is down to two.
        assertEquals(2, tnt.getItem().getCount());
        assertFalse(feather.isRemoved());
        List<PrimedTnt> primed = level.getEntitiesOfClass(PrimedTnt.class, new AABB(-100, 0, -100, 100, 200, 100), e -> true);
        // Counted in a box 200 blocks wide around the origin, so exactly one primed TNT exists
        // after the tick.
        assertEquals(1, primed.size());
        assertEquals(0.5, primed.get(0).getX());
        // The TNT is centred on the ghast's x and z of 0.5 and 3.5, at a height of 63.5.
        assertEquals(63.5, primed.get(0).getY());
        assertEquals(3.5, primed.get(0).getZ());
    }
}
