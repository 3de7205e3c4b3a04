package com.ixravia.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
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
        for (Item item : List.of(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE, ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE,
                ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE, ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE, ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE,
                ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE)) {
            String translated = Component.translatable(item.getDescriptionId()).getString();
            Component name = new ItemStack(item).getHoverName();
            assertEquals(translated, name.getString());

            // One sibling per character; visible ones run through the palette from end to end.
            List<Component> chars = name.getSiblings();
            assertEquals(translated.length(), chars.size());
            List<Component> visible = new ArrayList<>(chars);
            visible.removeIf(c -> c.getString().isBlank());
            for (int i = 0; i < visible.size(); i++) {
                float progress = visible.size() == 1 ? 0.0F : (float) i / (visible.size() - 1);
                assertEquals(GradientItemNameRegistry.sampleVoidflare(progress), visible.get(i).getStyle().color(), translated);
            }
        }

        Component plain = new ItemStack(ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE).getHoverName();
        assertEquals(Component.translatable(ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE.getDescriptionId()).getString(), plain.getString());
        assertEquals(List.of(), plain.getSiblings());
        assertNull(plain.getStyle().color());
    }
}
