// Stand-in for Minecraft's ServerPlayer (a connected player on the server side): not the real host code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;

import net.minecraft.network.chat.Component;
import net.minecraft.server.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.network.LocalConnection;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final List<Component> systemMessages = new ArrayList<>();
    public final InventoryMenu inventoryMenu;
    private int containerCounter;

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

    /**
     * Makes the provider's menu under the next container id (1 to 100) and keeps it open; for the
     * in-process client's player its screen opens on the next client tick, for that same menu.
     */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        containerCounter = containerCounter % 100 + 1;
        ItemCombinerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        if (this == LocalConnection.clientPlayer()) {
            Minecraft client = Minecraft.getInstance();
            client.execute(() -> MenuScreens.open(menu, client, provider.getDisplayName()));
        }
        return OptionalInt.of(containerCounter);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level());
    }

    /** Chat/action-bar message to this player; the stand-in keeps them in order. */
    public void sendSystemMessage(Component message, boolean overlay) {
        // overlay is ignored here; Minecraft shows such messages above the hotbar instead of in
        // chat.
        systemMessages.add(message);
    }

    /** Stand-in only: a dead player comes back at full health, as after the respawn screen. */
    public void respawn() {
        dead = false;
        setHealth(getMaxHealth());
    }

    /** Stand-in only: the messages sent to this player so far. */
    public List<Component> getSystemMessages() {
        return systemMessages;
    }
}
