// Stand-in for Forge's PayloadConnection (a payload channel being built): not the real host code.
package net.minecraftforge.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;

public final class PayloadConnection<P> {
    private final Identifier name;

    public PayloadConnection(Identifier name) {
        this.name = name;
    }

    /** The play protocol; choose a direction with flow before adding payloads. */
    public PayloadFlow<RegistryFriendlyByteBuf, P> play() {
        return new PayloadFlow<>(name);
    }
}
