// Stand-in for Minecraft 1.16.5 (not served here): the server: its overworld, players and commands; start, tick and stop post Forge's events.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.command.CommandSource;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

public class MinecraftServer {

    private final ServerWorld overworld;
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSource> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(File worldFolder) {
        this.overworld = new ServerWorld(new DimensionSavedDataManager(new File(worldFolder, "data")));
    }

    /** getOverworld */
    public ServerWorld func_241755_D_() {
        return overworld;
    }

    /** getPlayerList */
    public PlayerList func_184103_al() {
        return playerList;
    }

    public CommandDispatcher<CommandSource> getDispatcher() {
        return dispatcher;
    }

    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new FMLServerStartingEvent(this));
    }

    /**
     * Only Forge's two server-tick events are posted, with nothing between them, whereas a real
     * server tick runs its worlds, players and network between START and END.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Posts the stopping event, then writes the dirty saved data. */
    public void stop() throws IOException {
        MinecraftForge.EVENT_BUS.post(new FMLServerStoppingEvent());
        overworld.func_217481_x().save();
    }
}
