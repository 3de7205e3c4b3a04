// Stand-in for Minecraft's SpriteSet (the sprites a particle type is drawn with; here just their ids): not the real host code.
package net.minecraft.client.particle;

import java.util.List;
import net.minecraft.resources.Identifier;

public class SpriteSet {
    private final List<Identifier> sprites;

    public SpriteSet(List<Identifier> sprites) {
        this.sprites = List.copyOf(sprites);
    }

    public List<Identifier> sprites() {
        return sprites;
    }
}
