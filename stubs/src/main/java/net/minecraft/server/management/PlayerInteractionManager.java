// Stand-in for Minecraft 1.16.5 (not served here): keeps a player's game mode.
package net.minecraft.server.management;

import net.minecraft.world.GameType;

public class PlayerInteractionManager {

    private GameType gameType = GameType.SURVIVAL;

    /** getGameType */
    public GameType func_73081_b() {
        return gameType;
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }
}
