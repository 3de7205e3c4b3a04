// Stand-in for Minecraft's Items (the vanilla items the mod names, registered as minecraft:<name>): not the real host code.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item CONDUIT = register("conduit");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item CRAFTING_TABLE = register("crafting_table");
    public static final Item DIAMOND = register("diamond");
    public static final Item DISPENSER = register("dispenser");
    public static final Item DRIED_GHAST = register("dried_ghast");
    public static final Item FEATHER = register("feather");
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye");
    public static final Item FIREWORK_ROCKET = register("firework_rocket");
    public static final Item FIRE_CHARGE = register("fire_charge");
    public static final Item FLINT_AND_STEEL = register("flint_and_steel");
    public static final Item GHAST_TEAR = register("ghast_tear");
    public static final Item GLASS_PANE = register("glass_pane");
    public static final Item GLISTERING_MELON_SLICE = register("glistering_melon_slice");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item HEAVY_CORE = register("heavy_core");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item LANTERN = register("lantern");
    public static final Item LIGHTNING_ROD = register("lightning_rod");
    public static final Item MAGMA_CREAM = register("magma_cream");
    public static final Item MUSIC_DISC_TEARS = register("music_disc_tears");
    public static final Item NETHERITE_INGOT = register("netherite_ingot");
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template");
    public static final Item NETHER_STAR = register("nether_star");
    public static final Item OBSERVER = register("observer");
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane");
    public static final Item POWDER_SNOW_BUCKET = register("powder_snow_bucket");
    public static final Item RABBIT_FOOT = register("rabbit_foot");
    public static final Item RABBIT_HIDE = register("rabbit_hide");
    public static final Item REDSTONE_TORCH = register("redstone_torch");
    public static final Item SKELETON_SKULL = register("skeleton_skull");
    public static final Item SNOWBALL = register("snowball");
    public static final Item SOUL_LANTERN = register("soul_lantern");
    public static final Item SPECTRAL_ARROW = register("spectral_arrow");
    /** Stand-in only: the item a player drops for the TNT siege (the mod matches it by id). */
    public static final Item TNT = register("tnt");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying");
    /** Stand-in only: a harness for a test to put on a happy ghast. */
    public static final Item WHITE_HARNESS = register("white_harness");

    private Items() {
    }

    private static Item register(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        // Every item here is a plain Item that stacks to 64 and has no behaviour, unlike
        // Minecraft, where for example totems and music discs stack to 1, snowballs stack to 16,
        // flint and steel takes damage, and crafting tables, dispensers and lanterns are block
        // items.
        return BuiltInRegistries.ITEM.addBuiltIn(key.identifier(), new Item(new Item.Properties().setId(key)));
    }
}
