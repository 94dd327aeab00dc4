package com.obdato.arenaforge.arena;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.GameType;

/**
 * One minigame arena: region, lobby/spawns, the monsters available to
 * spawn, the rewards granted, the boss schedule, player/wave limits,
 * plus the runtime state of the current round.
 */
public class Arena {

    /**
     * Shape of the arena region.
     */
    public enum RegionShape {
        /** Axis-aligned box between {@link #corner1} and {@link #corner2}. */
        RECTANGLE,
        /** Horizontal disc centred on {@link #circleCenter} with horizontal {@link #circleRadius} and vertical half-height {@link #circleHeight}. */
        CIRCLE
    }

    /**
     * Name as entered; ArenaForgeSavedData keys arenas by its lower-case form.
     */
    public final String name;

    /** Which shape {@link #corner1}/{@link #corner2} or {@link #circleCenter}/{@link #circleRadius} describe. */
    public RegionShape shape = RegionShape.RECTANGLE;

    /** Rectangle: first corner of the region box. {@code null} if not yet set. */
    public BlockPos corner1;
    /** Rectangle: second corner of the region box. {@code null} if not yet set. */
    public BlockPos corner2;

    /** Circle: centre of the round arena region. {@code null} if not yet set. */
    public BlockPos circleCenter;
    /** Circle: horizontal radius of the round arena region, in blocks. */
    public int circleRadius;
    /** Circle: how many blocks above/below {@link #circleCenter} the region extends vertically. */
    public int circleHeight = 50;

    /** Lobby position; also the fallback spawn when no spawns are set. */
    public BlockPos lobby;

    /**
     * Handed out in rotation by nextPlayerSpawn; when empty, the lobby is used instead.
     */
    public final List<BlockPos> playerSpawns = new ArrayList<>();
    /** Possible spawn points for regular (non-boss) monster waves. */
    public final List<BlockPos> monsterSpawns = new ArrayList<>();
    /**
     * Possible spawn points for bosses — kept separate so a boss
     * doesn't necessarily spawn exactly where minor mobs do.
     */
    public final List<BlockPos> bossSpawns = new ArrayList<>();

    /** Minimum number of players for a round. */
    public int minPlayers = 1;
    public int maxPlayers = 8;

    /** Number of waves in a round. */
    public int totalWaves = 5;

    /** Whether the region is covered by arena protection. */
    public boolean protectRegion = true;

    /**
     * Weighted pool for regular waves; bosses come from bossTemplates instead.
     */
    public final List<MonsterEntry> monsters = new ArrayList<>();
    /**
     * Each entry is rolled independently with its own chance.
     */
    public final List<RewardEntry> rewards = new ArrayList<>();

    /** Bosses, each pinned to a specific wave number. */
    public final List<BossTemplate> bossTemplates = new ArrayList<>();

    /**
     * Difficulty levels this arena offers. Defaults to all of them when
     * nothing was saved; a loaded list with no valid entries falls back
     * to {@link Difficulty#NORMAL} (see {@link #read}).
     */
    public final Set<Difficulty> enabledDifficulties = EnumSet.allOf(Difficulty.class);

    // ---- runtime state ---------------------------------------------------

    public transient ArenaState state = ArenaState.WAITING;

    /** Players currently queued in the lobby, waiting for the round to start. */
    public final transient Set<UUID> waitingPlayers = new LinkedHashSet<>();
    /** Players eligible to fight this round. */
    public final transient Set<UUID> activePlayers = new LinkedHashSet<>();
    /** Players spectating. */
    public final transient Set<UUID> spectators = new LinkedHashSet<>();

    /** Inventory/gamemode snapshots of players, for restoring later. */
    public final transient Map<UUID, List<ItemStack>> inventoryBackups = new HashMap<>();
    /**
     * Keyed by the same player UUIDs as inventoryBackups.
     */
    public final transient Map<UUID, GameType> gameModeBackups = new HashMap<>();

