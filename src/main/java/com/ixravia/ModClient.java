/*
 * Client-side registration: binds the upgrade workbench menu to its screen, sets entity renderers
 * and gives the bell flower particle its sprite provider. Happy_Ghast creates an instance per
 * client event and calls the matching method; onInitializeClient is invoked directly from client
 * setup rather than through a separate entry point.
 */
package com.ixravia;

import com.ixravia.client.HappyGhastRendererForge;
import com.ixravia.entities.ModEntities;
import com.ixravia.screen.ModMenuTypes;
import com.ixravia.screen.UpgradeWorkbenchScreen;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.particle.SnowflakeParticle;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;

public class ModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The menu type must already hold its registered value. Forge fires registry events before
        // client setup, so ModMenuTypes has filled it by the time this runs.
        MenuScreens.register(ModMenuTypes.UPGRADE_WORKBENCH_MENU, UpgradeWorkbenchScreen::new);
    }

    public void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The vanilla happy ghast gets the subclass renderer so the harness-hiding logic applies
        // to every happy ghast drawn.
        event.registerEntityRenderer(EntityType.HAPPY_GHAST, HappyGhastRendererForge::new);
        // Every mod projectile type below is drawn as a flat item sprite; ThrownItemRenderer
        // renders the item the entity supplies. An entity type added to ModEntities but not listed
        // here gets no renderer.
        event.registerEntityRenderer(ModEntities.SPEED_ENTITY_IRON, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.SPEED_ENTITY_DIAMOND, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.SPEED_ENTITY_NETHERITE, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.SPEED_ENTITY_COPPER, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.SPEED_ENTITY_GOLD, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.SPEED_ENTITY_LEGENDARY, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.NIGHT_VISION_ENTITY, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.SIEGE_ENTITY, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.SLOW_FALLING_ENTITY, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.FIRE_CHARGE, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.FIRE_RESISTANCE, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.REGENERATION, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.FIREWORK, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.HEALTH_ENTITY_COPPER, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.HEALTH_ENTITY_IRON, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.HEALTH_ENTITY_GOLD, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.HEALTH_ENTITY_DIAMOND, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.HEALTH_ENTITY_NETHERITE, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.HEALTH_ENTITY_LEGENDARY, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.INVISIBILITY, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.JUMP_BOOST, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.FIREWORK_LEGENDARY, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.JUMP_BOOST_LEGENDARY, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.LIGHTNING_LEGENDARY, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.TOTEM, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.TOTEM_LEGENDARY, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.DETECTION, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.FROSTVEIL, ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.FROSTVEIL_LEGENDARY, ThrownItemRenderer::new);
    }
    public void registerParticles(RegisterParticleProvidersEvent event) {
        // Reuses the vanilla snowflake provider, so bell flower particles move like snowflakes but
        // draw the sprites from the mod's own particle definition.
        event.registerSpriteSet(Happy_Ghast.BELL_FLOWER, SnowflakeParticle.Provider::new);
    }
}
