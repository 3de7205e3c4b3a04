// Stand-in for Minecraft's UseOnContext (who used an item on a block, in which level, with which hand): not the real host code.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;

    /** player may be null (a dispenser using the item). */
    public UseOnContext(Level level, Player player, InteractionHand hand) {
        this.level = level;
        this.player = player;
        this.hand = hand;
    }

    public Level getLevel() {
        return level;
    }

    public Player getPlayer() {
        return player;
    }
}