    /**
     * Mobs currently alive that belong to this arena.
     */
    public final transient Set<UUID> aliveMonsters = new LinkedHashSet<>();

    /**
     * The difficulty selected for the current/next match.
     */
    public transient Difficulty selectedDifficulty = Difficulty.NORMAL;

    /**
     * Boss mobs currently alive, mapped to the {@link BossTemplate#id}
     * that spawned them.
     */
    public final transient Map<UUID, String> aliveBosses = new HashMap<>();

    /** Pre-fight countdown timer. */
    public transient int countdownTicks = 0;

    /** Current wave number. */
    public transient int currentWave = 0;

    /**
     * Ticks of inter-wave rest remaining before the next wave.
     */
    public transient int waveRestTicks = 0;

    /** Rotating index so players spread across all player spawns instead of stacking on one. */
    public transient int playerSpawnCursor = 0;

    /** Rate-limit counter for the HUD refresh. */
    public transient int hudTick = 0;

    /**
     * Only configuration goes through write and read; the runtime fields start fresh on every
     * construction, including after a load.
     */
    public Arena(String name) {
        this.name = name;
    }

    /**
     * A circle needs a centre and a positive radius, a rectangle both corners. min() and max()
     * assume this is true, since they dereference those positions.
     */
    public boolean hasRegion() {
        if (shape == RegionShape.CIRCLE) {
            return circleCenter != null && circleRadius > 0;
        }
        return corner1 != null && corner2 != null;
    }

    /** Minimum corner of {@link #corner1}/{@link #corner2}, or the circle's bounding-box minimum. */
    public BlockPos min() {
        // Bounding box of the cylinder: centre (0,64,0), radius 10, height 50 gives min
        // (-10,14,-10).
        if (shape == RegionShape.CIRCLE) {
            return new BlockPos(
                    circleCenter.func_177958_n() - circleRadius,
                    circleCenter.func_177956_o() - circleHeight,
                    circleCenter.func_177952_p() - circleRadius
            );
        }
        // Corners may be given in any order; each axis is taken separately. Corners (5,70,-3) and
        // (-2,60,4) give min (-2,60,-3) and max (5,70,4).
        return new BlockPos(
                Math.min(corner1.func_177958_n(), corner2.func_177958_n()),
                Math.min(corner1.func_177956_o(), corner2.func_177956_o()),
                Math.min(corner1.func_177952_p(), corner2.func_177952_p())
        );
    }

    /** Maximum corner of {@link #corner1}/{@link #corner2}, or the circle's bounding-box maximum. */
    public BlockPos max() {
        if (shape == RegionShape.CIRCLE) {
            return new BlockPos(
                    circleCenter.func_177958_n() + circleRadius,
                    circleCenter.func_177956_o() + circleHeight,
                    circleCenter.func_177952_p() + circleRadius
            );
        }
        return new BlockPos(
                Math.max(corner1.func_177958_n(), corner2.func_177958_n()),
                Math.max(corner1.func_177956_o(), corner2.func_177956_o()),
                Math.max(corner1.func_177952_p(), corner2.func_177952_p())
        );
    }

    /**
     * Block count of the region — the box volume including both corners,
     * or for a circle the approximate cylinder volume pi*r^2*(2*height+1).
     */
    public long volume() {
        if (!hasRegion()) {
            return 0;
        }
        if (shape == RegionShape.CIRCLE) {
            // Counts 2*height+1 layers, matching the inclusive vertical test in contains. Radius
            // 10, height 50: pi*100*101 = 31730 after truncation.
            return (long) (Math.PI * circleRadius * circleRadius * (circleHeight * 2 + 1));
        }
        BlockPos mn = min();
        BlockPos mx = max();
        // +1 per axis because both corners are inside; the corners above give 8*11*8 = 704. The
        // long cast on the first factor keeps the product from overflowing int.
        return (long) (mx.func_177958_n() - mn.func_177958_n() + 1)
                * (mx.func_177956_o() - mn.func_177956_o() + 1)
                * (mx.func_177952_p() - mn.func_177952_p() + 1);
    }

