// Stand-in for Minecraft's Recipe (matches an input and assembles a result): not the real host code.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<I> {
    boolean matches(I input, Level level);

    ItemStack assemble(I input);

    RecipeSerializer<? extends Recipe<I>> getSerializer();

    RecipeType<? extends Recipe<I>> getType();

    /** Fields every recipe file may have: "show_notification" (default true). */
    record CommonInfo(boolean showNotification) {
        public static final MapCodec<CommonInfo> MAP_CODEC = new MapCodec<>() {
            @Override
            public CommonInfo decode(JsonObject json) {
                JsonElement value = json.get("show_notification");
                return new CommonInfo(value == null || value.getAsBoolean());
            }

            @Override
            public void encode(CommonInfo value, JsonObject json) {
                json.addProperty("show_notification", value.showNotification);
            }
        };
    }
}
