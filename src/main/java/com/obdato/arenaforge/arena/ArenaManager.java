/*
 * Runs wave-based arena matches. A single shared instance keeps a case-insensitive map of arenas,
 * loads it from ArenaForgeSavedData and writes it back, and moves each arena through WAITING,
 * STARTING, RUNNING, ENDING and back to WAITING from tick(). Players enter through joinArena or
 * spectateArena and exit through leaveArena. Event hooks onArenaPlayerEliminated and
 * onMonsterKilled report deaths back in. While a match runs, monsters and bosses are tracked by
 * UUID, inventories and game modes are backed up and restored, and boss bars live in a shared map
 * keyed by arena and boss id. onServerStarting must run first, because it stores the server that
 * the join, teleport and broadcast paths use.
 */
package com.obdato.arenaforge.arena;

import com.obdato.arenaforge.ArenaForge;
import com.obdato.arenaforge.config.ArenaForgeConfig;
import com.obdato.arenaforge.party.Party;
import com.obdato.arenaforge.party.PartyManager;
import com.obdato.arenaforge.util.EntityCapture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.BossInfo;
import net.minecraft.world.GameType;
import net.minecraft.world.server.ServerBossInfo;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Central engine of ArenaForge: owns all arenas and ticks every arena
 * on each server tick.
 */
public class ArenaManager {

    /**
     * Created eagerly; the private constructor makes get() the only way to reach it.
     */
    private static final ArenaManager INSTANCE = new ArenaManager();
    /**
     * Fallback pool used when an arena defines no monster entries; spawnMonster picks one of these
     * uniformly at random.
     */
    private static final ResourceLocation[] DEFAULT_MONSTERS = {
            new ResourceLocation("minecraft", "zombie"),
            new ResourceLocation("minecraft", "skeleton"),
            new ResourceLocation("minecraft", "spider"),
            new ResourceLocation("minecraft", "husk")
    };

    /**
     * A LinkedHashMap keeps creation or load order, so tick, findArenaOf and findArenaAt visit
     * arenas in that order and return the first match. Keys are lowercased for case-insensitive
     * lookup, while each Arena keeps the name as typed.
     */
    private final Map<String, Arena> arenas = new LinkedHashMap<>(); // lowercased name -> Arena
    /**
     * Built by barKey from the lowercased arena name and a boss template id. For example, arena
     * "Pit" with boss "golem" gives "pit:golem". The key uses the template id rather than the
     * entity UUID.
     */
    private final Map<String, ServerBossInfo> bossBars = new HashMap<>(); // key: arenaName:bossId
    /**
     * One generator is shared by spawn positions, monster picks and reward rolls.
     */
    private final Random random = new Random();

    /**
     * Null until onServerStarting; tick, save and the stats methods return early while it is null.
     */
    private MinecraftServer server;

    private ArenaManager() {
    }

    public static ArenaManager get() {
        return INSTANCE;
    }

    // ----------------------------------------------------------- lifecycle

    public void onServerStarting(MinecraftServer server) {
        this.server = server;
        // The in-memory map is cleared and then refilled from saved data, so entries from an
        // earlier server run do not linger.
        ArenaForgeSavedData data = ArenaForgeSavedData.get(server.func_241755_D_());
        arenas.clear();
        arenas.putAll(data.getArenas());
    }

    public void onServerStopping() {
        // Arenas are written out before the bars are discarded. Every bar across all arenas gets
        // func_201360_b, the call used elsewhere whenever a bar is dropped.
        save();
        for (ServerBossInfo bar : bossBars.values()) {
            bar.func_201360_b();
        }
        bossBars.clear();
    }

    /**
     * Replaces the saved map's contents with the current arenas and then calls func_76185_a, the
     * same call addStat makes after changing stats. Does nothing before a server is known.
     */
    public void save() {
        if (server == null) return;
        ArenaForgeSavedData data = ArenaForgeSavedData.get(server.func_241755_D_());
        data.getArenas().clear();
        data.getArenas().putAll(arenas);
        data.func_76185_a();
    }

    // ----------------------------------------------------------- arena registry

    public Collection<Arena> getArenas() {
        return arenas.values();
    }

