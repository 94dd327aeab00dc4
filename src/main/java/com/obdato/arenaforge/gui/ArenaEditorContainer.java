/*
 * Shows a 54-slot, chest-style screen of button items for one arena, found by name in
 * ArenaManager. The constructor adds the locked slots and, on the server, draws the buttons
 * through refresh. Each plain click on the server runs the matching action in func_184996_a: a
 * chat report, a field change on the Arena, a difficulty toggle, or a force start or stop. It then
 * saves ArenaManager and calls refresh so the labels and stack counts match the new state.
 */
package com.obdato.arenaforge.gui;

import com.obdato.arenaforge.arena.Arena;
import com.obdato.arenaforge.arena.ArenaManager;
import com.obdato.arenaforge.arena.ArenaState;
import com.obdato.arenaforge.arena.BossTemplate;
import com.obdato.arenaforge.arena.Difficulty;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.DyeColor;
import net.minecraft.item.DyeItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Chest-style GUI bound to a single named arena.
 * Every button is an item whose click performs an action. The slots reject
 * placing and taking items, so the player cannot move anything in or out.
 */
public class ArenaEditorContainer extends Container {

    private static final int ROWS = 6;
    /**
     * Six rows of nine give 54 slots, indexed 0 to 53; every SLOT_ constant below must fall in
     * that range.
     */
    public static final int SIZE = ROWS * 9;

    /**
     * Slot indices follow row * 9 + col, so SLOT_REGION 10 is row 1, column 1 and SLOT_CLOSE 52 is
     * row 5, column 7; the switch in the click handler needs all of them to be distinct constants.
     */
    private static final int SLOT_TITLE = 4;
    private static final int SLOT_REGION = 10;
    private static final int SLOT_LOBBY = 12;
    private static final int SLOT_PROTECT = 14;
    private static final int SLOT_SPAWNS = 16;
    private static final int SLOT_MIN = 19;
    private static final int SLOT_MAX = 21;
    private static final int SLOT_WAVES = 23;
    private static final int SLOT_EASY = 28;
    private static final int SLOT_NORMAL = 29;
    private static final int SLOT_HARD = 30;
    private static final int SLOT_NIGHTMARE = 31;
    private static final int SLOT_MONSTERS = 37;
    private static final int SLOT_BOSSES = 39;
    private static final int SLOT_REWARDS = 41;
    private static final int SLOT_TOP = 43;
    private static final int SLOT_FORCESTART = 46;
    private static final int SLOT_FORCESTOP = 48;
    private static final int SLOT_REFRESH = 50;
    private static final int SLOT_CLOSE = 52;

    /**
     * Holds only the display stacks; refresh overwrites them, and the locked slots keep players
     * from changing them.
     */
    private final Inventory buttons = new Inventory(SIZE);
    private final PlayerEntity player;
    private final String arenaName;

