/*
 * Mod entry point that wires the mod into Forge. The constructor registers the common config, the
 * container registry and a client-setup listener on the mod event bus, then subscribes this
 * instance and three gameplay handlers to the Forge event bus. After that, command registration
 * goes to ArenaForgeCommand, and server start and stop go to the ArenaManager singleton, which
 * owns the arena state at runtime.
 */
package com.obdato.arenaforge;

import com.obdato.arenaforge.arena.ArenaManager;
import com.obdato.arenaforge.command.ArenaForgeCommand;
import com.obdato.arenaforge.config.ArenaForgeConfig;
import com.obdato.arenaforge.event.ArenaProtectionHandler;
import com.obdato.arenaforge.event.PlayerEventHandler;
import com.obdato.arenaforge.event.ServerTickHandler;
import com.obdato.arenaforge.gui.ModContainers;
import com.obdato.arenaforge.gui.client.ClientSetup;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Arena Forge — a wave-based arena minigame.
 *
 * Registers the config, container types, commands and the event handlers,
 * and hooks the arena manager into server start/stop.
 */
@Mod(ArenaForge.MOD_ID)
public class ArenaForge {

    public static final String MOD_ID = "arenaforge";

    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public ArenaForge() {
        // Registered as COMMON, so the same spec applies on both the client and a dedicated
        // server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ArenaForgeConfig.COMMON_SPEC);

        // Container type registration — safe on both sides (just
        // registry entries), actual screen objects are client-only below.
        ModContainers.CONTAINERS.register(FMLJavaModLoadingContext.get().getModEventBus());
        // Client setup is a mod-bus lifecycle event, so it is added here rather than as a
        // @SubscribeEvent method on the Forge bus.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::clientSetup);

        // The @SubscribeEvent methods below are instance methods, so this object itself must be
        // registered for them to receive events.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(new PlayerEventHandler());
        MinecraftForge.EVENT_BUS.register(new ServerTickHandler());
        MinecraftForge.EVENT_BUS.register(new ArenaProtectionHandler());

        LOGGER.info("Arena Forge is loading...");
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        // Deferred so the client-only ClientSetup class is never resolved
        // on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientSetup::register);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // The event can fire whenever the server rebuilds its command tree, so registration goes
        // through the dispatcher each time rather than once.
        ArenaForgeCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarting(FMLServerStartingEvent event) {
        ArenaManager.get().onServerStarting(event.getServer());
        // The arena count is read after onServerStarting, so it reflects what the manager has just
        // set up for this server.
        LOGGER.info("Arena Forge is ready. Loaded {} arena(s).", ArenaManager.get().getArenas().size());
    }

    @SubscribeEvent
    public void onServerStopping(FMLServerStoppingEvent event) {
        ArenaManager.get().onServerStopping();
    }
}
