/*
 * Declares one registry key and one entity type for each of thirty small thrown entities, then
 * adds every type to the game's built-in entity-type registry. Each key pairs that registry with
 * an identifier in the "happy_ghast" namespace. Each type is built from its key, a constructor
 * reference and a fixed 0.35 by 0.35 hitbox in the MISC category. The keys and types are created
 * when the class is first initialised, but nothing reaches the registry until register() runs.
 * That call looks each type up by its key's identifier, so it has to happen once, during startup,
 * before anything looks these types up by identifier.
 */
package com.ixravia.entities;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Static holder only. The key fields sit above the type fields because a static initialiser may
 * not read, by simple name, a static field declared further down; moving a key below its type
 * would stop compilation.
 */
public class ModEntities {
    /**
     * Namespace for all thirty identifiers below. Changing it renames every type, so anything that
     * refers to them by full identifier would no longer find them.
     */
    public static final String MOD_ID = "happy_ghast";
    /**
     * A key names a registry (here the built-in entity-type registry) plus a location inside it.
     * This one resolves to happy_ghast:speed_entity_iron, and the same pattern repeats for each
     * key below.
     */
    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_IRON_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_iron"));

    /**
     * Diamond speed tier. The speed keys are declared iron, diamond, netherite, copper, gold and
     * legendary, but only the identifier path tells them apart.
     */
    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_DIAMOND_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_diamond"));
    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_NETHERITE_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_netherite"));

    /**
     * Copper is declared after netherite; declaration order has no effect on the registry, which
     * follows the call order in register().
     */
    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_COPPER_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_copper"));

    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_GOLD_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_gold"));

    /**
     * Sixth speed key, closing the speed tiers; its path ends in legendary.
     */
    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_LEGENDARY_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_legendary"));

    /**
     * The health keys use the same six tier words as the speed keys. They are declared here but
     * registered last in register().
     */
    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_COPPER_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_copper"));

    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_IRON_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_iron"));

    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_GOLD_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_gold"));

    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_DIAMOND_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_diamond"));

    /**
     * Netherite health tier; like every key here it is only a name until register() stores a type
     * under it.
     */
    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_NETHERITE_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_netherite"));

    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_LEGENDARY_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_legendary"));


