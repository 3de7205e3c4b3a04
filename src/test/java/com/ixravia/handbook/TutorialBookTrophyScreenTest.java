/*
 * Checks trophy reclaiming from two directions. Raw reclaim payloads sent past the screen are
 * refused while the trophy tag is missing or the reward does not belong to the trophy, and nothing
 * is given. Once the tag is present, the trophy screen lists the trophy and its page names the
 * reward. One Reclaim click grants the totem upgrade and stores a date, and a repeat request is
 * refused with a 14-day wait.
 */
package com.ixravia.handbook;

import static com.ixravia.handbook.TutorialBookHomeScreenTest.clickBook;
import static com.ixravia.handbook.TutorialBookHomeScreenTest.clickButton;
import static com.ixravia.handbook.TutorialBookHomeScreenTest.frameText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;
import com.ixravia.handlers.FileUtil;
import com.ixravia.items.ModItems;
import com.ixravia.screen.ServerSenderHandbook;

import java.time.LocalDate;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class TutorialBookTrophyScreenTest {
    private static final String TOTEM_REWARD = "happy_ghast:legendary_totem_happy_ghast_upgrade";

    /**
     * Sums stack counts over the main inventory slots, so an emptied inventory gives 0 and one
     * granted item gives 1.
     */
    private static int items(Launcher game) {
        int count = 0;
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) {
            count += game.player.getInventory().getItem(slot).getCount();
        }
        return count;
    }

    /** Sends the reclaim request as a client may, without the screen's checks; returns the server's answer. */
    private static String requestTotemReclaim(Launcher game, String itemId) {
        // The tick lets the server handle the payload. The answer is the player's newest system
        // message.
        ClientPlayNetworking.send(new ServerSenderHandbook.C2SRequestLegendaryReclaimPayload("happy_ghast:totem", itemId));
        game.tick();
        return game.player.getSystemMessages().getLast().getString();
    }

    @Test
    void anUnlockedTrophyIsReclaimedOnceAndThenWaits14Days() {
        Launcher game = GameBoot.fresh();
        assertEquals("You have not unlocked this reclaim yet.", requestTotemReclaim(game, TOTEM_REWARD));
        assertEquals(0, items(game));

        // The payload's first argument names this tag, so the trophy is now unlocked. Even so, a
        // reward that does not belong to it is still refused, with nothing given.
        game.player.addTag("happy_ghast:totem");
        assertEquals("That reward does not belong to this trophy.", requestTotemReclaim(game, "minecraft:netherite_ingot"));
        assertEquals(0, items(game));
        Minecraft.getInstance().setScreen(new TutorialBookHomeScreen());
        clickBook(70, 150); // the trophy button under the categories
        assertInstanceOf(TutorialBookTrophyScreen.class, Minecraft.getInstance().screen);
        game.tick();
        String list = frameText();
        // 1/6 counts the one trophy whose tag was added above.
        assertTrue(list.contains("Totem Trophy") && list.contains("1/6 unlocked"), list);

        clickBook(40, 40);
        String page = frameText();
        assertTrue(page.contains("Unlocked Unlocked by the totem trophy tag. Reward Legendary Totem Upgrade"), page);
        clickButton("Reclaim");
        game.tick();
        // GameBoot.fresh emptied the inventory, so the reward lands in slot 0.
        assertEquals(ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE, game.player.getInventory().getItem(0).getItem());
        // LocalDate.parse throws unless an ISO date was stored under
        // legendary_reclaim/global_last.
        LocalDate.parse(FileUtil.get(game.player, "legendary_reclaim", "global_last").orElseThrow());
        assertTrue(frameText().contains("14d left"));

        // An immediate second request is refused, and the item count stays at 1.
        assertEquals("You can reclaim one reward again in 14 days.", requestTotemReclaim(game, TOTEM_REWARD));
        assertEquals(1, items(game));
    }
}
