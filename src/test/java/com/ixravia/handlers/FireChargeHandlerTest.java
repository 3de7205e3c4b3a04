/*
 * Checks that a fire charge dropped near a ghast tagged fire_charge_upgrade becomes a single large
 * fireball owned by the ghast, using up one charge from the stack. The fireball must head from the
 * ghast's eye toward the point 24 blocks along the dropping player's look.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixravia.GameBoot;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class FireChargeHandlerTest {
    @Test
    void droppedFireChargeIsFiredFromTheGhastTowardThePlayersLook() {
        Launcher game = GameBoot.fresh();
        ServerLevel level = game.player.level();
        HappyGhast ghast = GameBoot.ghast(0.5, 3.5, "fire_charge_upgrade");

        ItemEntity charges = game.player.drop(new ItemStack(Items.FIRE_CHARGE, 3), false);
        ServerPlayer second = game.server.addPlayer("Second"); // also near the ghast: it still fires once
        game.tick();
        game.server.leave(second);

        // Three charges were dropped and one was used, so the stack keeps 2.
        assertEquals(2, charges.getItem().getCount());
        // The box reaches 100 blocks each way from the origin and up to y 200, wide enough to
        // catch any fireball near the ghast at (0.5, 64, 3.5).
        List<LargeFireball> fireballs = level.getEntitiesOfClass(LargeFireball.class, new AABB(-100, 0, -100, 100, 200, 100), e -> true);
        assertEquals(1, fireballs.size());
        assertSame(ghast, fireballs.get(0).getOwner());
        Vec3 lookPoint = game.player.getEyePosition(1.0f).add(game.player.getViewVector(1.0f).scale(24));
        Vec3 toLookPoint = lookPoint.subtract(new Vec3(ghast.getX(), ghast.getEyeY(), ghast.getZ())).normalize();
        Vec3 heading = fireballs.get(0).getDeltaMovement().normalize();
        // Both vectors are normalised, so only direction is compared, to within 1e-9.
        assertEquals(0.0, heading.distanceTo(toLookPoint), 1.0e-9);
    }
}
