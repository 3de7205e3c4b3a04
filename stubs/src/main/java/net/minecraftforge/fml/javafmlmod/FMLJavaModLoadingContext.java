// Stand-in for Forge's FMLJavaModLoadingContext (the loading mod's bus group): not the real host code.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.bus.BusGroup;

public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private final BusGroup modBusGroup = new BusGroup();

    private FMLJavaModLoadingContext() {
    }

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public BusGroup getModBusGroup() {
        return modBusGroup;
    }
}