    /**
     * Lowercases the query the same way keys are stored, so "PIT" and "pit" find the same arena;
     * returns null when absent.
     */
    public Arena getArena(String name) {
        return arenas.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Returns false for a name that matches an existing arena case-insensitively. New arenas take
     * player limits, wave count and protection from the common config and are saved at once.
     */
    public boolean createArena(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        if (arenas.containsKey(key)) return false;
        Arena arena = new Arena(name);
        arena.minPlayers = ArenaForgeConfig.COMMON.defaultMinPlayers.get();
        arena.maxPlayers = ArenaForgeConfig.COMMON.defaultMaxPlayers.get();
        arena.totalWaves = ArenaForgeConfig.COMMON.defaultTotalWaves.get();
        arena.protectRegion = ArenaForgeConfig.COMMON.protectRegionsByDefault.get();
        arenas.put(key, arena);
        save();
        return true;
    }

    public boolean deleteArena(String name) {
        // The arena is taken out of the map before forceStop runs on it. save() runs even when
        // nothing was removed, and the return value says whether the name existed.
        Arena arena = arenas.remove(name.toLowerCase(Locale.ROOT));
        // A match or lobby in progress is stopped first, so its players get their backups back and
        // its monsters and boss bars go with it.
        if (arena != null) forceStop(arena);
        save();
        return arena != null;
    }

    /**
     * Scans waiting, active and spectator sets of each arena and returns the first arena holding
     * the player's UUID, or null. Join and spectate use this to keep a player in at most one arena
     * at a time.
     */
    public Arena findArenaOf(ServerPlayerEntity player) {
        for (Arena arena : arenas.values()) {
            if (arena.waitingPlayers.contains(player.func_110124_au())
                    || arena.activePlayers.contains(player.func_110124_au())
                    || arena.spectators.contains(player.func_110124_au())) {
                return arena;
            }
        }
        return null;
    }

    /**
     * Returns the protected arena whose region contains this position, if any.
     */
    public Arena findArenaAt(BlockPos pos) {
        for (Arena arena : arenas.values()) {
            // Only arenas with protectRegion set are considered; if regions overlap, the first
            // arena in map order wins.
            if (arena.protectRegion && arena.contains(pos)) {
                return arena;
            }
        }
        return null;
    }

    /**
     * Only players currently fighting count; lobby players and spectators return false.
     */
    public boolean isActiveCombatant(ServerPlayerEntity player) {
        for (Arena arena : arenas.values()) {
            if (arena.activePlayers.contains(player.func_110124_au())) return true;
        }
        return false;
    }

    // ----------------------------------------------------------- join / spectate / leave

    /**
     * Joins a player (and their whole party, if they are the leader) into an arena lobby.
     * Returns null on success, or a human-readable error message on failure.
     */
    public String joinArena(ServerPlayerEntity player, Arena arena, Difficulty requestedDifficulty) {
        // Checks run in a fixed order and return the first failing message; a null return means
        // the join succeeded.
        if (findArenaOf(player) != null) {
            return "You are already in an arena. Leave it first with /af leave.";
        }
        // WAITING and STARTING both pass, so players may still join during the countdown.
        if (arena.state == ArenaState.RUNNING || arena.state == ArenaState.ENDING) {
            return "This arena is currently in a match. Try /af spectate instead.";
        }
        if (!arena.hasRegion()) {
            return "This arena has no region set up yet (ask an admin to set it with setcorner1/2 or setcircle).";
        }
        if (arena.lobby == null) {
            return "This arena has no lobby set yet (ask an admin to set one).";
        }

        // Gather every online member of the leader's party (if this player leads one) who can join this arena.
        List<UUID> group = new ArrayList<>();
        // The caller is always first in the group. Party members are added only when the caller
        // leads the party, so a non-leader joins alone.
        group.add(player.func_110124_au());
        Party party = PartyManager.get().getParty(player.func_110124_au());
        if (party != null && party.leader.equals(player.func_110124_au())) {
            for (UUID memberUUID : party.members) {
                if (!memberUUID.equals(player.func_110124_au())) group.add(memberUUID);
            }
        }

        List<ServerPlayerEntity> toJoin = new ArrayList<>();
        for (UUID uuid : group) {
            // Members who are offline or already in some arena are dropped without a message,
            // while the caller was already rejected above if in an arena.
            ServerPlayerEntity p = server.func_184103_al().func_177451_a(uuid);
            if (p == null) continue; // offline, skip silently
            if (findArenaOf(p) != null) continue; // already in another arena, skip silently
            toJoin.add(p);
        }
        if (toJoin.isEmpty()) {
            return "No eligible party members are online to join.";
        }
        // The room check is all or nothing. For example, with maxPlayers 8, 6 waiting and a group
        // of 3, 9 exceeds 8 and the reply reads "3 of you, 2 slot(s) free".
        if (arena.waitingPlayers.size() + toJoin.size() > arena.maxPlayers) {
            return "Not enough room in this arena for your whole party ("
                    + toJoin.size() + " of you, " + (arena.maxPlayers - arena.waitingPlayers.size()) + " slot(s) free).";
        }

        // Set the difficulty for this lobby session based on the first joiner (typically the leader).
        if (arena.waitingPlayers.isEmpty()) {
            // Difficulty is chosen only by the first joiner into an empty lobby; later requests
            // are ignored. The requested tier is used only if the arena enables it; otherwise
            // NORMAL if enabled, otherwise the first tier in enabledDifficulties' iteration order.
            Difficulty chosen = (requestedDifficulty != null && arena.enabledDifficulties.contains(requestedDifficulty))
                    ? requestedDifficulty
                    : (arena.enabledDifficulties.contains(Difficulty.NORMAL) ? Difficulty.NORMAL
                    : arena.enabledDifficulties.iterator().next());
            arena.selectedDifficulty = chosen;
        }

        // Joining only records the UUID and moves the player to the lobby; inventory and game mode
        // are not touched until beginMatch.
        for (ServerPlayerEntity p : toJoin) {
            arena.waitingPlayers.add(p.func_110124_au());
            teleport(p, arena.lobby);
        }
        // A single joiner is named, and a group is reported by size.
        String names = toJoin.size() == 1
                ? toJoin.get(0).func_200200_C_().getString()
                : toJoin.size() + " players (party)";
        broadcastLobby(arena, names + " joined the arena (" + arena.waitingPlayers.size() + "/" + arena.maxPlayers
                + ") - Difficulty: " + arena.selectedDifficulty.displayName());
        return null;
    }

    public String leaveArena(ServerPlayerEntity player) {
        Arena arena = findArenaOf(player);
        if (arena == null) return "You are not in an arena.";

        // The player is removed from all three sets. Only active players and spectators have
        // backups to restore, since lobby players were only teleported.
        arena.waitingPlayers.remove(player.func_110124_au());
        boolean wasActive = arena.activePlayers.remove(player.func_110124_au());
        boolean wasSpectating = arena.spectators.remove(player.func_110124_au());

        if (wasActive || wasSpectating) {
            restorePlayer(player, arena);
            removePlayerFromBars(arena, player);
        }
        // Leavers always go to world spawn, whatever set they were in.
        returnToWorldSpawn(player);

        // Sent after removal, so the leaver does not receive their own leave notice.
        broadcastLobby(arena, player.func_200200_C_().getString() + " left the arena.");

        // When the last fighter leaves a running match, it ends as a loss; spectators leaving
        // never end a match.
        if (arena.state == ArenaState.RUNNING && arena.activePlayers.isEmpty()) {
            endMatch(arena, false);
        }
        return null;
    }

    /**
     * Only a RUNNING arena can be watched; an arena in ENDING is rejected as well.
     */
    public String spectateArena(ServerPlayerEntity player, Arena arena) {
        if (findArenaOf(player) != null) {
            return "You are already in an arena. Leave it first with /af leave.";
        }
        if (arena.state != ArenaState.RUNNING) {
            return "This arena has no match running right now. Use /af join instead.";
        }
        // Only the game mode is backed up for spectators, so restorePlayer later finds no
        // inventory backup for them and only resets the mode.
        arena.gameModeBackups.put(player.func_110124_au(), player.field_71134_c.func_73081_b());
        arena.spectators.add(player.func_110124_au());
        player.func_71033_a(GameType.SPECTATOR);
        // Falls back to the region's min() corner when no lobby is set.
        teleport(player, arena.lobby != null ? arena.lobby : arena.min());

        // Attach this spectator to all boss bars currently active for the arena.
        for (String bossId : arena.aliveBosses.values()) {
            ServerBossInfo bar = bossBars.get(barKey(arena, bossId));
            if (bar != null) bar.func_186760_a(player);
        }
        sendChat(player, TextFormatting.AQUA + "You are now spectating '" + arena.name
                + "'. Use /af leave to stop.");
        return null;
    }

    /** Admin action: stops the current match (if running) and returns everyone to safety. */
    public void forceStop(Arena arena) {
        // A running or ending match is ended as a loss and reset straight away, skipping the
        // ENDING delay that tick would otherwise count down.
        if (arena.state == ArenaState.RUNNING || arena.state == ArenaState.ENDING) {
            endMatch(arena, false);
            resetArena(arena);
        } else {
            // Lobby players are sent to world spawn and the set is emptied. No backups exist for
            // them yet, so nothing else needs restoring.
            for (UUID uuid : new ArrayList<>(arena.waitingPlayers)) {
                ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
                if (player != null) returnToWorldSpawn(player);
            }
            arena.waitingPlayers.clear();
            arena.state = ArenaState.WAITING;
        }
    }

    // ----------------------------------------------------------- main tick loop

    public void tick() {
        // Does nothing until the server is known. Each arena is ticked inside its own try, so an
        // exception in one arena is logged and the others still tick.
        if (server == null) return;
        for (Arena arena : arenas.values()) {
            try {
                tickArena(arena);
            } catch (Exception e) {
                ArenaForge.LOGGER.error("Error while ticking arena '{}'", arena.name, e);
            }
        }
    }

    private void tickArena(Arena arena) {
        switch (arena.state) {
            case WAITING:
                // The threshold is at least 1 even if minPlayers is zero or negative. Region and
                // lobby are checked again because an admin may have cleared them after players
                // joined.
                if (arena.waitingPlayers.size() >= Math.max(1, arena.minPlayers)
                        && arena.hasRegion() && arena.lobby != null) {
                    arena.state = ArenaState.STARTING;
                    // Seconds are turned into ticks at 20 per second; for example, 10 seconds
                    // gives 200.
                    arena.countdownTicks = ArenaForgeConfig.COMMON.startCountdownSeconds.get() * 20;
                }
                break;

            case STARTING:
                // If players leave during the countdown, the arena falls back to WAITING and the
                // countdown restarts from the full value next time.
                if (arena.waitingPlayers.size() < Math.max(1, arena.minPlayers)) {
                    arena.state = ArenaState.WAITING;
                    broadcastLobby(arena, "Not enough players, countdown cancelled.");
                    break;
                }
                // Announces on whole seconds only: every multiple of 5 and each of the last five
                // seconds. From 200 ticks that is 10, 5, 4, 3, 2 and 1; zero is never shown.
                if (arena.countdownTicks % 20 == 0) {
                    int seconds = arena.countdownTicks / 20;
                    if (seconds > 0 && (seconds <= 5 || seconds % 5 == 0)) {
                        broadcastLobby(arena, "Match starts in " + seconds + "...");
                    }
                }
                // The decrement comes after the announcement. From 200, the match begins on the
                // 200th STARTING tick.
                arena.countdownTicks--;
                if (arena.countdownTicks <= 0) {
                    beginMatch(arena);
                }
                break;

            case RUNNING:
                tickRunning(arena);
                break;

            case ENDING:
                // Counts down the 60 ticks set by endMatch, then resetArena puts the arena back
                // into WAITING.
                arena.countdownTicks--;
                if (arena.countdownTicks <= 0) {
                    resetArena(arena);
                }
                break;
        }
    }

    /**
     * Lobby players become combatants, and all wave, boss and spawn-cursor counters restart for
     * the new match.
     */
    private void beginMatch(Arena arena) {
        arena.activePlayers.clear();
        arena.activePlayers.addAll(arena.waitingPlayers);
        arena.waitingPlayers.clear();
        arena.currentWave = 0;
        arena.waveRestTicks = 0;
        arena.aliveMonsters.clear();
        arena.aliveBosses.clear();
        arena.playerSpawnCursor = 0;

        // Offline UUIDs stay in activePlayers here and are pruned on the next running tick. The
        // backup is taken before stripEscapeItems, so the stripped item is part of it.
        for (UUID uuid : arena.activePlayers) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
            if (player == null) continue;
            backupPlayer(player, arena);

            stripEscapeItems(player);

            BlockPos spawn = arena.nextPlayerSpawn();
            teleport(player, spawn);
            // Every combatant fights in SURVIVAL; their earlier mode was stored in gameModeBackups
            // above.
            player.func_71033_a(GameType.SURVIVAL);
            player.func_70606_j(player.func_110138_aP());
        }

        // The intro mentions a boss only when the final wave has one.
        String finale = arena.hasBossOnWave(arena.totalWaves) ? " A boss awaits at the end." : "";
        announceBig(arena, TextFormatting.GOLD + arena.name,
                arena.selectedDifficulty.displayName() + " - "
                        + arena.totalWaves + " wave(s)." + finale,
                SoundEvents.field_219690_jn);

        // RUNNING is set before the first wave spawns; spawnNextWave raises currentWave from 0 to
        // 1.
        arena.state = ArenaState.RUNNING;
        spawnNextWave(arena);
    }