    /** Whether {@code pos} lies inside the configured region. */
    public boolean contains(BlockPos pos) {
        if (!hasRegion()) {
            return false;
        }
        if (shape == RegionShape.CIRCLE) {
            // Vertical bounds are inclusive on both ends.
            if (pos.func_177956_o() < circleCenter.func_177956_o() - circleHeight
                    || pos.func_177956_o() > circleCenter.func_177956_o() + circleHeight) {
                return false;
            }
            // long so squaring cannot overflow int; comparing squared distances avoids a sqrt.
            // Radius 10: offset (6,8) gives 100, inside; (7,8) gives 113, outside.
            long dx = pos.func_177958_n() - circleCenter.func_177958_n();
            long dz = pos.func_177952_p() - circleCenter.func_177952_p();
            return dx * dx + dz * dz <= (long) circleRadius * circleRadius;
        }
        BlockPos mn = min();
        BlockPos mx = max();
        return pos.func_177958_n() >= mn.func_177958_n() && pos.func_177958_n() <= mx.func_177958_n()
                && pos.func_177956_o() >= mn.func_177956_o() && pos.func_177956_o() <= mx.func_177956_o()
                && pos.func_177952_p() >= mn.func_177952_p() && pos.func_177952_p() <= mx.func_177952_p();
    }

    /** Picks the next player spawn (rotating). Falls back to lobby, then region min-corner. */
    public BlockPos nextPlayerSpawn() {
        if (playerSpawns.isEmpty()) {
            if (lobby != null) {
                return lobby;
            }
            // With no spawns and no lobby, the region's min corner is used, else the fixed
            // constant position.
            return hasRegion() ? min() : BlockPos.field_177992_a;
        }
        // Modulo keeps the index valid even if the list shrank since the last call.
        BlockPos pos = playerSpawns.get(playerSpawnCursor % playerSpawns.size());
        playerSpawnCursor++;
        return pos;
    }

    /** Picks a random regular-monster spawn point. Falls back to a random point in the region. */
    public BlockPos randomMonsterSpawn(Random random) {
        if (!monsterSpawns.isEmpty()) {
            // The isEmpty guard matters because nextInt rejects a bound of 0.
            return monsterSpawns.get(random.nextInt(monsterSpawns.size()));
        }
        return randomPointInRegion(random);
    }

    /**
     * Picks a random boss spawn point — prefers {@link #bossSpawns}, but
     * falls back to the regular monster spawns (and then anywhere in the
     * region) if none are configured.
     */
    public BlockPos randomBossSpawn(Random random) {
        // Preference order: boss spawns, then monster spawns, then any point in the region.
        if (!bossSpawns.isEmpty()) {
            return bossSpawns.get(random.nextInt(bossSpawns.size()));
        }
        if (!monsterSpawns.isEmpty()) {
            return monsterSpawns.get(random.nextInt(monsterSpawns.size()));
        }
        return randomPointInRegion(random);
    }

    public BlockPos randomPointInRegion(Random random) {
        // Needs only a centre, not a positive radius; the point always sits at the centre's
        // height, and radius 0 yields the centre itself.
        if (shape == RegionShape.CIRCLE && circleCenter != null) {
            // Uniform random point inside a disc: sqrt keeps the
            // density uniform instead of clustering near the centre.
            double angle = random.nextDouble() * Math.PI * 2;
            // With radius 10, half of all points land farther out than about 7.07 blocks.
            double r = Math.sqrt(random.nextDouble()) * circleRadius;
            int x = circleCenter.func_177958_n() + (int) Math.round(Math.cos(angle) * r);
            int z = circleCenter.func_177952_p() + (int) Math.round(Math.sin(angle) * r);
            return new BlockPos(x, circleCenter.func_177956_o(), z);
        }
        // Also reached for a circle without a centre.
        if (!hasRegion()) {
            return lobby != null ? lobby : BlockPos.field_177992_a;
        }
        BlockPos min = min();
        BlockPos max = max();
        // +1 makes the max corner reachable; Math.max(1, ...) keeps the nextInt bound positive.
        // Min x -2, max x 5 gives nextInt(8), so x is in -2..5.
        int x = min.func_177958_n() + random.nextInt(Math.max(1, max.func_177958_n() - min.func_177958_n() + 1));
        int y = min.func_177956_o() + random.nextInt(Math.max(1, max.func_177956_o() - min.func_177956_o() + 1));
        int z = min.func_177952_p() + random.nextInt(Math.max(1, max.func_177952_p() - min.func_177952_p() + 1));
        return new BlockPos(x, y, z);
    }

