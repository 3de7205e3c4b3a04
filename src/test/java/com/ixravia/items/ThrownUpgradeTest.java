/*
 * Exercises the upgrade items against real mobs. Speed and health tiers thrown at a happy ghast
 * set the attribute's base value to the species default times the tier's factor, and each throw
 * uses one item and starts a cooldown. Throwing the lowest tier again lowers the value. Tag
 * upgrades add exactly their one tag to a struck happy ghast and nothing to a pig. Right-clicking
 * applies the upgrade to a ghast at once, using one item and throwing nothing, and passes on a
 * pig.
 */
package com.ixravia.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.GameBoot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.StreamSupport;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.launcher.Launcher;

import org.junit.jupiter.api.Test;

class ThrownUpgradeTest {
    /** Puts a new mob of the type on the player's eye line a few blocks ahead (the player faces +z after a reset). */
    private static <T extends LivingEntity> T spawnAhead(Launcher game, EntityType<T> type) {
        T mob = type.create(game.player.level(), EntitySpawnReason.SPAWN_ITEM_USE);
        // Lowers the mob by half its height from eye level, so its middle sits on the line of a
        // throw straight ahead.
        mob.setPos(0.5, game.player.getEyeY() - mob.getBbHeight() / 2, 6.0);
        game.player.level().addFreshEntity(mob);
        return mob;
    }

    private static long projectiles(ServerPlayer player) {
        // Counts every projectile in the level, not only the player's, so any projectile left over
        // would keep throwHeld waiting.
        return StreamSupport.stream(player.level().getAllEntities().spliterator(), false)
                .filter(e -> e instanceof Projectile).count();
    }

    /** Throws the held item as a player would and ticks until its projectile has landed. */
    private static void throwHeld(Launcher game) {
        ServerPlayer player = game.player;
        // Calls use directly, as a right-click in the air would, without any entity interaction.
        assertEquals(InteractionResult.SUCCESS, player.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(player.level(), player, InteractionHand.MAIN_HAND));
        // Ticks at most 20 times and stops early once no projectile is left in the level.
        for (int i = 0; i < 20 && projectiles(player) > 0; i++) {
            game.tick();
        }
        assertEquals(0, projectiles(player), "the projectile never hit");
    }

    private static void waitOutCooldown(Launcher game) {
        // Passes 21 ticks, so that a following use of an item just thrown is not refused by its
        // cooldown.
        for (int i = 0; i < 21; i++) {
            game.tick();
        }
    }

