// Stand-in for Minecraft's CommandSourceStack (who runs a command, and where): not the real host code.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;

public class CommandSourceStack {
    private final ServerLevel level;

    public CommandSourceStack(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }
}
