// Stand-in for Minecraft's ItemStackTemplate (an item id and count that recipes produce): not the real host code.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public record ItemStackTemplate(Item item, int count) {
    /** Fields "id" (an item id, required) and "count" (default 1). */
    public static final MapCodec<ItemStackTemplate> MAP_CODEC = new MapCodec<>() {
        @Override
        public ItemStackTemplate decode(JsonObject json) {
            JsonElement id = json.get("id");
            if (id == null || !id.isJsonPrimitive()) {
                throw new IllegalArgumentException("No item id in " + json);
            }
            Item air = Items.AIR; // loading Items registers the vanilla items
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id.getAsString()));
            if (item == null || item == air) {
                throw new IllegalArgumentException("Unknown item " + id.getAsString());
            }
            JsonElement count = json.get("count");
            return new ItemStackTemplate(item, count == null ? 1 : count.getAsInt());
        }

        @Override
        public void encode(ItemStackTemplate value, JsonObject json) {
            json.addProperty("id", BuiltInRegistries.ITEM.getKey(value.item).toString());
            if (value.count != 1) {
                json.addProperty("count", value.count);
            }
        }
    };

    public ItemStack create() {
        return new ItemStack(item, count);
    }
}