    /**
     * Clears the chest armor slot if it holds the escape item, so it cannot be used during the match.
     * The item is still part of the inventory backup and comes back when the player is restored.
     */
    private void stripEscapeItems(ServerPlayerEntity player) {
        // Index 2 of the armor list is treated as the chest slot.
        ItemStack chest = player.field_71071_by.field_70460_b.get(2); // chest slot

        // Only an exact match on that one item is cleared; every other chest item stays equipped.
        if (!chest.func_190926_b() && chest.func_77973_b() == Items.field_185160_cR) {
            player.field_71071_by.field_70460_b.set(2, ItemStack.field_190927_a);
        }
    }

    /**
     * Each running tick, in order: drop offline fighters, end the match if none remain, run either
     * the rest timer or the wave-cleared check, refresh boss bars, and send the HUD once every 20
     * ticks.
     */
    private void tickRunning(Arena arena) {
        ServerWorld world = server.func_241755_D_();

        // Lazily drop players who logged out.
        Iterator<UUID> it = arena.activePlayers.iterator();
        while (it.hasNext()) {
            UUID uuid = it.next();
            // The removal goes through the iterator so the set can change while it is being
            // walked. Players dropped here are not restored or rewarded by this path.
            if (server.func_184103_al().func_177451_a(uuid) == null) it.remove();
        }
        if (arena.activePlayers.isEmpty()) {
            endMatch(arena, false);
            return;
        }

        // While resting, the cleared check is skipped. When the timer reaches zero, the next wave
        // spawns unless the last wave is already done.
        if (arena.waveRestTicks > 0) {
            arena.waveRestTicks--;
            if (arena.waveRestTicks == 0) {
                if (arena.currentWave >= arena.totalWaves) {
                    endMatch(arena, true);
                    return;
                }
                spawnNextWave(arena);
            }
        } else if (isWaveCleared(arena, world)) {
            // The final wave ends the match at once with no rest. For example, with totalWaves 3,
            // clearing wave 3 leaves currentWave at 3 and triggers victory.
            if (arena.currentWave >= arena.totalWaves) {
                endMatch(arena, true);
                return;
            }
            announceBig(arena, TextFormatting.GREEN + "Wave Cleared!",
                    "Next wave incoming soon...",
                    soundById("entity.player.levelup"));
            // Rest is at least one tick even if the config says 0, so the rest branch always runs
            // before the next wave. 5 seconds gives 100 ticks, and the wave spawns 100 ticks
            // later.
            arena.waveRestTicks = Math.max(1, ArenaForgeConfig.COMMON.waveRestSeconds.get() * 20);
        }

        // Bars are refreshed on every running tick, including during rest.
        updateBossBars(arena);

        // With 20 ticks per second, the HUD goes out about once a second.
        arena.hudTick++;
        if (arena.hudTick >= 20) {
            arena.hudTick = 0;
            sendHud(arena);
        }
    }

