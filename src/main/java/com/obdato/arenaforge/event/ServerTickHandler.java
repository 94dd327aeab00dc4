/*
 * Calls ArenaManager's tick once per server tick, only in the END phase, so arena logic runs after
 * that tick's world updates.
 */
package com.obdato.arenaforge.event;

import com.obdato.arenaforge.arena.ArenaManager;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ServerTickHandler {

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            ArenaManager.get().tick();
        }
    }
}
