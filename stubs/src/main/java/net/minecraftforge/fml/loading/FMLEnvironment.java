// Stand-in for Forge's FMLEnvironment (which distribution is running; the launcher sets it): not the real host code.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