    /**
     * Case-insensitive match; the first matching template wins, and null is returned when none
     * matches.
     */
    public BossTemplate getBoss(String id) {
        for (BossTemplate b : bossTemplates) {
            if (b.id.equalsIgnoreCase(id)) {
                return b;
            }
        }
        return null;
    }

    /** Returns every boss template scheduled to spawn on wave {@code wave}. */
    public List<BossTemplate> bossesForWave(int wave) {
        List<BossTemplate> list = new ArrayList<>();
        for (BossTemplate b : bossTemplates) {
            if (b.waveNumber == wave) {
                list.add(b);
            }
        }
        return list;
    }

    /**
     * Same test as bossesForWave without building a list.
     */
    public boolean hasBossOnWave(int wave) {
        for (BossTemplate b : bossTemplates) {
            if (b.waveNumber == wave) {
                return true;
            }
        }
        return false;
    }

    // ---- serialization ---------------------------------------------------

    public CompoundNBT write() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74778_a("Name", name);
        nbt.func_74778_a("Shape", shape.name());
        // Unset positions are left out, so read leaves them null.
        if (corner1 != null) {
            nbt.func_218657_a("Corner1", writePos(corner1));
        }
        if (corner2 != null) {
            nbt.func_218657_a("Corner2", writePos(corner2));
        }
        if (circleCenter != null) {
            nbt.func_218657_a("CircleCenter", writePos(circleCenter));
        }
        // Radius and height are written even for rectangles, so switching shape keeps them.
        nbt.func_74768_a("CircleRadius", circleRadius);
        nbt.func_74768_a("CircleHeight", circleHeight);
        if (lobby != null) {
            nbt.func_218657_a("Lobby", writePos(lobby));
        }

        nbt.func_218657_a("PlayerSpawns", writePosList(playerSpawns));
        nbt.func_218657_a("MonsterSpawns", writePosList(monsterSpawns));
        nbt.func_218657_a("BossSpawns", writePosList(bossSpawns));

        nbt.func_74768_a("MinPlayers", minPlayers);
        nbt.func_74768_a("MaxPlayers", maxPlayers);
        nbt.func_74768_a("TotalWaves", totalWaves);
        nbt.func_74757_a("ProtectRegion", protectRegion);

        ListNBT monsterList = new ListNBT();
        for (MonsterEntry m : monsters) {
            monsterList.add(m.write());
        }
        nbt.func_218657_a("Monsters", monsterList);

        ListNBT rewardList = new ListNBT();
        for (RewardEntry r : rewards) {
            rewardList.add(r.write());
        }
        nbt.func_218657_a("Rewards", rewardList);

        ListNBT bossList = new ListNBT();
        for (BossTemplate b : bossTemplates) {
            bossList.add(b.write());
        }
        nbt.func_218657_a("Bosses", bossList);

        ListNBT diffList = new ListNBT();
        // EnumSet iterates in declaration order, so the saved order is stable.
        for (Difficulty d : enabledDifficulties) {
            diffList.add(StringNBT.func_229705_a_(d.name()));
        }
        nbt.func_218657_a("Difficulties", diffList);

