package com.ixravia.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.ixravia.GameBoot;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.junit.jupiter.api.Test;

class UpgradeTooltipTest {
    private static List<String> tooltip(Item item) {
        List<Component> lines = new ArrayList<>();
        // Lines are collected in the order the item adds them.
        item.appendHoverText(new ItemStack(item), Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void upgradesAnswerWithTheirLanguageFileLine() {
        GameBoot.fresh();
        // The multipliers in the text match the ones ThrownUpgradeTest checks.
        assertEquals(List.of("Hit a happy ghast: flying speed 1.1x its default."), tooltip(ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE));
        assertEquals(List.of("Hit a happy ghast: max health 2.5x its default."), tooltip(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE));
        assertEquals(List.of("Hit a happy ghast: its rider gets Slow Falling."), tooltip(ModItems.SLOW_FALLING_HAPPY_GHAST_UPGRADE));
    }
}