    /** Throws each tier in turn at one ghast, then the lowest tier again, which must lower the value. */
    private static void assertTiers(Launcher game, Map<Item, Double> tiers, Holder<Attribute> attribute, double speciesDefault) {
        ServerPlayer player = game.player;
        LivingEntity ghast = spawnAhead(game, EntityType.HAPPY_GHAST);
        // The map's insertion order sets the throwing order, so callers pass a LinkedHashMap from
        // the lowest tier to the highest.
        for (Map.Entry<Item, Double> tier : tiers.entrySet()) {
            ItemStack stack = new ItemStack(tier.getKey(), 3);
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            throwHeld(game);
            // Each tier is applied to the default, not stacked on the previous value. Example:
            // iron after copper gives 0.05 × 1.2 = 0.06, not 0.05 × 1.1 × 1.2.
            assertEquals(speciesDefault * tier.getValue(), ghast.getAttribute(attribute).getBaseValue(), 1e-9, tier.getKey().toString());
            // Three were held and each throw uses one, so two remain.
            assertEquals(2, stack.getCount());
            assertTrue(player.getCooldowns().isOnCooldown(stack));
        }
        // Takes the first entry in insertion order as the lowest tier.
        Map.Entry<Item, Double> lowest = tiers.entrySet().iterator().next();
        waitOutCooldown(game);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(lowest.getKey(), 1));
        throwHeld(game);
        // Example: after legendary speed at 0.05 × 2.0 = 0.1, copper brings the value back down to
        // 0.05 × 1.1 = 0.055.
        assertEquals(speciesDefault * lowest.getValue(), ghast.getAttribute(attribute).getBaseValue(), 1e-9);
    }

    @Test
    void speedTiersSetFlyingSpeedFromTheSpeciesDefault() {
        Launcher game = GameBoot.fresh();
        Map<Item, Double> tiers = new LinkedHashMap<>();
        tiers.put(ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE, 1.1);
        tiers.put(ModItems.IRON_HAPPY_GHAST_SPEED_UPGRADE, 1.2);
        tiers.put(ModItems.GOLD_HAPPY_GHAST_SPEED_UPGRADE, 1.4);
        tiers.put(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE, 1.6);
        tiers.put(ModItems.NETHERITE_HAPPY_GHAST_SPEED_UPGRADE, 1.8);
        tiers.put(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE, 2.0);
        assertTiers(game, tiers, Attributes.FLYING_SPEED, 0.05);

        // The lowest tier was just thrown: using it again during its cooldown throws nothing.
        ItemStack stack = new ItemStack(ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE, 2);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The result must be FAIL, and the count must stay at two, so no item is spent on a
        // refused use.
        assertEquals(InteractionResult.FAIL, stack.getItem().use(game.player.level(), game.player, InteractionHand.MAIN_HAND));
        assertEquals(0, projectiles(game.player));
        assertEquals(2, stack.getCount());
    }

    @Test
    void healthTiersSetMaxHealthFromTheSpeciesDefault() {
        Launcher game = GameBoot.fresh();
        Map<Item, Double> tiers = new LinkedHashMap<>();
        tiers.put(ModItems.COPPER_HAPPY_GHAST_HEALTH_UPGRADE, 1.2);
        tiers.put(ModItems.IRON_HAPPY_GHAST_HEALTH_UPGRADE, 1.4);
        tiers.put(ModItems.GOLD_HAPPY_GHAST_HEALTH_UPGRADE, 1.6);
        tiers.put(ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE, 2.0);
        tiers.put(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE, 2.5);
        tiers.put(ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE, 3.0);
        // Example: the netherite factor of 2.5 on the default of 20.0 gives a max health base of
        // 50.0.
        assertTiers(game, tiers, Attributes.MAX_HEALTH, 20.0);
    }

    @Test
    void tagUpgradesTagAHitHappyGhastAndNoOtherMob() {
        Launcher game = GameBoot.fresh();
        Map<Item, String> tags = new LinkedHashMap<>();
        tags.put(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE, "night_vision_upgrade");
        tags.put(ModItems.SLOW_FALLING_HAPPY_GHAST_UPGRADE, "slow_falling_upgrade");
        tags.put(ModItems.FIRE_RESISTANCE_HAPPY_GHAST_UPGRADE, "fire_resistance_upgrade");
        tags.put(ModItems.SIEGE_HAPPY_GHAST_UPGRADE, "tnt_upgrade");
        tags.put(ModItems.FIRE_CHARGE_HAPPY_GHAST_UPGRADE, "fire_charge_upgrade");
        tags.put(ModItems.REGENERATION_HAPPY_GHAST_UPGRADE, "regeneration_upgrade");
        tags.put(ModItems.FIREWORK_HAPPY_GHAST_UPGRADE, "firework_upgrade");
        tags.put(ModItems.INVISIBILITY_HAPPY_GHAST_UPGRADE, "invisibility_upgrade");
        tags.put(ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE, "jump_boost_upgrade");
        tags.put(ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE, "firework_legendary_upgrade");
        tags.put(ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE, "legendary_jump_boost_upgrade");
        tags.put(ModItems.LIGHTNING_HAPPY_GHAST_UPGRADE, "lightning_upgrade");
        tags.put(ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE, "legendary_lightning_upgrade");
        tags.put(ModItems.DETECTION_HAPPY_GHAST_UPGRADE, "detection_upgrade");
        tags.put(ModItems.TOTEM_HAPPY_GHAST_UPGRADE, "totem_upgrade");
        tags.put(ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE, "legendary_totem_upgrade");
        tags.put(ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE, "frostveil_upgrade");
        tags.put(ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE, "legendary_frostveil_upgrade");
        // The same player throws every upgrade in turn. Each round discards its mobs, so every
        // throw meets a fresh pig and then a fresh ghast.
        for (Map.Entry<Item, String> upgrade : tags.entrySet()) {
            game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(upgrade.getKey(), 2));
            LivingEntity pig = spawnAhead(game, EntityType.PIG);
            throwHeld(game);
            // The whole tag set is checked, so any tag on the pig fails the round, not only this
            // upgrade's tag.
            assertTrue(pig.entityTags().isEmpty(), upgrade.getValue());

            pig.discard();
            LivingEntity ghast = spawnAhead(game, EntityType.HAPPY_GHAST);
            // The same item was just thrown at the pig, so the cooldown is waited out before
            // throwing it at the ghast.
            waitOutCooldown(game);
            throwHeld(game);
            // Exactly one tag is expected: a throw must neither add a second tag nor leave one
            // from an earlier upgrade.
            assertEquals(Set.of(upgrade.getValue()), ghast.entityTags());
            ghast.discard();
        }
    }

    @Test
    void rightClickUpgradesAHappyGhastAtOnceAndPassesOnOtherMobs() {
        Launcher game = GameBoot.fresh();
        ServerPlayer player = game.player;
        LivingEntity ghast = spawnAhead(game, EntityType.HAPPY_GHAST);
        LivingEntity pig = spawnAhead(game, EntityType.PIG);
        Map<Item, Runnable> checks = new LinkedHashMap<>();
        // Example: diamond speed gives 0.05 × 1.6 = 0.08 in one call, with no ticks in between.
        checks.put(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE,
                () -> assertEquals(0.05 * 1.6, ghast.getAttribute(Attributes.FLYING_SPEED).getBaseValue(), 1e-9));
        checks.put(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE,
                () -> assertEquals(20.0 * 2.5, ghast.getAttribute(Attributes.MAX_HEALTH).getBaseValue(), 1e-9));
        checks.put(ModItems.TOTEM_HAPPY_GHAST_UPGRADE, () -> assertTrue(ghast.entityTags().contains("totem_upgrade")));
        for (Map.Entry<Item, Runnable> upgrade : checks.entrySet()) {
            ItemStack stack = new ItemStack(upgrade.getKey(), 2);
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            Item item = upgrade.getKey();

            // Trying the pig first shows that a PASS leaves the stack and the cooldown untouched,
            // so the ghast call below starts from the same state.
            assertEquals(InteractionResult.PASS, item.interactLivingEntity(stack, player, pig, InteractionHand.MAIN_HAND));
            assertEquals(2, stack.getCount());
            assertFalse(player.getCooldowns().isOnCooldown(stack));

            // CONSUME, with the count dropping from 2 to 1 and no projectile spawned, means the
            // upgrade went straight onto the ghast.
            assertEquals(InteractionResult.CONSUME, item.interactLivingEntity(stack, player, ghast, InteractionHand.MAIN_HAND));
            upgrade.getValue().run();
            assertEquals(1, stack.getCount());
            assertEquals(0, projectiles(player));
        }
        // The pig's max health base is still 10.0 after all three rounds, so the health upgrade
        // never reached it.
        assertEquals(10.0, pig.getAttribute(Attributes.MAX_HEALTH).getBaseValue());
        assertTrue(pig.entityTags().isEmpty());
    }
}