    /**
     * The eighteen keys from here on are single entries rather than tiers, with a legendary
     * variant for some of them.
     */
    public static final ResourceKey<EntityType<?>> NIGHT_VISION_ENTITY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "night_vision_entity"));
    /**
     * The field and its type are named for siege, but the identifier path is tnt_entity. Any
     * lookup by string or data file must use happy_ghast:tnt_entity.
     */
    public static final ResourceKey<EntityType<?>> SIEGE_ENTITY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "tnt_entity"));
    public static final ResourceKey<EntityType<?>> SLOW_FALLING_ENTITY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "slow_falling_entity"));
    /**
     * From here the field names drop the ENTITY word, while the identifier paths keep the _entity
     * suffix.
     */
    public static final ResourceKey<EntityType<?>> FIRE_CHARGE_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "fire_charge_entity"));
    public static final ResourceKey<EntityType<?>> FIRE_RESISTANCE_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "fire_resistance_entity"));
    public static final ResourceKey<EntityType<?>> REGENERATION_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "regeneration_entity"));
    public static final ResourceKey<EntityType<?>> JUMP_BOOST_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "jump_boost_entity"));
    public static final ResourceKey<EntityType<?>> FIREWORK_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "firework_entity"));
    public static final ResourceKey<EntityType<?>> LIGHTNING_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "lightning_entity"));
    /**
     * Legendary lightning has its own key and its own type, LightningEntityLegendary, separate
     * from the plain lightning one above.
     */
    public static final ResourceKey<EntityType<?>> LIGHTNING_LEGENDARY_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "lightning_legendary_entity"));
    public static final ResourceKey<EntityType<?>> DETECTION_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "detection_entity"));
    public static final ResourceKey<EntityType<?>> TOTEM_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "totem_entity"));
    public static final ResourceKey<EntityType<?>> INVISIBILITY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "invisibility_entity"));
    /**
     * Legendary firework key. Its path puts legendary before _entity, unlike the tier keys, which
     * end in the tier word.
     */
    public static final ResourceKey<EntityType<?>> FIREWORK_LEGENDARY_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "firework_legendary_entity"));
    public static final ResourceKey<EntityType<?>> JUMP_BOOST_LEGENDARY_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "jump_boost_legendary_entity"));
    /**
     * Legendary totem key, paired with TOTEM_LEGENDARY below.
     */
    public static final ResourceKey<EntityType<?>> TOTEM_LEGENDARY_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "totem_legendary_entity"));
    /**
     * Frostveil and its legendary variant are the last two keys. Both are registered just before
     * the health tiers.
     */
    public static final ResourceKey<EntityType<?>> FROSTVEIL_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "frostveil_entity"));
    public static final ResourceKey<EntityType<?>> FROSTVEIL_LEGENDARY_KEY =
            ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
                    Identifier.fromNamespaceAndPath(MOD_ID, "frostveil_legendary_entity"));

    /**
     * Builder.of stores the constructor reference as a factory, so a SpeedEntityIron is created
     * only when the game spawns or loads one. sized gives 0.35 blocks of width and height. build
     * stamps the type with its key, and register() uses the same key's identifier so the stored
     * entry and the type's own key agree.
     */
    public static final EntityType<SpeedEntityIron> SPEED_ENTITY_IRON = EntityType.Builder
            .<SpeedEntityIron>of(SpeedEntityIron::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(SPEED_ENTITY_IRON_KEY);

    /**
     * Same factory, category and hitbox as the iron tier. Tiers differ only in class and key.
     */
    public static final EntityType<SpeedEntityDiamond> SPEED_ENTITY_DIAMOND = EntityType.Builder
            .<SpeedEntityDiamond>of(SpeedEntityDiamond::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(SPEED_ENTITY_DIAMOND_KEY);

    public static final EntityType<SpeedEntityNetherite> SPEED_ENTITY_NETHERITE = EntityType.Builder
            .<SpeedEntityNetherite>of(SpeedEntityNetherite::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(SPEED_ENTITY_NETHERITE_KEY);

    /**
     * The copper speed type; its class's constructor must accept the (EntityType, Level) pair that
     * Builder.of passes.
     */
    public static final EntityType<SpeedEntityCopper> SPEED_ENTITY_COPPER = EntityType.Builder
            .<SpeedEntityCopper>of(SpeedEntityCopper::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(SPEED_ENTITY_COPPER_KEY);

    public static final EntityType<SpeedEntityGold> SPEED_ENTITY_GOLD = EntityType.Builder
            .<SpeedEntityGold>of(SpeedEntityGold::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(SPEED_ENTITY_GOLD_KEY);

    /**
     * The legendary speed type uses the same 0.35 hitbox as the lower tiers, so any size
     * difference would have to come from its class.
     */
    public static final EntityType<SpeedEntityLegendary> SPEED_ENTITY_LEGENDARY = EntityType.Builder
            .<SpeedEntityLegendary>of(SpeedEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(SPEED_ENTITY_LEGENDARY_KEY);

    /**
     * Health tiers are built like the speed tiers: MISC category, 0.35 by 0.35, one class and key
     * per tier.
     */
    public static final EntityType<HealthEntityCopper> HEALTH_ENTITY_COPPER = EntityType.Builder
            .<HealthEntityCopper>of(HealthEntityCopper::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(HEALTH_ENTITY_COPPER_KEY);

    public static final EntityType<HealthEntityIron> HEALTH_ENTITY_IRON = EntityType.Builder
            .<HealthEntityIron>of(HealthEntityIron::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(HEALTH_ENTITY_IRON_KEY);

    public static final EntityType<HealthEntityGold> HEALTH_ENTITY_GOLD = EntityType.Builder
            .<HealthEntityGold>of(HealthEntityGold::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(HEALTH_ENTITY_GOLD_KEY);

    /**
     * The diamond health type.
     */
    public static final EntityType<HealthEntityDiamond> HEALTH_ENTITY_DIAMOND = EntityType.Builder
            .<HealthEntityDiamond>of(HealthEntityDiamond::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(HEALTH_ENTITY_DIAMOND_KEY);

    public static final EntityType<HealthEntityNetherite> HEALTH_ENTITY_NETHERITE = EntityType.Builder
            .<HealthEntityNetherite>of(HealthEntityNetherite::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(HEALTH_ENTITY_NETHERITE_KEY);

    /**
     * The legendary health type, the last of the twelve tiered types.
     */
    public static final EntityType<HealthEntityLegendary> HEALTH_ENTITY_LEGENDARY = EntityType.Builder
            .<HealthEntityLegendary>of(HealthEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(HEALTH_ENTITY_LEGENDARY_KEY);

    /**
     * The shared night-vision projectile type. NightVisionEntity's constructor matches the factory
     * shape that Builder.of expects.
     */
    public static final EntityType<NightVisionEntity> NIGHT_VISION_ENTITY = EntityType.Builder
            .<NightVisionEntity>of(NightVisionEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(NIGHT_VISION_ENTITY_KEY);
    /**
     * Built from SIEGE_ENTITY_KEY, so this type's identifier ends in tnt_entity, not siege.
     */
    public static final EntityType<SiegeEntity> SIEGE_ENTITY = EntityType.Builder
            .<SiegeEntity>of(SiegeEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(SIEGE_ENTITY_KEY);
    public static final EntityType<SlowFallingEntity> SLOW_FALLING_ENTITY = EntityType.Builder
            .<SlowFallingEntity>of(SlowFallingEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(SLOW_FALLING_ENTITY_KEY);
    /**
     * The field is FIRE_CHARGE and the class is FirechargeEntity, with a lower-case c; both are
     * used exactly as spelled.
     */
    public static final EntityType<FirechargeEntity> FIRE_CHARGE = EntityType.Builder
            .<FirechargeEntity>of(FirechargeEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(FIRE_CHARGE_KEY);
    public static final EntityType<FireResistanceEntity> FIRE_RESISTANCE = EntityType.Builder
            .<FireResistanceEntity>of(FireResistanceEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(FIRE_RESISTANCE_KEY);
    /**
     * The regeneration type, registered under regeneration_entity.
     */
    public static final EntityType<RegenerationEntity> REGENERATION = EntityType.Builder
            .<RegenerationEntity>of(RegenerationEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(REGENERATION_KEY);
    public static final EntityType<JumpBoostEntity> JUMP_BOOST = EntityType.Builder
            .<JumpBoostEntity>of(JumpBoostEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(JUMP_BOOST_KEY);
    public static final EntityType<FireworkEntity> FIREWORK = EntityType.Builder
            .<FireworkEntity>of(FireworkEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(FIREWORK_KEY);
    /**
     * The plain lightning type; the legendary variant follows with its own class.
     */
    public static final EntityType<LightningEntity> LIGHTNING = EntityType.Builder
            .<LightningEntity>of(LightningEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(LIGHTNING_KEY);
    public static final EntityType<LightningEntityLegendary> LIGHTNING_LEGENDARY = EntityType.Builder
            .<LightningEntityLegendary>of(LightningEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(LIGHTNING_LEGENDARY_KEY);
    /**
     * The detection type; like all the others here it sits in the MISC category with a 0.35
     * hitbox.
     */
    public static final EntityType<DetectionEntity> DETECTION = EntityType.Builder
            .<DetectionEntity>of(DetectionEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(DETECTION_KEY);
    public static final EntityType<TotemEntity> TOTEM = EntityType.Builder
            .<TotemEntity>of(TotemEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(TOTEM_KEY);
    /**
     * The invisibility type.
     */
    public static final EntityType<InvisibilityEntity> INVISIBILITY = EntityType.Builder
            .<InvisibilityEntity>of(InvisibilityEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(INVISIBILITY_KEY);
    public static final EntityType<FireworkEntityLegendary> FIREWORK_LEGENDARY = EntityType.Builder
            .<FireworkEntityLegendary>of(FireworkEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(FIREWORK_LEGENDARY_KEY);
    /**
     * The legendary jump-boost type is a separate class from JumpBoostEntity, not the same class
     * under a second key.
     */
    public static final EntityType<JumpBoostEntityLegendary> JUMP_BOOST_LEGENDARY = EntityType.Builder
            .<JumpBoostEntityLegendary>of(JumpBoostEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(JUMP_BOOST_LEGENDARY_KEY);
    public static final EntityType<TotemEntityLegendary> TOTEM_LEGENDARY = EntityType.Builder
            .<TotemEntityLegendary>of(TotemEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(TOTEM_LEGENDARY_KEY);
    /**
     * Frostveil and its legendary variant are the last two type fields; both are registered before
     * the health tiers.
     */
    public static final EntityType<FrostveilEntity> FROSTVEIL = EntityType.Builder
            .<FrostveilEntity>of(FrostveilEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(FROSTVEIL_KEY);
    /**
     * Last type declared. A new type added after it also needs its own key above and its own call
     * in register().
     */
    public static final EntityType<FrostveilEntityLegendary> FROSTVEIL_LEGENDARY = EntityType.Builder
            .<FrostveilEntityLegendary>of(FrostveilEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(FROSTVEIL_LEGENDARY_KEY);
    /**
     * Adds all thirty types, each under the identifier of the key it was built with. The call
     * order is speed tiers, then the eighteen single types, then the health tiers, which differs
     * from the declaration order. A second call would try to add the same identifiers again, which
     * the built-in registry does not allow.
     */
    public static void register() {
        // Speed tiers go in first, in the same iron, diamond, netherite, copper, gold, legendary
        // order as their declarations.
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                SPEED_ENTITY_IRON_KEY.identifier(),
                SPEED_ENTITY_IRON
        );

        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                SPEED_ENTITY_DIAMOND_KEY.identifier(),
                SPEED_ENTITY_DIAMOND
        );

        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                SPEED_ENTITY_NETHERITE_KEY.identifier(),
                SPEED_ENTITY_NETHERITE
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                SPEED_ENTITY_COPPER_KEY.identifier(),
                SPEED_ENTITY_COPPER
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                SPEED_ENTITY_GOLD_KEY.identifier(),
                SPEED_ENTITY_GOLD
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                SPEED_ENTITY_LEGENDARY_KEY.identifier(),
                SPEED_ENTITY_LEGENDARY
        );
        // The eighteen single types follow. SIEGE_ENTITY among them goes in under
        // happy_ghast:tnt_entity.
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                NIGHT_VISION_ENTITY_KEY.identifier(),
                NIGHT_VISION_ENTITY
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                SIEGE_ENTITY_KEY.identifier(),
                SIEGE_ENTITY
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                SLOW_FALLING_ENTITY_KEY.identifier(),
                SLOW_FALLING_ENTITY
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                FIRE_CHARGE_KEY.identifier(),
                FIRE_CHARGE
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                FIRE_RESISTANCE_KEY.identifier(),
                FIRE_RESISTANCE
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                REGENERATION_KEY.identifier(),
                REGENERATION
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                JUMP_BOOST_KEY.identifier(),
                JUMP_BOOST
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                FIREWORK_KEY.identifier(),
                FIREWORK
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                LIGHTNING_KEY.identifier(),
                LIGHTNING
        );
        // Legendary lightning is registered right after plain lightning, but the other legendary
        // variants come later, after invisibility.
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                LIGHTNING_LEGENDARY_KEY.identifier(),
                LIGHTNING_LEGENDARY
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                DETECTION_KEY.identifier(),
                DETECTION
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                TOTEM_KEY.identifier(),
                TOTEM
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                INVISIBILITY_KEY.identifier(),
                INVISIBILITY
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                FIREWORK_LEGENDARY_KEY.identifier(),
                FIREWORK_LEGENDARY
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                JUMP_BOOST_LEGENDARY_KEY.identifier(),
                JUMP_BOOST_LEGENDARY
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                TOTEM_LEGENDARY_KEY.identifier(),
                TOTEM_LEGENDARY
        );
        // Frostveil and its legendary variant close the single types.
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                FROSTVEIL_KEY.identifier(),
                FROSTVEIL
        );
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                FROSTVEIL_LEGENDARY_KEY.identifier(),
                FROSTVEIL_LEGENDARY
        );
        // Health tiers are registered last, in copper, iron, gold, diamond, netherite, legendary
        // order.
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                HEALTH_ENTITY_COPPER_KEY.identifier(),
                HEALTH_ENTITY_COPPER
        );

        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                HEALTH_ENTITY_IRON_KEY.identifier(),
                HEALTH_ENTITY_IRON
        );

        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                HEALTH_ENTITY_GOLD_KEY.identifier(),
                HEALTH_ENTITY_GOLD
        );

        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                HEALTH_ENTITY_DIAMOND_KEY.identifier(),
                HEALTH_ENTITY_DIAMOND
        );

        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                HEALTH_ENTITY_NETHERITE_KEY.identifier(),
                HEALTH_ENTITY_NETHERITE
        );

        // Last entry. A type declared above is not in the registry until a matching call is added
        // in this method.
        Registry.register(
                BuiltInRegistries.ENTITY_TYPE,
                HEALTH_ENTITY_LEGENDARY_KEY.identifier(),
                HEALTH_ENTITY_LEGENDARY
        );
    }
}
