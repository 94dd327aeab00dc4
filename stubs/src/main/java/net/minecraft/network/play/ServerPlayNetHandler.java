// Stand-in for Minecraft 1.16.5 (not served here): a player's connection; titles are printed as the player would see them.
package net.minecraft.network.play;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.server.STitlePacket;

public class ServerPlayNetHandler {

    private final ServerPlayerEntity player;

    public ServerPlayNetHandler(ServerPlayerEntity player) {
        this.player = player;
    }

    /** sendPacket */
    public void func_147359_a(IPacket packet) {
        if (packet instanceof STitlePacket) {
            STitlePacket title = (STitlePacket) packet;
            if (title.getType() == STitlePacket.Type.TITLE) player.receive("title", title.getMessage().getString());
            if (title.getType() == STitlePacket.Type.SUBTITLE) player.receive("subtitle", title.getMessage().getString());
        }
    }
}
