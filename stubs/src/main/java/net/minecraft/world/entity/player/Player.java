// Stand-in for Minecraft's Player (name, inventory, hands, abilities, cooldowns, stats, open menu, unlocked recipes): not the real host code.
package net.minecraft.world.entity.player;

import java.util.Collection;
import java.util.HashSet;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.Stat;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final StatsCounter stats = new StatsCounter();
    private final Set<Identifier> knownRecipes = new HashSet<>();
    /** Stand-in only: the menu the player has open, or null; the stand-in has no menu of the player's own inventory here. */
    public ItemCombinerMenu containerMenu;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    public Component getName() {
        return Component.literal(name);
    }

    @Override
    public float getEyeHeight() {
        // Fixed here; Minecraft's eye height changes with pose, such as crouching.
        return 1.62F;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack);
    }

    /** Puts the stack in the inventory; false when some of it did not fit. */
    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    /** Drops the stack as an item entity lying just below the eyes; null for an empty stack. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) {
            return null;
        }
        // throwRandomly is ignored and the item gets no velocity here, unlike Minecraft.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        level().addFreshEntity(item);
        return item;
    }

    public void awardStat(Stat<?> stat) {
        stats.increment(stat, 1);
    }

    /** Only a player on the server opens menus. */
    public OptionalInt openMenu(MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** Unlocks the recipes for the player; returns how many were new. */
    public int awardRecipes(Collection<RecipeHolder<?>> recipes) {
        int added = 0;
        for (RecipeHolder<?> recipe : recipes) {
            added += knownRecipes.add(recipe.id()) ? 1 : 0;
        }
        return added;
    }

    /** Stand-in only: the ids of the recipes unlocked so far. */
    public Set<Identifier> getKnownRecipes() {
        return Set.copyOf(knownRecipes);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
