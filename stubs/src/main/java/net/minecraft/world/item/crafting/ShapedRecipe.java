// Stand-in for Minecraft's ShapedRecipe (a crafting recipe whose ingredients keep their places in the grid): not the real host code.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    /** "pattern" (up to 3 rows of up to 3 symbols, a space for an empty slot), "key" (symbol to ingredient), "result". */
    public static final MapCodec<ShapedRecipe> MAP_CODEC = new MapCodec<>() {
        private final MapCodec<ItemStackTemplate> result = ItemStackTemplate.MAP_CODEC.fieldOf("result");

        // Bad data throws IllegalArgumentException here, and loadFromClasspath catches it, logs it
        // and skips the recipe; the game's codecs report the same faults as error results instead
        // of throwing.
        @Override
        public ShapedRecipe decode(JsonObject json) {
            JsonElement pattern = json.get("pattern");
            JsonElement key = json.get("key");
            if (pattern == null || !pattern.isJsonArray() || key == null || !key.isJsonObject()) {
                throw new IllegalArgumentException("No pattern or key in " + json);
            }
            List<String> rows = new ArrayList<>();
            pattern.getAsJsonArray().forEach(row -> rows.add(row.getAsString()));
            Map<Character, Ingredient> symbols = new LinkedHashMap<>();
            key.getAsJsonObject().entrySet().forEach(entry -> {
                if (entry.getKey().length() != 1 || entry.getKey().equals(" ")) {
                    throw new IllegalArgumentException("Invalid key symbol '" + entry.getKey() + "'");
                }
                symbols.put(entry.getKey().charAt(0), Ingredient.CODEC.decode(entry.getValue()));
            });
            return new ShapedRecipe(Recipe.CommonInfo.MAP_CODEC.decode(json), rows, symbols, result.decode(json));
        }

        @Override
        public void encode(ShapedRecipe value, JsonObject json) {
            Recipe.CommonInfo.MAP_CODEC.encode(value.commonInfo, json);
            JsonArray rows = new JsonArray();
            value.pattern.forEach(rows::add);
            json.add("pattern", rows);
            JsonObject key = new JsonObject();
            value.key.forEach((symbol, ingredient) -> key.add(String.valueOf(symbol), Ingredient.CODEC.encode(ingredient)));
            json.add("key", key);
            result.encode(value.result, json);
        }
    };
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(MAP_CODEC.codec());

    private final Recipe.CommonInfo commonInfo;
    private final List<String> pattern;
    private final Map<Character, Ingredient> key;
    private final ItemStackTemplate result;
    /** The pattern without its empty outer rows and columns, row-major. */
    private final List<Optional<Ingredient>> slots = new ArrayList<>();
    private final int width;
    private final int height;

    private ShapedRecipe(Recipe.CommonInfo commonInfo, List<String> pattern, Map<Character, Ingredient> key, ItemStackTemplate result) {
        this.commonInfo = commonInfo;
        this.pattern = List.copyOf(pattern);
        this.key = key;
        this.result = result;
        int rowWidth = pattern.isEmpty() ? 0 : pattern.get(0).length();
        if (pattern.isEmpty() || pattern.size() > 3 || rowWidth == 0 || rowWidth > 3
                || pattern.stream().anyMatch(row -> row.length() != rowWidth)) {
            throw new IllegalArgumentException("Pattern must be 1 to 3 rows of one width from 1 to 3: " + pattern);
        }
        int left = rowWidth, right = -1, top = pattern.size(), bottom = -1;
        for (int y = 0; y < pattern.size(); y++) {
            for (int x = 0; x < rowWidth; x++) {
                char symbol = pattern.get(y).charAt(x);
                if (symbol != ' ') {
                    if (!key.containsKey(symbol)) {
                        throw new IllegalArgumentException("Pattern symbol '" + symbol + "' is not in the key");
                    }
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        for (char symbol : key.keySet()) {
            if (pattern.stream().noneMatch(row -> row.indexOf(symbol) >= 0)) {
                throw new IllegalArgumentException("Key symbol '" + symbol + "' is not in the pattern");
            }
        }
        if (right < 0) {
            throw new IllegalArgumentException("Empty pattern");
        }
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                char symbol = pattern.get(y).charAt(x);
                slots.add(symbol == ' ' ? Optional.empty() : Optional.of(key.get(symbol)));
            }
        }
        this.width = right - left + 1;
        this.height = bottom - top + 1;
    }

    /** The input, cut to its items, must have the pattern's size and fit it as drawn or mirrored left to right. */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        return input.width() == width && input.height() == height && (fits(input, false) || fits(input, true));
    }

    private boolean fits(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                ItemStack stack = input.getItem(x, y);
                Optional<Ingredient> slot = slots.get(y * width + (mirrored ? width - 1 - x : x));
                if (!slot.map(ingredient -> ingredient.test(stack)).orElse(stack.isEmpty())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.create();
    }

    @Override
    public RecipeSerializer<ShapedRecipe> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
    }
}
