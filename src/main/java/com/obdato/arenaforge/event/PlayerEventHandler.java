/*
 * Passes deaths, drops and logouts on to ArenaManager. An arena monster is recognized by an
 * "ArenaForgeArena" key in its persistent data, and a boss by "ArenaForgeBossId" together with
 * "ArenaForgeDropsLoot".
 */
package com.obdato.arenaforge.event;

import com.obdato.arenaforge.arena.ArenaManager;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlayerEventHandler {

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        LivingEntity dying = event.getEntityLiving();

        if (dying.getPersistentData().func_74764_b("ArenaForgeArena")) {
            Entity source = event.getSource().func_76346_g();
            // If the source's entity is anything but a server player, including null, the kill is
            // reported with a null killer.
            ServerPlayerEntity killer = source instanceof ServerPlayerEntity ? (ServerPlayerEntity) source : null;
            ArenaManager.get().onMonsterKilled(dying.func_110124_au(), killer);
        }

        // The check runs even when the branch above has already handled the same death.
        if (dying instanceof ServerPlayerEntity && ArenaManager.get().isActiveCombatant((ServerPlayerEntity) dying)) {
            // Cancel the vanilla death and instead eliminate the player from this arena match.
            event.setCanceled(true);
            ArenaManager.get().onArenaPlayerEliminated((ServerPlayerEntity) dying);
        }
    }

    /**
     * If a boss has drops disabled, cancel any loot it would otherwise drop.
     * If drops are enabled, nothing is intercepted here.
     */
    @SubscribeEvent
    public void onDrops(LivingDropsEvent event) {
        LivingEntity dying = event.getEntityLiving();
        // Only a stored true lets loot through, so a tagged boss without an ArenaForgeDropsLoot
        // key has its drops cancelled.
        if (dying.getPersistentData().func_74764_b("ArenaForgeBossId")
                && !dying.getPersistentData().func_74767_n("ArenaForgeDropsLoot")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            // A logout is handled the same way as leaving the arena.
            ArenaManager.get().leaveArena((ServerPlayerEntity) event.getPlayer());
        }
    }
}
