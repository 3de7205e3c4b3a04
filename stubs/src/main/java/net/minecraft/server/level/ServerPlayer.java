// Stand-in for Minecraft's ServerPlayer (a connected player on the server side): not the real host code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final List<Component> systemMessages = new ArrayList<>();
    public final InventoryMenu inventoryMenu;

    /**
     * Stand-in: a player with the data the world keeps for them (name -> offline UUID);
     * MinecraftServer.addPlayer or join brings them in.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.inventoryMenu = new InventoryMenu(getInventory());
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level(), this);
    }

    /** Chat/action-bar message to this player; the stand-in keeps them in order. */
    public void sendSystemMessage(Component message, boolean overlay) {
        systemMessages.add(message);
    }

    /** Stand-in only: the messages sent to this player so far. */
    public List<Component> getSystemMessages() {
        return systemMessages;
    }
}
