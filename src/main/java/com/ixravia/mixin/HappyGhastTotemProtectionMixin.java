/*
 * Lets nearby tagged Happy Ghasts act as a totem of undying for server-side players. Before
 * vanilla's totem check runs, it looks for a live ghast within 24 blocks carrying the legendary
 * tag, then for one carrying the plain tag. A match applies totem effects and reports the death as
 * prevented, and a plain-tag ghast is killed as the cost. With no match, for non-players, or on
 * the client, vanilla's own check runs unchanged.
 */
package com.ixravia.mixin;

import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class HappyGhastTotemProtectionMixin {
    @Unique
    private static final double PROTECTION_RADIUS = 24.0;
    @Unique
    private static final String TOTEM_UPGRADE_TAG = "totem_upgrade";
    @Unique
    private static final String LEGENDARY_TOTEM_UPGRADE_TAG = "legendary_totem_upgrade";

    @Inject(method = "checkTotemDeathProtection", at = @At("HEAD"), cancellable = true)
    private void happy_ghast$useHappyGhastProtection(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (self.level().isClientSide()) {
            return;
        }
        if (self instanceof ServerPlayer player) {
            // Legendary ghasts are tried first, so a player near both kinds keeps the plain ghast
            // alive.
            HappyGhast legendaryGhast = happy_ghast$findProtectingGhast(player, LEGENDARY_TOTEM_UPGRADE_TAG);
            if (legendaryGhast != null) {
                happy_ghast$triggerTotem(player);
                // Setting the return value cancels the vanilla method, so a totem item the player
                // holds is not used up.
                cir.setReturnValue(true);
                return;
            }

            HappyGhast normalGhast = happy_ghast$findProtectingGhast(player, TOTEM_UPGRADE_TAG);
            if (normalGhast != null) {
                happy_ghast$triggerTotem(player);
                ServerLevel serverWorld = player.level();
                normalGhast.kill(serverWorld);
                cir.setReturnValue(true);
                return;
            }
        }
    }

    @Unique
    private static HappyGhast happy_ghast$findProtectingGhast(ServerPlayer player, String requiredTag) {
        // The box is the player's hitbox grown by 24 blocks on every side, so the reach is a cube
        // rather than a sphere, and dead ghasts are filtered out.
        List<HappyGhast> nearbyGhasts = player.level().getEntitiesOfClass(
                HappyGhast.class,
                player.getBoundingBox().inflate(PROTECTION_RADIUS),
                LivingEntity::isAlive
        );
        for (HappyGhast ghast : nearbyGhasts) {
            Set<String> tags = ghast.entityTags();

            // Returns the first match in list order; any later ghasts with the same tag are
            // ignored.
            if (tags.contains(requiredTag)) {
                return ghast;
            }
        }
        return null;
    }

    @Unique
    private static void happy_ghast$triggerTotem(ServerPlayer player) {
        player.setHealth(1.0F);
        player.removeAllEffects();
        player.clearFire();
        // Amplifier 1 is level II. 900 ticks is 45 seconds of regeneration, followed by 100 ticks
        // of absorption and 800 ticks of fire resistance.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
        player.level().broadcastEntityEvent(player, (byte) 35);
        player.awardStat(Stats.ITEM_USED.get(Items.TOTEM_OF_UNDYING));
    }
}
