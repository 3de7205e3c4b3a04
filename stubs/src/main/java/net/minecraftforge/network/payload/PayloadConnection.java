// Stand-in for Forge's PayloadConnection (a payload channel being built): not the real host code.
package net.minecraftforge.network.payload;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;

public final class PayloadConnection<P> {
    private final Identifier name;
    private final boolean optional;

    public PayloadConnection(Identifier name, boolean optional) {
        this.name = name;
        this.optional = optional;
    }

    /** The play protocol; choose a direction with flow before adding payloads. */
    public PayloadFlow<RegistryFriendlyByteBuf, P> play() {
        return new PayloadFlow<>(name);
    }
}
