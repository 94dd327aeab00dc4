/*
 * Posts block, interaction, explosion and teleport events straight to the Forge event bus with
 * arena pit set up, and checks which ones the mod cancels; post returns true when a handler
 * cancelled the event. The last test opens the editor panel, clicks its slots as a player would,
 * and restarts the server to check that the panel's changes were saved.
 */
package com.obdato.arenaforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import com.obdato.arenaforge.arena.Arena;
import com.obdato.arenaforge.arena.ArenaManager;
import com.obdato.arenaforge.arena.Difficulty;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.EntityTeleportEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Region protection as the host posts its events, and the editor panel as a player clicks it. */
class ProtectionAndEditorTest extends ServerHarness {

    /**
     * INSIDE lies within the region that arena("pit") sets up and OUTSIDE beyond it, as the
     * outcomes below show.
     */
    private static final BlockPos INSIDE = new BlockPos(3, 64, 3);
    private static final BlockPos OUTSIDE = new BlockPos(30, 64, 3);

    @BeforeAll
    static void load() throws Exception {
        loadMod();
    }

    private static ItemStack item(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    private static boolean post(net.minecraftforge.eventbus.api.Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    @Test
    void protectedRegionRefusesBlockChangesExceptToOperators() {
        newWorld();
        arena("pit");
        run("alice: /af list");
        ServerPlayerEntity alice = player("alice");
        ServerPlayerEntity admin = player("admin");
        // capture collects what is sent during the event, here the action-bar warning for a
        // refused break.
        String out = capture(() -> assertTrue(post(new BlockEvent.BreakEvent(INSIDE, alice))));
        assertTrue(out.contains("[alice actionbar] §cThis area is part of the arena 'pit' and is protected."), out);
        // Breaks outside the region, and by operators inside it, are not cancelled.
        assertFalse(post(new BlockEvent.BreakEvent(OUTSIDE, alice)));
        assertFalse(post(new BlockEvent.BreakEvent(INSIDE, admin)), "operators bypass");
        assertTrue(post(new BlockEvent.EntityPlaceEvent(INSIDE, alice)));
        // The zombie is looked up by the UUID string that summon returns.
        Entity zombie = server.getServer().func_241755_D_().func_217461_a(UUID.fromString(summon("zombie 3 64 3")));
        assertFalse(post(new BlockEvent.EntityPlaceEvent(INSIDE, zombie)), "only players are stopped");
        // Right-clicking a block inside with water, TNT or flint and steel is cancelled; a
        // diamond, or TNT outside, is not.
        for (String id : new String[]{"water_bucket", "tnt", "flint_and_steel"}) {
            assertTrue(post(new PlayerInteractEvent.RightClickBlock(alice, INSIDE, item(id))), id);
        }
        assertFalse(post(new PlayerInteractEvent.RightClickBlock(alice, INSIDE, item("diamond"))));
        assertFalse(post(new PlayerInteractEvent.RightClickBlock(alice, OUTSIDE, item("tnt"))));

        // The list is copied into an ArrayList because the handler removes protected positions
        // from it, which the fixed-size list from Arrays.asList would not allow.
        List<BlockPos> blocks = new ArrayList<>(Arrays.asList(INSIDE, OUTSIDE));
        post(new ExplosionEvent.Detonate(blocks));
        assertEquals(Arrays.asList(OUTSIDE), blocks);


        run("admin: /af setprotect pit false");
        assertFalse(post(new BlockEvent.BreakEvent(INSIDE, alice)));
    }

    @Test
    void fightersCannotTeleportOut() {
        newWorld();
        arena("pit");
        run("alice: /af join pit", "bob: /af list");
        ServerPlayerEntity alice = player("alice");
        // Teleports are only cancelled for players fighting in a running match; bob, outside the
        // arena, can still pearl.
        assertFalse(post(new EntityTeleportEvent.EnderPearl(alice)), "waiting players are not fighting yet");
        run("admin: /af forcestart pit", "tick");
        assertTrue(post(new EntityTeleportEvent.EnderPearl(alice)));
        assertTrue(post(new EntityTeleportEvent.ChorusFruit(alice)));
        assertFalse(post(new EntityTeleportEvent.EnderPearl(player("bob"))));
    }

    @Test
    void editorPanelButtonsChangeAndSaveTheArena() {
        File world = newWorld();
        arena("pit");
        String out = run("alice: /af edit pit", "admin: /af edit pit");
        assertTrue(out.contains("[alice] Unknown command"), out);
        assertTrue(out.contains("[admin container+] Arena Control Panel"), out);
        assertTrue(out.contains("[admin screen] ArenaEditorScreen Arena Control Panel"), out);
        // Each panel button is an item whose name holds its label and value; protection starts ON.
        assertTrue(run("show admin").contains("container 14: 1 minecraft:shield \"Protection: §aON"));

        // Slot 14 toggles protection, a right click on 21 lowers max players from 8 to 7 (shown as
        // a stack of 7), 28 disables Easy and 16 prints the spawn counts; 19 and 23 account for
        // min players going from 1 to 2 and waves from 5 to 6.
        out = run("click admin 14", "click admin 19", "click admin 21 right", "click admin 23", "click admin 28",
                "click admin 16", "show admin");
        assertTrue(out.contains("[admin] §b[Arena Forge] §rSpawns -> players: 0, monsters: 0, bosses: 0"), out);
        assertTrue(out.contains("container 14: 1 minecraft:barrier \"Protection: §cOFF"), out);
        assertTrue(out.contains("container 21: 7 minecraft:player_head \"Max Players: 7"), out);
        assertTrue(out.contains("container 28: 1 minecraft:gray_dye \"§7[OFF] Easy\""), out);

        // Slot 52 closes the panel.
        out = run("click admin 52");
        assertTrue(out.contains("[admin container-] closed"), out);
        assertNull(player("admin").openContainer);

        // After the restart the arena loaded from disk holds every change made through the panel.
        stopServer();
        startServer(world);
        Arena pit = ArenaManager.get().getArena("pit");
        assertFalse(pit.protectRegion);
        assertEquals(2, pit.minPlayers);
        assertEquals(7, pit.maxPlayers);
        assertEquals(6, pit.totalWaves);
        assertEquals(EnumSet.of(Difficulty.NORMAL, Difficulty.HARD, Difficulty.NIGHTMARE), pit.enabledDifficulties);
    }
}
