// Stand-in for Minecraft's LevelResource (a named place inside the world folder): not the real host code.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource ROOT = new LevelResource(".");

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
