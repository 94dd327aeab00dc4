// Stand-in for Minecraft 1.16.5 (not served here): who runs a command: a player, or the server itself, with a permission level.
package net.minecraft.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public class CommandSource {

    private final MinecraftServer server;
    private final ServerPlayerEntity player;
    private final int permissionLevel;

    public CommandSource(MinecraftServer server, ServerPlayerEntity player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermissionLevel */
    public boolean func_197034_c(int level) {
        return permissionLevel >= level;
    }

    /** asPlayer */
    public ServerPlayerEntity func_197035_h() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("Only a player can run this command");
        return player;
    }

    /** getServer */
    public MinecraftServer func_197028_i() {
        return server;
    }

    /** sendFeedback: to the player's chat, or the server's output. */
    public void func_197030_a(ITextComponent message, boolean allowLogging) {
        if (player != null) {
            player.func_146105_b(message, false);
        } else {
            System.out.println("[server] " + message.getString());
        }
    }
}
