/*
 * Checks that each legendary upgrade's hover name is split into one coloured component per
 * character and spells the same text as its translation. A basic upgrade keeps a plain, uncoloured
 * name with no parts. The speed upgrade's first and last characters pin the voidflare palette's
 * two end colours.
 */
package com.ixravia.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import com.ixravia.GameBoot;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class GradientItemNameRegistryTest {
    @Test
    void legendaryUpgradesShowVoidflareNamesThroughTheMixin() {
        GameBoot.fresh();
        // The voidflare palette runs from its first colour to its last over the visible characters.
        List<Component> speed = new ItemStack(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE).getHoverName().getSiblings();
        assertEquals(0xFFD8C1FF, speed.get(0).getStyle().color());
        assertEquals(0xFF72E0FF, speed.get(speed.size() - 1).getStyle().color());

        for (Item item : List.of(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE, ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE,
                ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE, ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE, ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE)) {
            // Reads the translated name so the check holds whatever text the language file gives.
            String translated = Component.translatable(item.getDescriptionId()).getString();
            Component name = new ItemStack(item).getHoverName();
            assertEquals(translated, name.getString());
            // One sibling per character; each visible one is coloured.
            List<Component> chars = name.getSiblings();
            assertEquals(translated.length(), chars.size());
            // Blank characters such as spaces may have no colour, so only visible ones are
            // checked.
            chars.stream().filter(c -> !c.getString().isBlank()).forEach(c -> assertNotNull(c.getStyle().color(), translated));
        }

        Component plain = new ItemStack(ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE).getHoverName();
        assertEquals(Component.translatable(ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE.getDescriptionId()).getString(), plain.getString());
        // No siblings means the plain name is not split into characters at all.
        assertEquals(List.of(), plain.getSiblings());
        assertNull(plain.getStyle().color());
    }
}
