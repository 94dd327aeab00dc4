/*
 * Forge event subscribers that cancel block changes at positions ArenaManager.findArenaAt reports
 * as inside an arena. They also cancel ender-pearl and chorus-fruit teleports for players
 * ArenaManager counts as active combatants. Each block handler checks its config flag first, then
 * looks up the arena, then checks the operator bypass. Only after all three does it cancel the
 * event and message the player through notify.
 */
package com.obdato.arenaforge.event;

import com.obdato.arenaforge.arena.Arena;
import com.obdato.arenaforge.arena.ArenaManager;
import com.obdato.arenaforge.config.ArenaForgeConfig;

import java.util.Iterator;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.living.EntityTeleportEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Protects arena regions: block break/place, bucket/TNT/flint and steel use and explosion
 * block-damage are blocked for any player other than operators (configurable), and
 * enderpearl/chorus fruit teleports are blocked for players in an active fight.
 */
public class ArenaProtectionHandler {

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!ArenaForgeConfig.COMMON.preventBlockBreak.get()) return;
        // A null result means the position is outside every arena, and the event is left alone.
        Arena arena = ArenaManager.get().findArenaAt(event.getPos());
        if (arena == null) return;

        PlayerEntity player = event.getPlayer();
        // The bypass check also covers a null player, so a break event with no player is never
        // cancelled.
        if (bypasses(player)) return;

        event.setCanceled(true);
        notify(player, arena);
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!ArenaForgeConfig.COMMON.preventBlockPlace.get()) return;
        Arena arena = ArenaManager.get().findArenaAt(event.getPos());
        if (arena == null) return;

        Entity entity = event.getEntity();
        // Entities that are not players are let through, as are players who bypass. Only a
        // non-bypassing player's placement is cancelled.
        if (entity instanceof PlayerEntity && bypasses((PlayerEntity) entity)) return;
        if (!(entity instanceof PlayerEntity)) return;

        event.setCanceled(true);
        notify((PlayerEntity) entity, arena);
    }

    @SubscribeEvent
    public void onBucketOrUse(PlayerInteractEvent.RightClickBlock event) {
        // This reuses preventBlockPlace, so one switch controls both placing blocks and these item
        // uses.
        if (!ArenaForgeConfig.COMMON.preventBlockPlace.get()) return;
        Arena arena = ArenaManager.get().findArenaAt(event.getPos());
        if (arena == null) return;
        if (bypasses(event.getPlayer())) return;

        // Only block obvious "place a fluid/explosive" items; normal block interactions (doors,
        // chests, levers, etc.) are left alone deliberately.
        String item = event.getItemStack().func_77973_b().getRegistryName() == null ? "" : event.getItemStack().func_77973_b().getRegistryName().func_110623_a();
        if (item.contains("bucket") || item.contains("tnt") || item.contains("flint_and_steel")) {
            event.setCanceled(true);
            notify(event.getPlayer(), arena);
        }
    }

    @SubscribeEvent
    public void onExplosion(ExplosionEvent.Detonate event) {
        if (!ArenaForgeConfig.COMMON.preventExplosions.get()) return;
        // Arena positions are removed through the iterator so the list can change safely during
        // the loop. Only the affected-block list changes, so entities are still hit.
        Iterator<BlockPos> it = event.getAffectedBlocks().iterator();
        while (it.hasNext()) {
            BlockPos pos = it.next();
            // Each affected block does its own arena lookup, so a large blast causes many lookups.
            if (ArenaManager.get().findArenaAt(pos) != null) {
                it.remove();
            }
        }
    }

    @SubscribeEvent
    public void onEnderPearlTeleport(EntityTeleportEvent.EnderPearl event) {
        // Only server players are checked, so mobs and other entities still teleport freely.
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        if (ArenaManager.get().isActiveCombatant(player)) {
            event.setCanceled(true);
            player.func_146105_b(new StringTextComponent(TextFormatting.RED + "You can't teleport out of an arena fight!"), true);
        }
    }

    @SubscribeEvent
    public void onChorusFruitTeleport(EntityTeleportEvent.ChorusFruit event) {
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        // Unlike the ender-pearl case, the player gets no message here.
        if (ArenaManager.get().isActiveCombatant(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * A true result skips protection. A null player gives true. If the config flag is off, nobody
     * bypasses. A player that is not a server player gives false. Otherwise the result depends on
     * whether the server's player list treats the player's profile as an operator.
     */
    private boolean bypasses(PlayerEntity player) {
        if (player == null) return true;
        if (!ArenaForgeConfig.COMMON.opsBypassProtection.get()) return false;
        if (!(player instanceof ServerPlayerEntity)) return false;
        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        // Operators are the players allowed to send commands.
        return serverPlayer.field_71133_b.func_184103_al().func_152596_g(serverPlayer.func_146103_bH());
    }

    private void notify(PlayerEntity player, Arena arena) {
        // A null player receives no message. The arena name is shown in red.
        if (player == null) return;
        player.func_146105_b(new StringTextComponent(TextFormatting.RED + "This area is part of the arena '" + arena.name + "' and is protected."), true);
    }
}