    public ArenaEditorContainer(int windowId, PlayerInventory playerInventory, String arenaName) {
        super(ModContainers.ARENA_EDITOR.get(), windowId);
        this.player = playerInventory.field_70458_d;
        this.arenaName = arenaName;

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < 9; col++) {
                int index = row * 9 + col;
                // Screen position is x = 8 + col * 18, y = 18 + row * 18, so slot 23 (row 2,
                // column 5) sits at x 98, y 54.
                this.func_75146_a(new Slot(buttons, index, 8 + col * 18, 18 + row * 18) {
                    @Override
                    public boolean func_75214_a(ItemStack stack) {
                        return false; // buttons can never be placed by hand
                    }

                    @Override
                    public boolean func_82869_a(PlayerEntity player) {
                        return false; // nor removed/dragged
                    }
                });
            }
        }
        // The button items are built only when the world is not remote, so a client-side instance
        // leaves its slots empty here.
        if (!player.field_70170_p.field_72995_K) {
            refresh();
        }
    }

    /** Client-side factory used by the menu type. */
    public static ArenaEditorContainer fromNetwork(int windowId, PlayerInventory playerInventory, PacketBuffer buf) {
        // Reads the arena name written into the open-screen buffer, with at most 64 characters
        // accepted.
        return new ArenaEditorContainer(windowId, playerInventory, buf.func_150789_c(64));
    }

    @Override
    public boolean func_75145_c(PlayerEntity playerEntity) {
        // Returns true without any distance or arena check, so the screen stays valid wherever the
        // player moves.
        return true;
    }

    @Override
    public ItemStack func_82846_b(PlayerEntity playerEntity, int index) {
        // Shift-click transfer always yields an empty stack, so no button can be moved into
        // another slot.
        return ItemStack.field_190927_a;
    }

    @Override
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickType, PlayerEntity playerEntity) {
        // Clicks on the client do nothing; only the server copy acts on the arena and saves.
        if (playerEntity.field_70170_p.field_72995_K) {
            return ItemStack.field_190927_a;
        }
        // Ids outside the 54 button slots, such as negative ids, are ignored before any arena
        // lookup.
        if (slotId < 0 || slotId >= SIZE) {
            return ItemStack.field_190927_a;
        }
        // The arena is looked up again on every click, so a deleted arena is noticed at once.
        Arena arena = ArenaManager.get().getArena(arenaName);
        if (arena == null) {
            playerEntity.func_71053_j(); // arena no longer exists — close the screen
            return ItemStack.field_190927_a;
        }
        // Only plain clicks act; throw, number keys, shift-click, double-click and dragging change
        // nothing.
        if (clickType != ClickType.PICKUP) return ItemStack.field_190927_a;
        // Mouse button 0 adds one and button 1 subtracts one; any other button gives a change of 0
        // in the counter cases.
        boolean left = dragType == 0;
        boolean right = dragType == 1;

        switch (slotId) {
            case SLOT_REGION:
                info(playerEntity, "Region: " + (arena.hasRegion()
                        ? arena.shape + " (" + arena.volume() + " blocks)"
                        : "not set - use /af setcorner1/2 or /af setcircle"));
                break;
            case SLOT_LOBBY:
                info(playerEntity, "Lobby: " + (arena.lobby != null ? "set" : "not set - use /af setlobby " + arena.name));
                break;
            case SLOT_PROTECT:
                arena.protectRegion = !arena.protectRegion;
                break;
            case SLOT_SPAWNS:
                info(playerEntity, "Spawns -> players: " + arena.playerSpawns.size()
                        + ", monsters: " + arena.monsterSpawns.size()
                        + ", bosses: " + arena.bossSpawns.size());
                break;
            case SLOT_MIN:
                // Each counter is clamped on its own: minPlayers 64 plus a left click gives 65,
                // which is clamped to 64; 1 minus a right click gives 0, which is raised back to
                // 1.
                arena.minPlayers = clamp(arena.minPlayers + (left ? 1 : right ? -1 : 0), 1, 64);
                break;
            case SLOT_MAX:
                arena.maxPlayers = clamp(arena.maxPlayers + (left ? 1 : right ? -1 : 0), 1, 64);
                break;
            case SLOT_WAVES:
                // Waves may reach 200, although refresh caps the stack count shown on this button
                // at 64.
                arena.totalWaves = clamp(arena.totalWaves + (left ? 1 : right ? -1 : 0), 1, 200);
                break;
            case SLOT_EASY:
                toggleDifficulty(arena, Difficulty.EASY);
                break;
            case SLOT_NORMAL:
                toggleDifficulty(arena, Difficulty.NORMAL);
                break;
            case SLOT_HARD:
                toggleDifficulty(arena, Difficulty.HARD);
                break;
            case SLOT_NIGHTMARE:
                toggleDifficulty(arena, Difficulty.NIGHTMARE);
                break;
            case SLOT_MONSTERS:
                info(playerEntity, "Monster pool: " + (arena.monsters.isEmpty()
                        ? "default pool" : arena.monsters.size() + " custom entries")
                        + ". Edit with /af addmonster or /af addmob.");
                break;
            case SLOT_BOSSES:
                if (arena.bossTemplates.isEmpty()) {
                    info(playerEntity, "No bosses set. Add one with /af addboss " + arena.name + " <bossId> <target>.");
                } else {
                    StringBuilder sb = new StringBuilder("Bosses:");
                    for (BossTemplate b : arena.bossTemplates) {
                        sb.append(" ").append(b.id).append("(wave ").append(b.waveNumber).append(")");
                    }
                    info(playerEntity, sb.toString());
                }
                break;
            case SLOT_REWARDS:
                if (arena.rewards.isEmpty()) {
                    info(playerEntity, "No rewards set. Add one with /af addreward " + arena.name + " <item> <count> <chance>.");
                } else {
                    StringBuilder sb = new StringBuilder("Rewards:");
                    for (Arena.RewardEntry r : arena.rewards) {
                        sb.append(" ").append(r.itemId).append("x").append(r.count).append("(")
                                .append(r.chancePercent).append("%)");
                    }
                    info(playerEntity, sb.toString());
                }
                break;
            case SLOT_TOP:
                // Asks for at most three entries and prints element 0 of each int array as that
                // entry's win count, ranked from #1 in list order.
                List<Map.Entry<UUID, int[]>> top = ArenaManager.get().topWins(3);
                if (top.isEmpty()) {
                    info(playerEntity, "No leaderboard stats recorded yet.");
                } else {
                    StringBuilder sb = new StringBuilder("Top wins:");
                    int rank = 1;
                    for (Map.Entry<UUID, int[]> e : top) {
                        sb.append(" #").append(rank++).append("=").append(e.getValue()[0]).append("wins");
                    }
                    info(playerEntity, sb.toString());
                }
                break;
            case SLOT_FORCESTART:
                // Switches to STARTING with a zero countdown only while someone is in
                // waitingPlayers; otherwise the arena is left untouched.
                if (!arena.waitingPlayers.isEmpty()) {
                    arena.state = ArenaState.STARTING;
                    arena.countdownTicks = 0;
                    info(playerEntity, "Force-starting the match.");
                } else {
                    info(playerEntity, "No players are waiting in the lobby.");
                }
                break;
            case SLOT_FORCESTOP:
                ArenaManager.get().forceStop(arena);
                info(playerEntity, "Arena stopped and reset.");
                break;
            case SLOT_CLOSE:
                playerEntity.func_71053_j();
                // Close returns early, so it skips the save and the redraw.
                return ItemStack.field_190927_a;
            case SLOT_TITLE:
            case SLOT_REFRESH:
            // Title, Refresh and unassigned slots change nothing, but they still fall through to
            // the save and redraw below, which is all Refresh does.
            default:
                break;
        }
        // Runs after every handled click, including those that only send a chat report.
        ArenaManager.get().save();
        refresh();
        return ItemStack.field_190927_a;
    }

    /**
     * Adds the difficulty if it is missing and removes it if present. If HARD is the only enabled
     * difficulty, clicking it leaves the set unchanged.
     */
    private void toggleDifficulty(Arena arena, Difficulty d) {
        if (arena.enabledDifficulties.contains(d)) {
            if (arena.enabledDifficulties.size() > 1) {
                arena.enabledDifficulties.remove(d); // always keep at least one
            }
        } else {
            arena.enabledDifficulties.add(d);
        }
    }

    /**
     * Sends a chat line with an aqua "[Arena Forge]" prefix, then resets the formatting before the
     * text.
     */
    private void info(PlayerEntity playerEntity, String text) {
        playerEntity.func_146105_b(new StringTextComponent(TextFormatting.AQUA + "[Arena Forge] "
                + TextFormatting.RESET + text), false);
    }

    private int clamp(int value, int min, int max) {
        // Returns min if value < min and max if value > max; clamp(0, 1, 64) gives 1.
        return Math.max(min, Math.min(max, value));
    }

    public void refresh() {
        // If the arena is gone, the old buttons stay as they were.
        Arena arena = ArenaManager.get().getArena(arenaName);
        if (arena == null) {
            return;
        }
        set(SLOT_TITLE, Items.field_151156_bN, 1,
                TextFormatting.GOLD + "" + TextFormatting.BOLD + arena.name);
        set(SLOT_REGION, Items.field_221581_i, 1,
                "Region: " + (arena.hasRegion() ? TextFormatting.GREEN + "" + arena.shape : TextFormatting.RED + "not set"));
        set(SLOT_LOBBY, Items.field_196098_bI, 1,
                "Lobby: " + (arena.lobby != null ? TextFormatting.GREEN + "set" : TextFormatting.RED + "not set"));
        set(SLOT_PROTECT, arena.protectRegion ? Items.field_185159_cQ : Items.field_221803_eL, 1,
                "Protection: " + (arena.protectRegion ? TextFormatting.GREEN + "ON" : TextFormatting.RED + "OFF")
                        + TextFormatting.GRAY + " (click to toggle)");
        set(SLOT_SPAWNS, Items.field_151111_aL, 1, "Spawn points " + TextFormatting.GRAY + "(click for details)");

        set(SLOT_MIN, Items.field_196184_dx, Math.max(1, arena.minPlayers),
                "Min Players: " + arena.minPlayers + TextFormatting.GRAY + " (L:+1 R:-1)");
        set(SLOT_MAX, Items.field_196184_dx, Math.max(1, Math.min(64, arena.maxPlayers)),
                "Max Players: " + arena.maxPlayers + TextFormatting.GRAY + " (L:+1 R:-1)");
        set(SLOT_WAVES, Items.field_151113_aN, Math.max(1, Math.min(64, arena.totalWaves)),
                "Total Waves: " + arena.totalWaves + TextFormatting.GRAY + " (L:+1 R:-1)");

        setDye(SLOT_EASY, DyeColor.LIME, arena.enabledDifficulties.contains(Difficulty.EASY), "Easy");
        setDye(SLOT_NORMAL, DyeColor.YELLOW, arena.enabledDifficulties.contains(Difficulty.NORMAL), "Normal");
        setDye(SLOT_HARD, DyeColor.RED, arena.enabledDifficulties.contains(Difficulty.HARD), "Hard");
        setDye(SLOT_NIGHTMARE, DyeColor.PURPLE, arena.enabledDifficulties.contains(Difficulty.NIGHTMARE), "Nightmare");

        set(SLOT_MONSTERS, Items.field_196186_dz, 1,
                "Monsters: " + (arena.monsters.isEmpty() ? "default" : arena.monsters.size() + " custom"));
        set(SLOT_BOSSES, Items.field_196151_dA, 1, "Bosses: " + arena.bossTemplates.size());
        set(SLOT_REWARDS, Items.field_221675_bZ, 1, "Rewards: " + arena.rewards.size());
        set(SLOT_TOP, Items.field_151153_ao, 1, "Leaderboard " + TextFormatting.GRAY + "(click for top 3)");

        set(SLOT_FORCESTART, Items.field_151166_bC, 1, TextFormatting.GREEN + "Force Start");
        set(SLOT_FORCESTOP, Items.field_151137_ax, 1, TextFormatting.RED + "Force Stop");
        set(SLOT_REFRESH, Items.field_221908_fl, 1, TextFormatting.YELLOW + "Refresh");
        set(SLOT_CLOSE, Items.field_221803_eL, 1, TextFormatting.RED + "Close");
    }

    /** Places a named button item in a slot. */
    private void set(int slot, Item item, int count, String name) {
        // Raising the count to at least 1 keeps a zero or negative count from making an empty
        // stack that would hide the button.
        ItemStack stack = new ItemStack(item, Math.max(1, count));
        stack.func_200302_a(new StringTextComponent(name));
        buttons.func_70299_a(slot, stack);
    }

    private void setDye(int slot, DyeColor color, boolean enabled, String label) {
        // A disabled difficulty shows the same fixed item whatever its colour; an enabled one
        // shows the dye of that colour.
        IItemProvider provider = enabled ? DyeItem.func_195961_a(color) : Items.field_196120_bj;
        ItemStack stack = new ItemStack(provider);
        stack.func_200302_a(new StringTextComponent((enabled ? TextFormatting.GREEN + "[ON] " : TextFormatting.GRAY + "[OFF] ") + label));
        buttons.func_70299_a(slot, stack);
    }
}
