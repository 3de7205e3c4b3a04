// Stand-in for Minecraft's MobEffects (the status effect constants the mod uses): not the real host code.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = effect("slowness");
    public static final Holder<MobEffect> JUMP_BOOST = effect("jump_boost");
    public static final Holder<MobEffect> REGENERATION = effect("regeneration");
    public static final Holder<MobEffect> FIRE_RESISTANCE = effect("fire_resistance");
    public static final Holder<MobEffect> INVISIBILITY = effect("invisibility");
    public static final Holder<MobEffect> NIGHT_VISION = effect("night_vision");
    public static final Holder<MobEffect> ABSORPTION = effect("absorption");
    public static final Holder<MobEffect> SLOW_FALLING = effect("slow_falling");

    private MobEffects() {
    }

    /**
     * Builds an unregistered holder, unlike Minecraft, which registers each effect in the mob
     * effect registry.
     */
    private static Holder<MobEffect> effect(String name) {
        return new Holder<>(new MobEffect(name));
    }
}
