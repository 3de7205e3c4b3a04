// Stand-in for Minecraft's FeatureFlags (the default feature set): not the real host code.
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlagSet DEFAULT_FLAGS = FeatureFlagSet.of("vanilla");

    private FeatureFlags() {
    }
}