    // ----------------------------------------------------------- wave logic

    private boolean isWaveCleared(Arena arena, ServerWorld world) {
        // Wave 0 means nothing has spawned yet, so it never counts as cleared.
        if (arena.currentWave == 0) return false;
        // Entries whose lookup returns null or that are no longer alive are pruned here; this
        // pruning is what empties the set, since kills do not remove entries.
        arena.aliveMonsters.removeIf(uuid -> {
            Entity e = world.func_217461_a(uuid);
            return e == null || !e.func_70089_S();
        });
        return arena.aliveMonsters.isEmpty();
    }

    private void spawnNextWave(Arena arena) {
        // Incremented first, so waves are numbered from 1 in bossesForWave and in messages.
        arena.currentWave++;
        ServerWorld world = server.func_241755_D_();

        List<BossTemplate> bosses = arena.bossesForWave(arena.currentWave);
        // A wave with bosses spawns only those bosses; no regular monsters come with them.
        if (!bosses.isEmpty()) {
            for (BossTemplate template : bosses) {
                spawnBoss(arena, world, template);
            }
            // A single boss is named by its display name or "A boss"; several are counted.
            String names = bosses.size() == 1
                    ? (bosses.get(0).displayName != null ? bosses.get(0).displayName : "A boss")
                    : bosses.size() + " bosses";
            announceBig(arena, TextFormatting.DARK_RED + "" + TextFormatting.BOLD + "BOSS WAVE",
                    names + " " + (bosses.size() == 1 ? "has" : "have") + " awakened!",
                    soundById("entity.wither.spawn"));
        } else {
            // The number shown is the number attempted, and spawns that return null still count in
            // the message.
            int count = waveMonsterCount(arena);
            for (int i = 0; i < count; i++) {
                spawnMonster(arena, world);
            }
            announceBig(arena, TextFormatting.RED + "Wave " + arena.currentWave + "/" + arena.totalWaves,
                    count + " monster(s) incoming!", SoundEvents.field_219690_jn);
        }
    }

    /**
     * players × (2 + wave / 2) with integer division, capped at 40; an empty set counts as one
     * player. For example, 3 players on wave 5 gives 3 × 4 = 12, and 10 players on wave 9 gives
     * 60, capped to 40.
     */
    private int waveMonsterCount(Arena arena) {
        int players = Math.max(1, arena.activePlayers.size());
        return Math.min(40, players * (2 + arena.currentWave / 2));
    }

    /**
     * An entry with captured NBT respawns that captured entity. Otherwise the entry's entity id is
     * used, or a random default when the arena has no entries. A null result is skipped and never
     * tracked.
     */
    private void spawnMonster(Arena arena, ServerWorld world) {
        Arena.MonsterEntry entry = pickMonsterEntry(arena);
        BlockPos pos = arena.randomMonsterSpawn(random);
        Entity entity;
        if (entry != null && entry.capturedNbt != null) {
            entity = EntityCapture.spawn(world, entry.capturedNbt, pos);
        } else {
            ResourceLocation id = entry != null ? entry.entityId : DEFAULT_MONSTERS[random.nextInt(DEFAULT_MONSTERS.length)];
            entity = EntityCapture.spawnPlain(world, id, pos);
        }
        if (entity == null) return;

        // The arena name is stored under the key ArenaForgeArena in the entity's persistent data.
        entity.getPersistentData().func_74778_a("ArenaForgeArena", arena.name);
        // Only entities that spawned are tracked, so the wave clears once these UUIDs are gone.
        arena.aliveMonsters.add(entity.func_110124_au());

        if (entity instanceof LivingEntity) {
            applyDifficultyToMonster((LivingEntity) entity, arena.selectedDifficulty);
        }
    }