        return nbt;
    }

    public static Arena read(CompoundNBT nbt) {
        Arena arena = new Arena(nbt.func_74779_i("Name"));
        if (nbt.func_74764_b("Shape")) {
            try {
                // An unknown shape name falls back to RECTANGLE; a missing key keeps the field
                // default.
                arena.shape = RegionShape.valueOf(nbt.func_74779_i("Shape"));
            } catch (IllegalArgumentException ignored) {
                arena.shape = RegionShape.RECTANGLE;
            }
        }
        if (nbt.func_74764_b("Corner1")) {
            arena.corner1 = readPos(nbt.func_74775_l("Corner1"));
        }
        if (nbt.func_74764_b("Corner2")) {
            arena.corner2 = readPos(nbt.func_74775_l("Corner2"));
        }
        if (nbt.func_74764_b("CircleCenter")) {
            arena.circleCenter = readPos(nbt.func_74775_l("CircleCenter"));
        }
        // A missing key reads as 0, so a circle stays without a region until a radius is set.
        arena.circleRadius = nbt.func_74762_e("CircleRadius");
        // These defaults mirror the field initialisers; keep both in step.
        arena.circleHeight = nbt.func_74764_b("CircleHeight") ? nbt.func_74762_e("CircleHeight") : 50;
        if (nbt.func_74764_b("Lobby")) {
            arena.lobby = readPos(nbt.func_74775_l("Lobby"));
        }

        readPosList(nbt, "PlayerSpawns", arena.playerSpawns);
        if (nbt.func_74764_b("MonsterSpawns")) {
            readPosList(nbt, "MonsterSpawns", arena.monsterSpawns);
        } else {
            // Fallback for data saved under the older "Spawns" key.
            readPosList(nbt, "Spawns", arena.monsterSpawns);
        }
        readPosList(nbt, "BossSpawns", arena.bossSpawns);

        arena.minPlayers = nbt.func_74764_b("MinPlayers") ? nbt.func_74762_e("MinPlayers") : 1;
        arena.maxPlayers = nbt.func_74764_b("MaxPlayers") ? nbt.func_74762_e("MaxPlayers") : 8;
        arena.totalWaves = nbt.func_74764_b("TotalWaves") ? nbt.func_74762_e("TotalWaves") : 5;
        // A missing key counts as true, matching the field default.
        arena.protectRegion = !nbt.func_74764_b("ProtectRegion") || nbt.func_74767_n("ProtectRegion");

        // 10 is the NBT compound tag type; a missing key yields an empty list.
        ListNBT monsterList = nbt.func_150295_c("Monsters", 10);
        for (int i = 0; i < monsterList.size(); i++) {
            arena.monsters.add(MonsterEntry.read(monsterList.func_150305_b(i)));
        }

        ListNBT rewardList = nbt.func_150295_c("Rewards", 10);
        for (int i = 0; i < rewardList.size(); i++) {
            arena.rewards.add(RewardEntry.read(rewardList.func_150305_b(i)));
        }

        if (nbt.func_74764_b("Bosses")) {
            ListNBT bossList = nbt.func_150295_c("Bosses", 10);
            for (int i = 0; i < bossList.size(); i++) {
                arena.bossTemplates.add(BossTemplate.read(bossList.func_150305_b(i)));
            }
        }

        if (nbt.func_74764_b("Difficulties")) {
            ListNBT diffList = nbt.func_150295_c("Difficulties", 8);
            // Needed because the set starts as all difficulties; without the key that default is
            // kept.
            arena.enabledDifficulties.clear();
            for (int i = 0; i < diffList.size(); i++) {
                try {
                    arena.enabledDifficulties.add(Difficulty.valueOf(diffList.func_150307_f(i)));
                } catch (IllegalArgumentException ignored) {
                    // Unknown difficulty id — skip just this entry, don't lose the rest.
                }
            }
            if (arena.enabledDifficulties.isEmpty()) {
                // Never load a config where no difficulty can even be picked.
                arena.enabledDifficulties.add(Difficulty.NORMAL);
            }
        }
        return arena;
    }

    private static ListNBT writePosList(List<BlockPos> list) {
        ListNBT out = new ListNBT();
        for (BlockPos p : list) {
            out.add(writePos(p));
        }
        return out;
    }

    /**
     * Appends to out without clearing it; a missing key leaves it untouched.
     */
    private static void readPosList(CompoundNBT nbt, String key, List<BlockPos> out) {
        if (!nbt.func_74764_b(key)) {
            return;
        }
        ListNBT list = nbt.func_150295_c(key, 10);
        for (int i = 0; i < list.size(); i++) {
            out.add(readPos(list.func_150305_b(i)));
        }
    }

    private static CompoundNBT writePos(BlockPos pos) {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74768_a("X", pos.func_177958_n());
        nbt.func_74768_a("Y", pos.func_177956_o());
        nbt.func_74768_a("Z", pos.func_177952_p());
        return nbt;
    }

    private static BlockPos readPos(CompoundNBT nbt) {
        // A missing coordinate reads as 0.
        return new BlockPos(nbt.func_74762_e("X"), nbt.func_74762_e("Y"), nbt.func_74762_e("Z"));
    }

    /**
     * A monster entry for a regular (non-boss) wave. An entry with no
     * {@link #capturedNbt} stands for a default entity of
     * {@link #entityId}; otherwise it carries the captured entity data.
     */
    public static class MonsterEntry {
        /** e.g. minecraft:zombie */
        public final ResourceLocation entityId;
        /** Relative selection weight within the monster pool — higher = spawns more often. */
        public final int weight;
        /** Captured entity NBT, or null for a default spawn. */
        public final CompoundNBT capturedNbt;

        /**
         * An entry without captured data spawns a default entity.
         */
        public MonsterEntry(ResourceLocation entityId, int weight) {
            this(entityId, weight, null);
        }

        public MonsterEntry(ResourceLocation entityId, int weight, CompoundNBT capturedNbt) {
            this.entityId = entityId;
            this.weight = weight;
            this.capturedNbt = capturedNbt;
        }

        public CompoundNBT write() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_74778_a("Id", entityId.toString());
            nbt.func_74768_a("Weight", weight);
            if (capturedNbt != null) {
                nbt.func_218657_a("Capture", capturedNbt);
            }
            return nbt;
        }

        public static MonsterEntry read(CompoundNBT nbt) {
            // No "Capture" key means a default spawn.
            CompoundNBT capture = nbt.func_74764_b("Capture") ? nbt.func_74775_l("Capture") : null;
            return new MonsterEntry(new ResourceLocation(nbt.func_74779_i("Id")), nbt.func_74762_e("Weight"), capture);
        }
    }

    /**
     * One possible reward: which item, how many, and the chance (1-100)
     * that it is granted.
     */
    public static class RewardEntry {
        public final ResourceLocation itemId;
        public final int count;
        public final int chancePercent;

        public RewardEntry(ResourceLocation itemId, int count, int chancePercent) {
            this.itemId = itemId;
            this.count = count;
            // Chance is clamped to 1..100, so 0 becomes 1 and 250 becomes 100; a stored reward is
            // never impossible.
            this.chancePercent = Math.max(1, Math.min(100, chancePercent));
        }

        public CompoundNBT write() {
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_74778_a("Id", itemId.toString());
            nbt.func_74768_a("Count", count);
            nbt.func_74768_a("Chance", chancePercent);
            return nbt;
        }

        public static RewardEntry read(CompoundNBT nbt) {
            // Entries without "Chance" are always granted.
            int chance = nbt.func_74764_b("Chance") ? nbt.func_74762_e("Chance") : 100;
            return new RewardEntry(new ResourceLocation(nbt.func_74779_i("Id")), nbt.func_74762_e("Count"), chance);
        }
    }
}
