/*
 * Holds every arena, keyed by its lowercased name, along with per-player win and kill counts, in a
 * single saved-data entry fetched from the given world. Loading replaces both maps, and saving
 * writes arenas in map insertion order. The getters return the live maps, so callers change the
 * data in place, and this class never marks itself as needing a save.
 */
package com.obdato.arenaforge.arena;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists every configured {@link Arena} and per-player stats in the
 * overworld's {@link WorldSavedData}.
 */
public class ArenaForgeSavedData extends WorldSavedData {

    private static final String NAME = "arenaforge_data";

    private final Map<String, Arena> arenas = new LinkedHashMap<>();
    /**
     * Index 0 holds wins and index 1 holds kills; both load and save rely on this layout.
     */
    private final Map<UUID, int[]> stats = new HashMap<>(); // [wins, kills]

    public ArenaForgeSavedData() {
        super(NAME);
    }

    public static ArenaForgeSavedData get(ServerWorld overworld) {
        // Returns the existing instance stored under NAME, or builds one through the no-arg
        // constructor if none exists yet.
        return overworld.func_217481_x().func_215752_a(ArenaForgeSavedData::new, NAME);
    }

    public Map<String, Arena> getArenas() {
        return arenas;
    }

    public Map<UUID, int[]> getStats() {
        return stats;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Cleared first so that a reload replaces the previous contents instead of merging with
        // them.
        arenas.clear();
        ListNBT arenaList = nbt.func_150295_c("Arenas", 10);
        for (int i = 0; i < arenaList.size(); i++) {
            Arena arena = Arena.read(arenaList.func_150305_b(i));
            // Keys are lowercased with Locale.ROOT for case-insensitive lookup that does not
            // depend on the locale. Two saved arenas whose names differ only in case collapse into
            // one entry, and the later one wins.
            arenas.put(arena.name.toLowerCase(Locale.ROOT), arena);
        }

        stats.clear();
        ListNBT statList = nbt.func_150295_c("Stats", 10);
        for (int i = 0; i < statList.size(); i++) {
            CompoundNBT entry = statList.func_150305_b(i);
            UUID id = entry.func_186857_a("Player");
            stats.put(id, new int[]{entry.func_74762_e("Wins"), entry.func_74762_e("Kills")});
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT arenaList = new ListNBT();
        for (Arena arena : arenas.values()) {
            arenaList.add(arena.write());
        }
        nbt.func_218657_a("Arenas", arenaList);

        ListNBT statList = new ListNBT();
        for (Map.Entry<UUID, int[]> e : stats.entrySet()) {
            CompoundNBT entry = new CompoundNBT();
            entry.func_186854_a("Player", e.getKey());
            entry.func_74768_a("Wins", e.getValue()[0]);
            entry.func_74768_a("Kills", e.getValue()[1]);
            statList.add(entry);
        }
        nbt.func_218657_a("Stats", statList);
        return nbt;
    }
}
