/*
 * Creates the mod's single sound event during the sound registry pass and keeps it in a static
 * field for later playback.
 */
package com.ixravia;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegisterEvent;

public final class ModSounds {
    /**
     * Stays null until the SOUND_EVENT registration callback assigns it; reading it earlier yields
     * null.
     */
    public static SoundEvent UI_EVENT_COLLECT;

    private ModSounds() {
    }

    public static void register(RegisterEvent event) {
        event.register(Registries.SOUND_EVENT, helper ->
                UI_EVENT_COLLECT = registerSound(helper, "ui.event.collect")
        );
    }

    private static SoundEvent registerSound(RegisterEvent.RegisterHelper<SoundEvent> helper, String id) {
        Identifier identifier = Identifier.fromNamespaceAndPath(Happy_Ghast.MOD_ID, id);
        // A variable-range event's hearing distance scales with the volume it is played at.
        SoundEvent soundEvent = SoundEvent.createVariableRangeEvent(identifier);
        helper.register(identifier, soundEvent);
        return soundEvent;
    }
}
