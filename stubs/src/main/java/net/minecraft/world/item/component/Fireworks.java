// Stand-in for Minecraft's Fireworks component (rocket flight duration and bursts): not the real host code.
package net.minecraft.world.item.component;

import java.util.List;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
    public Fireworks {
        explosions = List.copyOf(explosions);
    }
}
