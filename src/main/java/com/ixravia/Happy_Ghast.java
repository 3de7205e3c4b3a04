/*
 * Entry point of the mod, built by the loader through the constructor. The constructor hooks
 * onRegister to the registry events, sets up the gameplay handlers, server senders and handbook
 * granter, and on the client also hooks setup, renderer and particle listeners. onRegister is
 * called once per registry and routes each call to the Mod* class that fills that registry. The
 * client listeners each create a fresh ModClient. The only object shared between registration and
 * client code is the static BELL_FLOWER particle type.
 */
package com.ixravia;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.entities.ModEntities;
import com.ixravia.handlers.DetectionHandler;
import com.ixravia.handlers.FireChargeHandler;
import com.ixravia.handlers.FireResistanceHandler;
import com.ixravia.handlers.FireworkHandler;
import com.ixravia.handlers.FrostveilHandler;
import com.ixravia.handlers.HandbookGranter;
import com.ixravia.handlers.InvisibilityHandler;
import com.ixravia.handlers.JumpBoostHandler;
import com.ixravia.handlers.LightningHandler;
import com.ixravia.handlers.NightVisionHandler;
import com.ixravia.handlers.RegenerationHandler;
import com.ixravia.handlers.SlowFallingHandler;
import com.ixravia.handlers.TntHandler;
import com.ixravia.handlers.TotemProtectionHandler;
import com.ixravia.items.ModItems;
import com.ixravia.recipe.ModRecipes;
import com.ixravia.screen.ClientReceiver;
import com.ixravia.screen.ModMenuTypes;
import com.ixravia.screen.ServerSender;
import com.ixravia.screen.ServerSenderHandbook;
import com.ixravia.tabs.ModItemGroup;

import net.fabricmc.fabric.api.networking.v1.FabricNetworkingBootstrap;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Happy_Ghast.MOD_ID)
public class Happy_Ghast {

    public static final String MOD_ID = "happy_ghast";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Built once at class load, so the same instance is registered in onRegister and later given
     * its sprite provider in ModClient.registerParticles; a second instance would have no registry
     * entry.
     */
    public static final SimpleParticleType BELL_FLOWER = new SimpleParticleType(false);

    public Happy_Ghast() {
        // RegisterEvent fires separately for every registry, so onRegister runs many times and
        // must branch on the registry key.
        RegisterEvent.getBus(FMLJavaModLoadingContext.get().getModBusGroup())
                .addListener(this::onRegister);
        NightVisionHandler.register();
        FireChargeHandler.register();
        SlowFallingHandler.register();
        TntHandler.register();
        FireResistanceHandler.register();
        RegenerationHandler.register();
        FireworkHandler.register();
        InvisibilityHandler.register();
        JumpBoostHandler.register();
        LightningHandler.register();
        DetectionHandler.register();
        FrostveilHandler.register();
        TotemProtectionHandler.register();

        ServerSender.register();
        ServerSenderHandbook.register();

        HandbookGranter.init();
        // Client-only wiring: menu screens, entity renderers and particle providers exist only on
        // the client side, so a dedicated server skips this block.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            FMLClientSetupEvent.getBus(FMLJavaModLoadingContext.get().getModBusGroup())
                    .addListener(this::onClientSetup);
            EntityRenderersEvent.RegisterRenderers.BUS.addListener(this::onRegisterRenderers);
            RegisterParticleProvidersEvent.BUS.addListener(this::onRegisterParticleProviders);
        }
        LOGGER.info("Happy Ghast Upgrades initialized on Forge");
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        ModClient client = new ModClient();
        client.onInitializeClient();
        ClientReceiver receiver = new ClientReceiver();
        receiver.onInitializeClient();
        // Runs last in client setup, after the menu screen binding and the client receiver set-up
        // have both run.
        FabricNetworkingBootstrap.freeze();
    }

    /**
     * ModClient keeps no fields, so a new instance per event behaves the same as a shared one.
     */
    private void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        ModClient client = new ModClient();
        client.registerRenderers(event);
    }

    private void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        ModClient client = new ModClient();
        client.registerParticles(event);
    }


    /**
     * Each branch fires only for the registry currently being built. For example, the ITEM event
     * adds both the mod items and the block items, while the blocks themselves were added in the
     * BLOCK pass. A key with no matching branch is ignored.
     */
    private void onRegister(RegisterEvent event) {
        if (event.getRegistryKey().equals(Registries.ENTITY_TYPE)){
            ModEntities.register();
        } else if (event.getRegistryKey().equals(Registries.BLOCK)) {
            ModBlocks.registerModBlocks();
        } else if (event.getRegistryKey().equals(Registries.ITEM)) {
            ModItems.registerModItems();
            ModBlocks.registerBlockItems();
        } else if (event.getRegistryKey().equals(Registries.MENU)) {
            ModMenuTypes.register(event);
        } else if (event.getRegistryKey().equals(Registries.RECIPE_TYPE)) {
            ModRecipes.registerRecipeType(event);
        } else if (event.getRegistryKey().equals(Registries.RECIPE_SERIALIZER)) {
            ModRecipes.registerSerializer(event);
        } else if (event.getRegistryKey().equals(Registries.SOUND_EVENT)){
            ModSounds.register(event);
        } else if (event.getRegistryKey().equals(Registries.CREATIVE_MODE_TAB)) {
            ModItemGroup.register(event);
        } else if (event.getRegistryKey().equals(Registries.PARTICLE_TYPE)) {
            // Registers the shared particle type under the id happy_ghast:bell_flower; the helper
            // is passed only during the PARTICLE_TYPE pass.
            event.register(Registries.PARTICLE_TYPE,
                    helper -> helper.register(
                            Identifier.fromNamespaceAndPath(MOD_ID, "bell_flower"),
                            BELL_FLOWER
                    )
            );
        }
    }
}