    /** Scales a regular (non-boss) monster's health & damage by the chosen difficulty tier. */
    private void applyDifficultyToMonster(LivingEntity living, Difficulty difficulty) {
        // Each attribute is scaled only if the entity has it. The value read is multiplied and
        // written back; for example, 20 with a 1.5 multiplier becomes 30.
        if (living.func_110148_a(Attributes.field_233818_a_) != null) {
            double base = living.func_110148_a(Attributes.field_233818_a_).func_111125_b();
            living.func_110148_a(Attributes.field_233818_a_).func_111128_a(base * difficulty.healthMultiplier);
            // Runs after the rewrite so it reads the scaled value.
            living.func_70606_j(living.func_110138_aP());
        }
        if (living.func_110148_a(Attributes.field_233823_f_) != null) {
            double base = living.func_110148_a(Attributes.field_233823_f_).func_111125_b();
            living.func_110148_a(Attributes.field_233823_f_).func_111128_a(base * difficulty.damageMultiplier);
        }
    }

    private void spawnBoss(Arena arena, ServerWorld world, BossTemplate template) {
        BlockPos pos = arena.randomBossSpawn(random);
        Entity entity = EntityCapture.spawn(world, template.nbt, pos);
        // A failed boss is logged and skipped. If every boss in a wave fails, nothing is tracked
        // and the wave counts as cleared on the next check.
        if (entity == null) {
            ArenaForge.LOGGER.warn("Could not spawn boss '{}' for arena '{}', skipping.", template.id, arena.name);
            return;
        }

        // Boss entities also carry their template id and the template's dropsLoot flag in
        // persistent data.
        entity.getPersistentData().func_74778_a("ArenaForgeArena", arena.name);
        entity.getPersistentData().func_74778_a("ArenaForgeBossId", template.id);
        entity.getPersistentData().func_74757_a("ArenaForgeDropsLoot", template.dropsLoot);
        arena.aliveMonsters.add(entity.func_110124_au());
        // Bosses are in both collections. aliveMonsters makes wave clearing wait for them, and
        // aliveBosses maps entity UUID to template id for bars and kill announcements.
        arena.aliveBosses.put(entity.func_110124_au(), template.id);

        if (entity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) entity;
            applyBossStats(living, template, arena);
            living.func_70606_j(living.func_110138_aP());

            // A bar opens only when the template asks for one and the entity is a LivingEntity.
            if (template.showBossBar) {
                openBossBar(arena, template, living);
            }
        }
    }

    /**
     * Scales a boss's health/damage by a flat per-extra-player bonus multiplied by the chosen difficulty
     * tier, and optionally overrides base health/damage and speed for rebalancing.
     */
    private void applyBossStats(LivingEntity boss, BossTemplate template, Arena arena) {
        // Final value = base × difficulty multiplier × (1 + per-player bonus × extra players). For
        // example, base 100, difficulty 1.5, bonus 0.5 and 3 fighters (2 extra) gives 100 × 1.5 ×
        // 2 = 300.
        double healthMult = ArenaForgeConfig.COMMON.bossHealthPerExtraPlayer.get();
        double dmgMult = ArenaForgeConfig.COMMON.bossDamagePerExtraPlayer.get();
        // The bonus uses the fighter count when the boss spawns; players who join or fall later do
        // not change it.
        int extra = Math.max(0, arena.activePlayers.size() - 1);

        Difficulty difficulty = arena.selectedDifficulty;

        if (boss.func_110148_a(Attributes.field_233818_a_) != null) {
            // A template override replaces the entity's own value as the base, and the multipliers
            // still apply to it.
            double base = template.overrideHealth != null
                    ? template.overrideHealth
                    : boss.func_110148_a(Attributes.field_233818_a_).func_111125_b();
            boss.func_110148_a(Attributes.field_233818_a_).func_111128_a(base * difficulty.healthMultiplier * (1.0 + healthMult * extra));
        }
        if (boss.func_110148_a(Attributes.field_233823_f_) != null) {
            double base = template.overrideDamage != null
                    ? template.overrideDamage
                    : boss.func_110148_a(Attributes.field_233823_f_).func_111125_b();
            boss.func_110148_a(Attributes.field_233823_f_).func_111128_a(base * difficulty.damageMultiplier * (1.0 + dmgMult * extra));
        }
        // Speed is set only when overridden, and it is never scaled by difficulty or player count.
        if (template.overrideSpeed != null && boss.func_110148_a(Attributes.field_233821_d_) != null) {
            boss.func_110148_a(Attributes.field_233821_d_).func_111128_a(template.overrideSpeed);
        }
    }

    /**
     * Weighted pick where weights below 1 count as 1. For example, weights 3, 0 and 2 become 3, 1
     * and 2 with a total of 6: rolls 0–2 pick the first, 3 the second, and 4–5 the third.
     */
    private Arena.MonsterEntry pickMonsterEntry(Arena arena) {
        if (arena.monsters.isEmpty()) return null;
        int totalWeight = 0;
        for (Arena.MonsterEntry m : arena.monsters) totalWeight += Math.max(1, m.weight);
        int roll = random.nextInt(Math.max(1, totalWeight));
        int cursor = 0;
        for (Arena.MonsterEntry m : arena.monsters) {
            cursor += Math.max(1, m.weight);
            if (roll < cursor) return m;
        }
        // The fallback returns the first entry.
        return arena.monsters.get(0);
    }

    // ----------------------------------------------------------- boss bars

    private void openBossBar(Arena arena, BossTemplate template, LivingEntity boss) {
        String key = barKey(arena, template.id);
        ITextComponent name = template.displayName != null
                ? new StringTextComponent(template.displayName)
                : boss.func_145748_c_();
        // The bar starts full, uses the template's colour and has ten notches.
        ServerBossInfo bar = new ServerBossInfo(name, template.barColor, BossInfo.Overlay.NOTCHED_10);
        bar.func_186735_a(1.0F);
        // Current fighters and spectators are attached now; later spectators are added in
        // spectateArena.
        for (UUID uuid : arena.activePlayers) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
            if (player != null) bar.func_186760_a(player);
        }
        for (UUID uuid : arena.spectators) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
            if (player != null) bar.func_186760_a(player);
        }
        // Storing under an existing key replaces the previous entry in the map.
        bossBars.put(key, bar);
    }

    private void updateBossBars(Arena arena) {
        if (arena.aliveBosses.isEmpty()) return;
        ServerWorld world = server.func_241755_D_();
        Iterator<Map.Entry<UUID, String>> it = arena.aliveBosses.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, String> e = it.next();
            Entity boss = world.func_217461_a(e.getKey());
            String key = barKey(arena, e.getValue());
            // Bars are updated while the boss is found and still alive; otherwise the bar
            // is closed and the boss entry dropped.
            if (boss instanceof LivingEntity && boss.func_70089_S()) {
                ServerBossInfo bar = bossBars.get(key);
                // Bosses without a bar keep their entry and are skipped here.
                if (bar == null) continue;
                LivingEntity living = (LivingEntity) boss;
                // The bar shows the ratio of func_110143_aJ to func_110138_aP, clamped to 0–1 and
                // set to 0 if the divisor is not positive; 30 of 120 gives 0.25.
                float pct = living.func_110138_aP() > 0 ? living.func_110143_aJ() / living.func_110138_aP() : 0.0F;
                bar.func_186735_a(Math.max(0.0F, Math.min(1.0F, pct)));
            } else {
                ServerBossInfo bar = bossBars.remove(key);
                if (bar != null) bar.func_201360_b();
                it.remove();
            }
        }
    }

    /**
     * Iterates a copy, then clears aliveBosses so no stale boss ids remain for the arena.
     */
    private void closeAllBossBars(Arena arena) {
        for (String bossId : new ArrayList<>(arena.aliveBosses.values())) {
            ServerBossInfo bar = bossBars.remove(barKey(arena, bossId));
            if (bar != null) bar.func_201360_b();
        }
        arena.aliveBosses.clear();
    }

    /**
     * Bars of all bosses still listed for the arena stop showing to this player; the bars
     * themselves stay open.
     */
    private void removePlayerFromBars(Arena arena, ServerPlayerEntity player) {
        for (String bossId : arena.aliveBosses.values()) {
            ServerBossInfo bar = bossBars.get(barKey(arena, bossId));
            if (bar != null) bar.func_186761_b(player);
        }
    }

    /**
     * Lowercases the arena name so the key matches however the name was typed.
     */
    private String barKey(Arena arena, String bossId) {
        return arena.name.toLowerCase(Locale.ROOT) + ":" + bossId;
    }

    /**
     * A ResourceLocation without a namespace defaults to minecraft. The lookup result can be null,
     * and announceToSet skips a null sound.
     */
    private SoundEvent soundById(String id) {
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(id));
    }

    // ----------------------------------------------------------- end of match

    private void endMatch(Arena arena, boolean victory) {
        ServerWorld world = server.func_241755_D_();

        // Clean up leftover monsters from the arena.
        for (UUID uuid : new ArrayList<>(arena.aliveMonsters)) {
            // Each still-tracked monster that the world can find gets func_70106_y; then the
            // tracking set is emptied.
            Entity e = world.func_217461_a(uuid);
            if (e != null) e.func_70106_y();
        }
        arena.aliveMonsters.clear();

        closeAllBossBars(arena);

        // Fighters are restored before rewards are given, so rewards land in the restored
        // inventory. Each fighter then goes to the lobby, or to the world's func_241135_u_
        // position if no lobby is set.
        for (UUID uuid : new ArrayList<>(arena.activePlayers)) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
            if (player == null) continue;
            restorePlayer(player, arena);
            if (victory) {
                giveRewards(arena, player);
                // A win is counted with zero kills; kills are added one at a time in
                // onMonsterKilled.
                addStat(uuid, true, 0);
                sendChat(player, TextFormatting.GOLD + "Victory! You cleared " + arena.name + ".");
            } else {
                sendChat(player, TextFormatting.RED + "The match has ended.");
            }
            BlockPos lobby = arena.lobby != null ? arena.lobby : world.func_241135_u_();
            teleport(player, lobby);
        }
        arena.activePlayers.clear();

        // Only spectators get the victory title. activePlayers is already empty here, and fighters
        // were told by chat.
        if (victory) {
            announceToSet(arena.spectators, TextFormatting.GOLD + "" + TextFormatting.BOLD + "VICTORY!",
                    arena.name + " has been cleared.", SoundEvents.field_194228_if);
        }
        // Spectators get their mode back and are moved out. For eliminated fighters, the inventory
        // backup was read with get, so it is still present and restorePlayer applies it again here
        // before removing it.
        for (UUID uuid : new ArrayList<>(arena.spectators)) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
            if (player != null) {
                restorePlayer(player, arena);
                BlockPos lobby = arena.lobby != null ? arena.lobby : world.func_241135_u_();
                teleport(player, lobby);
            }
        }
        arena.spectators.clear();

        // The 60-tick ENDING period is counted down in tickArena before resetArena.
        arena.state = ArenaState.ENDING;
        arena.countdownTicks = 60; // 3 seconds before resetting.
    }

    /**
     * Used both after the ENDING delay and directly by forceStop; the waiting set is left as is.
     */
    private void resetArena(Arena arena) {
        arena.activePlayers.clear();
        arena.currentWave = 0;
        arena.waveRestTicks = 0;
        arena.aliveBosses.clear();
        arena.state = ArenaState.WAITING;
    }

    /**
     * Each reward is rolled on its own, so a player can get several or none.
     */
    private void giveRewards(Arena arena, ServerPlayerEntity player) {
        for (Arena.RewardEntry reward : arena.rewards) {
            // Higher difficulties make rewards drop more often (chancePercent + rewardChanceBonus, capped at 100%).
            int effectiveChance = Math.max(1, Math.min(100, reward.chancePercent + arena.selectedDifficulty.rewardChanceBonus));
            if (random.nextInt(100) >= effectiveChance) continue;
            Item item = ForgeRegistries.ITEMS.getValue(reward.itemId);
            // Reward ids with no registered item are skipped.
            if (item == null) continue;
            giveItem(player, new ItemStack(item, reward.count));
        }
    }

    /**
     * Puts the whole stack into the first empty main slot without merging into matching stacks.
     * With no empty slot, it spawns an item entity at the player's position.
     */
    private void giveItem(ServerPlayerEntity player, ItemStack stack) {
        for (int i = 0; i < player.field_71071_by.field_70462_a.size(); i++) {
            if (player.field_71071_by.field_70462_a.get(i).func_190926_b()) {
                player.field_71071_by.field_70462_a.set(i, stack);
                return;
            }
        }
        // Inventory full: drop at the player's feet instead.
        ItemEntity itemEntity = new ItemEntity(player.field_70170_p,
                player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), stack);
        player.field_70170_p.func_217376_c(itemEntity);
    }

    // ----------------------------------------------------------- death / elimination

    /**
     * Called when an arena participant is eliminated. Their pre-match inventory is given back
     * right away and they are switched to spectator mode until the match ends.
     */
    public void onArenaPlayerEliminated(ServerPlayerEntity player) {
        Arena arena = findArenaOf(player);
        if (arena == null) return;
        // Only fighters are handled. After removal the player is in neither set, so they do not
        // see the "has fallen" title sent to fighters and spectators.
        if (!arena.activePlayers.remove(player.func_110124_au())) return;

        announceBig(arena, TextFormatting.GRAY + player.func_200200_C_().getString() + " has fallen!",
                "Now spectating - /af leave to exit", null);

        // 1) Give back the inventory they had before the match.
        List<ItemStack> backup = arena.inventoryBackups.get(player.func_110124_au());
        // The backup is read with get, not remove, so it is still there when endMatch calls
        // restorePlayer.
        if (backup != null) {
            player.field_71071_by.func_174888_l();
            int idx = 0;
            // One running index walks main inventory, armor and offhand in the same order
            // backupPlayer wrote them.
            for (int i = 0; i < player.field_71071_by.field_70462_a.size() && idx < backup.size(); i++, idx++) {
                player.field_71071_by.field_70462_a.set(i, backup.get(idx));
            }
            for (int i = 0; i < player.field_71071_by.field_70460_b.size() && idx < backup.size(); i++, idx++) {
                player.field_71071_by.field_70460_b.set(i, backup.get(idx));
            }
            for (int i = 0; i < player.field_71071_by.field_184439_c.size() && idx < backup.size(); i++, idx++) {
                player.field_71071_by.field_184439_c.set(i, backup.get(idx));
            }
        }

        // 2) Switch to spectator mode for the rest of the match.
        player.func_71033_a(GameType.SPECTATOR);
        player.func_70606_j(player.func_110138_aP());
        // Joining the spectators lets the player see later titles and be restored when the match
        // ends.
        arena.spectators.add(player.func_110124_au());
    }

    // ----------------------------------------------------------- monster / boss kills

    /**
     * Called when an entity dies. Only relevant if it belongs to one of our arenas;
     * counts the kill for the killer and closes the boss bar if it was a boss.
     */
    public void onMonsterKilled(UUID monsterUuid, ServerPlayerEntity killer) {
        // Only the first arena tracking this UUID is handled. The UUID stays in aliveMonsters
        // until isWaveCleared finds it gone.
        for (Arena arena : arenas.values()) {
            if (!arena.aliveMonsters.contains(monsterUuid)) continue;

            if (killer != null) {
                // Kills with no killer player are not counted.
                addStat(killer.func_110124_au(), false, 1);
            }

            // Removing the boss here means updateBossBars no longer sees it; the bar is closed
            // right below.
            String bossId = arena.aliveBosses.remove(monsterUuid);
            if (bossId != null) {
                BossTemplate template = arena.getBoss(bossId);
                String name = template != null && template.displayName != null ? template.displayName : "The boss";
                announceBig(arena, TextFormatting.GOLD + "" + TextFormatting.BOLD + "Boss Defeated!",
                        name + " has fallen!", SoundEvents.field_194228_if);
                ServerBossInfo bar = bossBars.remove(barKey(arena, bossId));
                if (bar != null) bar.func_201360_b();
            }
            return;
        }
    }

    // ----------------------------------------------------------- stats

    private void addStat(UUID uuid, boolean win, int kills) {
        // Each stats array holds two ints, wins at index 0 and kills at index 1; it starts at zero
        // the first time a player is counted.
        if (server == null) return;
        ArenaForgeSavedData data = ArenaForgeSavedData.get(server.func_241755_D_());
        int[] entry = data.getStats().computeIfAbsent(uuid, u -> new int[]{0, 0});
        if (win) entry[0]++;
        entry[1] += kills;
        data.func_76185_a();
    }

    /**
     * Returns the stored array, or a fresh zero array that is not stored.
     */
    public int[] getStats(UUID uuid) {
        if (server == null) return new int[]{0, 0};
        ArenaForgeSavedData data = ArenaForgeSavedData.get(server.func_241755_D_());
        return data.getStats().getOrDefault(uuid, new int[]{0, 0});
    }

    /**
     * Sorts by wins, highest first. List.sort is stable, so ties keep their entry-set order. The
     * count is capped at the list size.
     */
    public List<Map.Entry<UUID, int[]>> topWins(int count) {
        if (server == null) return new ArrayList<>();
        ArenaForgeSavedData data = ArenaForgeSavedData.get(server.func_241755_D_());
        List<Map.Entry<UUID, int[]>> list = new ArrayList<>(data.getStats().entrySet());
        list.sort((a, b) -> Integer.compare(b.getValue()[0], a.getValue()[0]));
        return list.subList(0, Math.min(count, list.size()));
    }

    // ----------------------------------------------------------- helpers

    private void backupPlayer(ServerPlayerEntity player, Arena arena) {
        // Entries are stored as main inventory, then armor, then offhand; each stack is passed
        // through func_77946_l before it is added.
        List<ItemStack> backup = new ArrayList<>();
        for (ItemStack s : player.field_71071_by.field_70462_a) backup.add(s.func_77946_l());
        for (ItemStack s : player.field_71071_by.field_70460_b) backup.add(s.func_77946_l());
        for (ItemStack s : player.field_71071_by.field_184439_c) backup.add(s.func_77946_l());
        arena.inventoryBackups.put(player.func_110124_au(), backup);
        // The game mode is stored as well; it overwrites any earlier entry for the same player.
        arena.gameModeBackups.put(player.func_110124_au(), player.field_71134_c.func_73081_b());
    }

    private void restorePlayer(ServerPlayerEntity player, Arena arena) {
        // The backup is removed, so a second restore finds none and only sets the mode.
        List<ItemStack> backup = arena.inventoryBackups.remove(player.func_110124_au());
        if (backup != null) {
            player.field_71071_by.func_174888_l();
            int idx = 0;
            int mainSize = player.field_71071_by.field_70462_a.size();
            int armorSize = player.field_71071_by.field_70460_b.size();
            int offhandSize = player.field_71071_by.field_184439_c.size();
            // With vanilla sizes of 36, 4 and 1, backup indices 0–35 fill the main inventory,
            // 36–39 the armor and 40 the offhand.
            for (int i = 0; i < mainSize && idx < backup.size(); i++, idx++) {
                player.field_71071_by.field_70462_a.set(i, backup.get(idx));
            }
            for (int i = 0; i < armorSize && idx < backup.size(); i++, idx++) {
                player.field_71071_by.field_70460_b.set(i, backup.get(idx));
            }
            for (int i = 0; i < offhandSize && idx < backup.size(); i++, idx++) {
                player.field_71071_by.field_184439_c.set(i, backup.get(idx));
            }
        }
        GameType mode = arena.gameModeBackups.remove(player.func_110124_au());
        // Falls back to SURVIVAL when no mode was backed up.
        player.func_71033_a(mode != null ? mode : GameType.SURVIVAL);
        player.func_70606_j(player.func_110138_aP());
    }

    private void teleport(ServerPlayerEntity player, BlockPos pos) {
        ServerWorld world = server.func_241755_D_();
        // Centres the player on the block by adding 0.5 to x and z. Y is unchanged and both
        // rotation angles are 0. The target world is always the one from func_241755_D_.
        player.func_200619_a(world, pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D, 0, 0);
    }

    private void returnToWorldSpawn(ServerPlayerEntity player) {
        ServerWorld world = server.func_241755_D_();
        teleport(player, world.func_241135_u_());
    }

    private void sendChat(ServerPlayerEntity player, String text) {
        player.func_146105_b(new StringTextComponent(text), false);
    }

    /**
     * Reaches lobby players and fighters, merged so nobody gets the message twice; spectators are
     * not included.
     */
    private void broadcastLobby(Arena arena, String message) {
        Set<UUID> all = new LinkedHashSet<>(arena.waitingPlayers);
        all.addAll(arena.activePlayers); // keep participants informed during a match too
        ITextComponent component = new StringTextComponent(TextFormatting.AQUA + "[" + arena.name + "] "
                + TextFormatting.RESET + message);
        for (UUID uuid : all) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
            if (player != null) player.func_146105_b(component, false);
        }
    }

    /**
     * Sends the message unformatted, and only to fighters.
     */
    private void broadcastActive(Arena arena, String message) {
        ITextComponent component = new StringTextComponent(message);
        for (UUID uuid : arena.activePlayers) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
            if (player != null) player.func_146105_b(component, false);
        }
    }

    /**
     * Titles reach fighters and spectators, but not lobby players.
     */
    private void announceBig(Arena arena, String title, String subtitle, SoundEvent sound) {
        Set<UUID> audience = new LinkedHashSet<>(arena.activePlayers);
        audience.addAll(arena.spectators);
        announceToSet(audience, title, subtitle, sound);
    }

    private void announceToSet(Set<UUID> audience, String title, String subtitle, SoundEvent sound) {
        for (UUID uuid : audience) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
            if (player == null) continue;
            // The TIMES packet sets fade-in, stay and fade-out to 5, 60 and 10 ticks before the
            // title and subtitle are sent.
            player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.TIMES, null, 5, 60, 10));
            if (title != null) {
                player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.TITLE, new StringTextComponent(title)));
            }
            if (subtitle != null) {
                player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.SUBTITLE, new StringTextComponent(subtitle)));
            }
            // A null sound sends nothing; the elimination title passes null, and soundById may
            // return null.
            if (sound != null) {
                player.func_213823_a(sound, SoundCategory.PLAYERS, 1.0F, 1.0F);
            }
        }
    }

    /**
     * Sent to fighters only, once every 20 running ticks. The monster count is the tracked set
     * size, which includes bosses.
     */
    private void sendHud(Arena arena) {
        ITextComponent msg = new StringTextComponent(
                TextFormatting.YELLOW + "Wave " + arena.currentWave + "/" + arena.totalWaves
                        + TextFormatting.GRAY + "  |  "
                        + TextFormatting.RED + arena.aliveMonsters.size() + " monster(s)"
                        + TextFormatting.GRAY + "  |  "
                        + TextFormatting.GREEN + arena.activePlayers.size() + " player(s)"
                        + TextFormatting.GRAY + "  |  "
                        + arena.selectedDifficulty.displayName());
        for (UUID uuid : arena.activePlayers) {
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(uuid);
            if (player != null) {
                player.func_146105_b(msg, true); // action bar
            }
        }
    }
}
