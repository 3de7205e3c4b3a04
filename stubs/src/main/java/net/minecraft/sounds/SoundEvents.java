// Stand-in for Minecraft's SoundEvents (the vanilla sounds the mod plays): not the real host code.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent FIRECHARGE_USE = vanilla("firecharge_use");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = vanilla("firework_rocket_blast");
    public static final SoundEvent FIREWORK_ROCKET_LARGE_BLAST = vanilla("firework_rocket_large_blast");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = vanilla("firework_rocket_launch");
    public static final SoundEvent GHAST_SHOOT = vanilla("ghast_shoot");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = vanilla("respawn_anchor_charge");
    public static final SoundEvent SNOWBALL_THROW = vanilla("snowball_throw");

    private SoundEvents() {
    }

    /**
     * Nothing is registered here, whereas the game adds each vanilla sound to the sound event
     * registry.
     */
    private static SoundEvent vanilla(String name) {
        return new SoundEvent(Identifier.withDefaultNamespace(name));
    }
}
