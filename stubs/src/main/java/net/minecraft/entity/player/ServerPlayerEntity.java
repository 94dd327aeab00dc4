// Stand-in for Minecraft 1.16.5 (not served here): a player on the server, with its game mode and connection.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.world.GameType;
import net.minecraft.world.server.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity {
    /** server */
    public final MinecraftServer field_71133_b;
    /** interactionManager */
    public final PlayerInteractionManager field_71134_c = new PlayerInteractionManager();
    /** connection */
    public final ServerPlayNetHandler field_71135_a;
    private int windowId;

    public ServerPlayerEntity(MinecraftServer server, ServerWorld world, GameProfile profile) {
        super(world, profile);
        this.field_71133_b = server;
        this.field_71135_a = new ServerPlayNetHandler(this);
    }

    /** setGameType */
    public void func_71033_a(GameType gameType) {
        field_71134_c.setGameType(gameType);
    }

    /** teleport */
    public void func_200619_a(ServerWorld world, double x, double y, double z, float yaw, float pitch) {
        this.field_70170_p = world;
        func_70012_b(x, y, z, yaw, pitch);
    }

    /** Window ids run from 1 to 100, then start over. */
    public int nextWindowId() {
        windowId = windowId % 100 + 1;
        return windowId;
    }
}
