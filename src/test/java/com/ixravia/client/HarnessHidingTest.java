/*
 * Takes a harnessed, leashed happy ghast through ridden and unridden states, with and without the
 * invisibility_upgrade tag. After each change it reads a freshly extracted render state. Ridden
 * with the tag, nothing is shown. Unridden, the harness, leash and layers show. Ridden without the
 * tag, all four parts show.
 */
package com.ixravia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixravia.GameBoot;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HappyGhastRenderer;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class HarnessHidingTest {
    /** After one harness sync (every 10 ticks): body item, leash, ridden, layers drawn. */
    private static String frameAfterSync(Launcher game, HappyGhast ghast) {
        // Waits a full sync period, so the extracted state reflects the change made just before
        // the call.
        for (int i = 0; i < 10; i++) {
            game.tick();
        }
        // Builds a new renderer on each call from an empty context. Only its state extraction and
        // its layer decision are used.
        HappyGhastRenderer renderer = (HappyGhastRenderer) game.renderers.get(EntityType.HAPPY_GHAST)
                .create(new EntityRendererProvider.Context());
        HappyGhastRenderState state = renderer.createAndExtract(ghast, 0f);
        // Parts missing from the state are left out of the string, so "no harness" alone means
        // leash, ridden and layers were all off as well.
        return (state.bodyItem.isEmpty() ? "no harness" : "harness") + (state.isLeashHolder ? ", leash" : "")
                + (state.isRidden ? ", ridden" : "") + (renderer.drawsLayers(state) ? ", layers" : "");
    }

    @Test
    void anInvisibleGhastHidesItsHarnessOnlyWhileAPlayerRidesIt() {
        Launcher game = GameBoot.fresh();
        HappyGhast ghast = GameBoot.ghast(0.5, 0.5);
        ghast.setBodyItem(new ItemStack(Items.WHITE_HARNESS));
        ghast.setLeashHolder(true);
        ghast.addTag("invisibility_upgrade");
        // The player mounts before the first sync, so the first frame sees the ghast both ridden
        // and tagged.
        game.player.startRiding(ghast);
        assertEquals("no harness", frameAfterSync(game, ghast));

        game.player.stopRiding();
        assertEquals("harness, leash, layers", frameAfterSync(game, ghast));

        game.player.startRiding(ghast);
        ghast.removeTag("invisibility_upgrade");
        assertEquals("harness, leash, ridden, layers", frameAfterSync(game, ghast));
    }
}
