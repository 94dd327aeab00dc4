// Stand-in for Minecraft 1.16.5 (not served here): a boss bar shown to a set of players; joining and leaving it is printed for the player.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.BossInfo;

public class ServerBossInfo extends BossInfo {

    private final Set<ServerPlayerEntity> players = new LinkedHashSet<>();

    public ServerBossInfo(ITextComponent name, Color color, Overlay overlay) {
        super(name, color, overlay);
    }

    /** addPlayer */
    public void func_186760_a(ServerPlayerEntity player) {
        if (players.add(player)) player.receive("bossbar+", name.getString());
    }

    /** removePlayer */
    public void func_186761_b(ServerPlayerEntity player) {
        if (players.remove(player)) player.receive("bossbar-", name.getString());
    }

    /** removeAllPlayers */
    public void func_201360_b() {
        for (ServerPlayerEntity player : new ArrayList<>(players)) func_186761_b(player);
    }
}
