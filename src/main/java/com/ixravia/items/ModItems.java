/*
 * Creates every item of the mod and records each in the game's item registry when the class is
 * initialized. Each public static field is filled by a call to register, which turns a path name,
 * a factory and a set of properties into an Item keyed under the happy_ghast namespace. The fields
 * fall into three groups. Tiered speed upgrades and tiered health upgrades differ only in a
 * numeric multiplier and the entity type they hand over. Tag upgrades each pair an entity factory
 * with a tag string. Java runs the field initializers top to bottom, so registration follows
 * declaration order, and nothing is registered until the class is first used; calling
 * registerModItems is one way to trigger that.
 */
package com.ixravia.items;

import com.ixravia.entities.DetectionEntity;
import com.ixravia.entities.FireResistanceEntity;
import com.ixravia.entities.FirechargeEntity;
import com.ixravia.entities.FireworkEntity;
import com.ixravia.entities.FireworkEntityLegendary;
import com.ixravia.entities.FrostveilEntity;
import com.ixravia.entities.FrostveilEntityLegendary;
import com.ixravia.entities.InvisibilityEntity;
import com.ixravia.entities.JumpBoostEntity;
import com.ixravia.entities.JumpBoostEntityLegendary;
import com.ixravia.entities.LightningEntity;
import com.ixravia.entities.LightningEntityLegendary;
import com.ixravia.entities.ModEntities;
import com.ixravia.entities.NightVisionEntity;
import com.ixravia.entities.RegenerationEntity;
import com.ixravia.entities.SiegeEntity;
import com.ixravia.entities.SlowFallingEntity;
import com.ixravia.entities.TotemEntity;
import com.ixravia.entities.TotemEntityLegendary;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class ModItems {
    /**
     * Builds the key from the fixed namespace and the given name, puts that key on the properties,
     * and lets the factory construct the item from them. It then registers and returns that same
     * instance so the caller can keep it in a field. The name becomes the registry path, so two
     * calls with the same name would target the same key.
     */
    public static Item register(String name, Function<Item.Properties, Item> itemFactory, Item.Properties settings) {
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("happy_ghast", name));
        // setId runs before the factory so the properties the Item constructor receives already
        // carry the item's key; swapping these two steps would build the item from properties that
        // have no id yet.
        Item item = itemFactory.apply(settings.setId(itemKey));

        // Registration uses the same key object that was put on the properties, so the item's own
        // id and its registry entry match.
        Registry.register(BuiltInRegistries.ITEM, itemKey, item);

        return item;
    }
    /**
     * This is the only item limited to a single stack. HandbookItem::new fits the
     * Function<Item.Properties, Item> factory shape directly, so no lambda is needed.
     */
    public static final Item UPGRADE_SNOWBALL_HANDBOOK = register(
            "upgrade_snowball_handbook",
            HandbookItem::new,
            new Item.Properties().stacksTo(1)
    );
    /**
     * SpeedUpgradeSnowball multiplies the species default flying speed, not the ghast's current
     * speed, so tiers replace each other rather than stack. With a default of 0.05, copper gives
     * 0.055 and gold 0.07, and using copper after gold drops the speed back to 0.055. Multipliers
     * rise 1.1, 1.2, 1.4, 1.6, 1.8, 2.0 from copper to legendary. Each tier also passes its own
     * entity type from ModEntities, which is spawned when the item is used without clicking a
     * happy ghast.
     */
    public static final Item COPPER_HAPPY_GHAST_SPEED_UPGRADE = register(
            "copper_happy_ghast_speed_upgrade",
            settings -> new SpeedUpgradeSnowball(settings, 1.1, EntityType.HAPPY_GHAST, ModEntities.SPEED_ENTITY_COPPER, "item.happy_ghast:copper_happy_ghast_speed_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item IRON_HAPPY_GHAST_SPEED_UPGRADE = register(
            "iron_happy_ghast_speed_upgrade",
            settings -> new SpeedUpgradeSnowball(settings, 1.2, EntityType.HAPPY_GHAST, ModEntities.SPEED_ENTITY_IRON, "item.happy_ghast:iron_happy_ghast_speed_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item GOLD_HAPPY_GHAST_SPEED_UPGRADE = register(
            "gold_happy_ghast_speed_upgrade",
            settings -> new SpeedUpgradeSnowball(settings, 1.4, EntityType.HAPPY_GHAST, ModEntities.SPEED_ENTITY_GOLD, "item.happy_ghast:gold_happy_ghast_speed_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item DIAMOND_HAPPY_GHAST_SPEED_UPGRADE = register(
            "diamond_happy_ghast_speed_upgrade",
            settings -> new SpeedUpgradeSnowball(settings, 1.6, EntityType.HAPPY_GHAST, ModEntities.SPEED_ENTITY_DIAMOND, "item.happy_ghast:diamond_happy_ghast_speed_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item NETHERITE_HAPPY_GHAST_SPEED_UPGRADE = register(
            "netherite_happy_ghast_speed_upgrade",
            settings -> new SpeedUpgradeSnowball(settings, 1.8, EntityType.HAPPY_GHAST, ModEntities.SPEED_ENTITY_NETHERITE, "item.happy_ghast:netherite_happy_ghast_speed_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    /**
     * With multiplier 2.0 the ghast's flying speed base becomes twice the species default, and
     * using it again leaves the value unchanged.
     */
    public static final Item LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE = register(
            "legendary_happy_ghast_speed_upgrade",
            settings -> new SpeedUpgradeSnowball(settings, 2.0, EntityType.HAPPY_GHAST, ModEntities.SPEED_ENTITY_LEGENDARY, "item.happy_ghast:legendary_happy_ghast_speed_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );

    /**
     * Tag upgrades share one constructor shape: the target type, a function that builds a fresh
     * entity of the named type in the given level, a tag string and a tooltip key. Because
     * construction sits inside a lambda, no entity exists until that function is called with a
     * level, and every call yields a new instance.
     */
    public static final Item NIGHT_VISION_HAPPY_GHAST_UPGRADE = register(
            "night_vision_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new NightVisionEntity(ModEntities.NIGHT_VISION_ENTITY, world), "night_vision_upgrade", "item.happy_ghast:night_vision_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item SLOW_FALLING_HAPPY_GHAST_UPGRADE = register(
            "slow_falling_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new SlowFallingEntity(ModEntities.SLOW_FALLING_ENTITY, world), "slow_falling_upgrade", "item.happy_ghast:slow_falling_happy_ghast_upgrade_tooltip1"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item FIRE_RESISTANCE_HAPPY_GHAST_UPGRADE = register(
            "fire_resistance_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new FireResistanceEntity(ModEntities.FIRE_RESISTANCE, world), "fire_resistance_upgrade", "item.happy_ghast:fire_resistance_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    /**
     * The field name says siege while the registry path, tag string and tooltip key all say tnt.
     * Only the path "tnt_happy_ghast_upgrade" identifies the item in game data; the field name
     * exists only in Java.
     */
    public static final Item SIEGE_HAPPY_GHAST_UPGRADE = register(
            "tnt_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new SiegeEntity(ModEntities.SIEGE_ENTITY, world), "tnt_upgrade", "item.happy_ghast:tnt_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item FIRE_CHARGE_HAPPY_GHAST_UPGRADE = register(
            "fire_charge_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new FirechargeEntity(ModEntities.FIRE_CHARGE, world), "fire_charge_upgrade", "item.happy_ghast:fire_charge_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item REGENERATION_HAPPY_GHAST_UPGRADE = register(
            "regeneration_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new RegenerationEntity(ModEntities.REGENERATION, world), "regeneration_upgrade", "item.happy_ghast:regeneration_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item FIREWORK_HAPPY_GHAST_UPGRADE = register(
            "firework_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new FireworkEntity(ModEntities.FIREWORK, world), "firework_upgrade", "item.happy_ghast:firework_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    /**
     * Health tiers have the same constructor shape as the speed tiers but use steeper multipliers:
     * 1.2, 1.4, 1.6, 2.0, 2.5 and 3.0 from copper to legendary, each with its own health entity
     * type.
     */
    public static final Item COPPER_HAPPY_GHAST_HEALTH_UPGRADE = register(
            "copper_happy_ghast_health_upgrade",
            settings -> new HealthUpgradeSnowball(settings, 1.2, EntityType.HAPPY_GHAST, ModEntities.HEALTH_ENTITY_COPPER, "item.happy_ghast:copper_happy_ghast_health_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item IRON_HAPPY_GHAST_HEALTH_UPGRADE = register(
            "iron_happy_ghast_health_upgrade",
            settings -> new HealthUpgradeSnowball(settings, 1.4, EntityType.HAPPY_GHAST, ModEntities.HEALTH_ENTITY_IRON, "item.happy_ghast:iron_happy_ghast_health_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item GOLD_HAPPY_GHAST_HEALTH_UPGRADE = register(
            "gold_happy_ghast_health_upgrade",
            settings -> new HealthUpgradeSnowball(settings, 1.6, EntityType.HAPPY_GHAST, ModEntities.HEALTH_ENTITY_GOLD, "item.happy_ghast:gold_happy_ghast_health_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE = register(
            "diamond_happy_ghast_health_upgrade",
            settings -> new HealthUpgradeSnowball(settings, 2.0, EntityType.HAPPY_GHAST, ModEntities.HEALTH_ENTITY_DIAMOND, "item.happy_ghast:diamond_happy_ghast_health_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE = register(
            "netherite_happy_ghast_health_upgrade",
            settings -> new HealthUpgradeSnowball(settings, 2.5, EntityType.HAPPY_GHAST, ModEntities.HEALTH_ENTITY_NETHERITE, "item.happy_ghast:netherite_happy_ghast_health_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    /**
     * At 3.0 this is the largest multiplier of either tier list, double the gold health value of
     * 1.6 minus a little, and triple the base species value if applied the same way as speed.
     */
    public static final Item LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE = register(
            "legendary_happy_ghast_health_upgrade",
            settings -> new HealthUpgradeSnowball(settings, 3.0, EntityType.HAPPY_GHAST, ModEntities.HEALTH_ENTITY_LEGENDARY, "item.happy_ghast:legendary_happy_ghast_health_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item INVISIBILITY_HAPPY_GHAST_UPGRADE = register(
            "invisibility_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new InvisibilityEntity(ModEntities.INVISIBILITY, world), "invisibility_upgrade", "item.happy_ghast:invisibility_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item JUMP_BOOST_HAPPY_GHAST_UPGRADE = register(
            "jump_boost_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new JumpBoostEntity(ModEntities.JUMP_BOOST, world), "jump_boost_upgrade", "item.happy_ghast:jump_boost_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );

    /**
     * Legendary tag upgrades use entity types and tag strings separate from their base versions.
     * The strings are not built from one pattern (firework_legendary_upgrade here, but
     * legendary_jump_boost_upgrade below), so each must be copied exactly as written.
     */
    public static final Item FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE = register(
            "legendary_firework_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new FireworkEntityLegendary(ModEntities.FIREWORK_LEGENDARY, world), "firework_legendary_upgrade", "item.happy_ghast:legendary_firework_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE = register(
            "legendary_jump_boost_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new JumpBoostEntityLegendary(ModEntities.JUMP_BOOST_LEGENDARY, world), "legendary_jump_boost_upgrade", "item.happy_ghast:legendary_jump_boost_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item LIGHTNING_HAPPY_GHAST_UPGRADE = register(
            "lightning_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new LightningEntity(ModEntities.LIGHTNING, world), "lightning_upgrade", "item.happy_ghast:lightning_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE = register(
            "legendary_lightning_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new LightningEntityLegendary(ModEntities.LIGHTNING_LEGENDARY, world), "legendary_lightning_upgrade", "item.happy_ghast:legendary_lightning_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item DETECTION_HAPPY_GHAST_UPGRADE = register(
            "detection_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new DetectionEntity(ModEntities.DETECTION, world), "detection_upgrade", "item.happy_ghast:detection_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item TOTEM_HAPPY_GHAST_UPGRADE = register(
            "totem_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new TotemEntity(ModEntities.TOTEM, world), "totem_upgrade", "item.happy_ghast:totem_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE = register(
            "legendary_totem_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new TotemEntityLegendary(ModEntities.TOTEM_LEGENDARY, world), "legendary_totem_upgrade", "item.happy_ghast:legendary_totem_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item FROSTVEIL_HAPPY_GHAST_UPGRADE = register(
            "frostveil_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new FrostveilEntity(ModEntities.FROSTVEIL, world), "frostveil_upgrade", "item.happy_ghast:frostveil_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );
    public static final Item FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE = register(
            "legendary_frostveil_happy_ghast_upgrade",
            settings -> new TagUpgradeSnowball(settings, EntityType.HAPPY_GHAST, world -> new FrostveilEntityLegendary(ModEntities.FROSTVEIL_LEGENDARY, world), "legendary_frostveil_upgrade", "item.happy_ghast:legendary_frostveil_happy_ghast_upgrade_tooltip"),
            new Item.Properties().stacksTo(16)
    );

    /**
     * Calling this static method makes the JVM initialize ModItems, which runs every register call
     * above exactly once; later calls do nothing further.
     */
    public static void registerModItems() {}
}
