/*
 * Lets a server player survive death, as with a Totem of Undying, when a living Happy Ghast with a
 * totem tag is within 24 blocks. A ghast with the legendary tag is searched for first and is left
 * unharmed; failing that, a ghast with the plain totem tag is used and killed in exchange. The
 * death listener returns true only when a totem was triggered, and register attaches it to the
 * Forge death event bus at most once.
 */
package com.ixravia.handlers;

import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public final class TotemProtectionHandler {
    private static final double PROTECTION_RADIUS = 24.0D;
    private static final String TOTEM_UPGRADE_TAG = "totem_upgrade";
    private static final String LEGENDARY_TOTEM_UPGRADE_TAG = "legendary_totem_upgrade";
    private static boolean registered;

    private TotemProtectionHandler() {
    }

    public static void register() {
        if (registered) {
            return;
        }

        registered = true;
        LivingDeathEvent.BUS.addListener(TotemProtectionHandler::onLivingDeath);
    }

    private static boolean onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return false;
        }

        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return false;
        }

        // A ghast carrying both tags takes this path and survives.
        HappyGhast legendaryGhast = findProtectingGhast(player, LEGENDARY_TOTEM_UPGRADE_TAG);
        if (legendaryGhast != null) {
            triggerTotem(player);
            return true;
        }

        HappyGhast normalGhast = findProtectingGhast(player, TOTEM_UPGRADE_TAG);
        if (normalGhast != null) {
            triggerTotem(player);
            normalGhast.kill(serverLevel);
            return true;
        }

        return false;
    }

    /**
     * Returns the first living Happy Ghast that carries the tag, in the order the level lists
     * them, or null if there is none; the box reaches 24 blocks beyond the player's bounding box
     * on each axis.
     */
    private static HappyGhast findProtectingGhast(ServerPlayer player, String requiredTag) {
        List<HappyGhast> nearbyGhasts = player.level().getEntitiesOfClass(
                HappyGhast.class,
                player.getBoundingBox().inflate(PROTECTION_RADIUS),
                LivingEntity::isAlive
        );

        for (HappyGhast ghast : nearbyGhasts) {
            Set<String> tags = ghast.entityTags();
            if (tags.contains(requiredTag)) {
                return ghast;
            }
        }

        return null;
    }

    private static void triggerTotem(ServerPlayer player) {
        player.setHealth(1.0F);
        player.removeAllEffects();
        player.clearFire();

        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
        player.level().broadcastEntityEvent(player, (byte) 35);
        // Recorded in the player's statistics as a use of the Totem of Undying item.
        player.awardStat(Stats.ITEM_USED.get(Items.TOTEM_OF_UNDYING));
    }
}
