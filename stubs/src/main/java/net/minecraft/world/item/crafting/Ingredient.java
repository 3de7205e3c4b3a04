// Stand-in for Minecraft's Ingredient (a set of items a recipe slot accepts): not the real host code.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class Ingredient implements Predicate<ItemStack> {
    /** An item id string, or a non-empty array of item ids. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public Ingredient decode(JsonElement json) {
            List<Item> items = new ArrayList<>();
            if (json.isJsonArray()) {
                json.getAsJsonArray().forEach(e -> items.add(item(e)));
            } else {
                items.add(item(json));
            }
            if (items.isEmpty()) {
                throw new IllegalArgumentException("Empty ingredient");
            }
            return new Ingredient(items);
        }

        @Override
        public JsonElement encode(Ingredient value) {
            if (value.items.size() == 1) {
                return id(value.items.get(0));
            }
            JsonArray array = new JsonArray();
            value.items.forEach(i -> array.add(id(i)));
            return array;
        }

        // Only plain item ids are read here, unlike Minecraft, whose ingredient codec also takes a
        // '#'-prefixed item tag; this stub has no branch for tags.
        private static Item item(JsonElement json) {
            if (!json.isJsonPrimitive()) {
                throw new IllegalArgumentException("Not an item id: " + json);
            }
            Item air = Items.AIR; // loading Items registers the vanilla items
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(json.getAsString()));
            if (item == null || item == air) {
                throw new IllegalArgumentException("Unknown item " + json.getAsString());
            }
            return item;
        }

        private static JsonPrimitive id(Item item) {
            return new JsonPrimitive(BuiltInRegistries.ITEM.getKey(item).toString());
        }
    };

    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = List.copyOf(items);
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && items.contains(stack.getItem());
    }
}
