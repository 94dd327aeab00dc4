// Stand-in for Minecraft 1.16.5 (not served here): the players online, and the operators.
package net.minecraft.server.management;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.ServerPlayerEntity;

public class PlayerList {

    private final Map<UUID, ServerPlayerEntity> players = new LinkedHashMap<>();
    private final Set<UUID> operators = new HashSet<>();

    /** getPlayerByUUID, or null when that player is offline. */
    public ServerPlayerEntity func_177451_a(UUID id) {
        return players.get(id);
    }

    /** canSendCommands: whether the player is an operator. */
    public boolean func_152596_g(GameProfile profile) {
        // Only the operator set counts here, whereas the game's list also lets an integrated
        // server's owner send commands when cheats are on.
        return operators.contains(profile.getId());
    }

    public ServerPlayerEntity getPlayerByUsername(String name) {
        for (ServerPlayerEntity p : players.values()) {
            if (p.func_146103_bH().getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public Collection<ServerPlayerEntity> getPlayers() {
        return players.values();
    }

    public void addPlayer(ServerPlayerEntity player) {
        players.put(player.func_110124_au(), player);
    }

    public void removePlayer(ServerPlayerEntity player) {
        players.remove(player.func_110124_au());
    }

    public void addOp(GameProfile profile) {
        operators.add(profile.getId());
    }
}
