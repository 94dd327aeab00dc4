/*
 * Builds a single Forge common config spec. The Common constructor defines every value on one
 * builder, and build() then fixes them into COMMON_SPEC. The values sit in three sections, pacing,
 * protection and boss, each opened with push and closed with pop. Other code reads the values
 * through get() when needed. The protection handler, for example, checks its flag on every event
 * instead of keeping a copy.
 */
package com.obdato.arenaforge.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Tunables for match pacing, arena protection and boss scaling. */
public class ArenaForgeConfig {
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Common COMMON;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        COMMON = new Common(builder);
        COMMON_SPEC = builder.build();
    }

    public static class Common {
        /**
         * Each defineInRange call gives a name, a default, a minimum and a maximum. For example,
         * startCountdownSeconds defaults to 15 and must stay between 3 and 300.
         */
        public final ForgeConfigSpec.IntValue startCountdownSeconds;
        public final ForgeConfigSpec.IntValue waveRestSeconds;
        public final ForgeConfigSpec.IntValue defaultMinPlayers;
        public final ForgeConfigSpec.IntValue defaultMaxPlayers;
        public final ForgeConfigSpec.IntValue defaultTotalWaves;

        public final ForgeConfigSpec.BooleanValue protectRegionsByDefault;
        public final ForgeConfigSpec.BooleanValue preventBlockBreak;
        public final ForgeConfigSpec.BooleanValue preventBlockPlace;
        public final ForgeConfigSpec.BooleanValue preventExplosions;
        public final ForgeConfigSpec.BooleanValue opsBypassProtection;

        public final ForgeConfigSpec.DoubleValue bossHealthPerExtraPlayer;
        public final ForgeConfigSpec.DoubleValue bossDamagePerExtraPlayer;

        public Common(ForgeConfigSpec.Builder builder) {
            // Every push has a matching pop at the end of its section. Without the pop, the next
            // section's values would nest inside this one.
            builder.comment("Arena Forge - match pacing").push("pacing");
            startCountdownSeconds = builder
                    .comment("Seconds counted down in the lobby before a match starts.")
                    .defineInRange("startCountdownSeconds", 15, 3, 300);
            // The lower bound of 0 allows no rest at all between waves.
            waveRestSeconds = builder
                    .comment("Seconds of rest between waves once all monsters of the current wave are cleared.")
                    .defineInRange("waveRestSeconds", 10, 0, 120);
            defaultMinPlayers = builder
                    .comment("Default minimum players required for a newly created arena (can be changed per arena with /af setminplayers).")
                    .defineInRange("defaultMinPlayers", 1, 1, 64);
            // The minimum and maximum player counts are each checked only against their own range
            // of 1 to 64.
            defaultMaxPlayers = builder
                    .comment("Default maximum players allowed in a newly created arena (can be changed per arena with /af setmaxplayers).")
                    .defineInRange("defaultMaxPlayers", 8, 1, 64);
            // The second comment string is written as a separate comment line in the config file.
            defaultTotalWaves = builder
                    .comment("Default number of waves for a newly created arena (can be changed per arena with /af setwaves).",
                             "If the arena has a boss set (/af setboss), the FINAL wave always spawns the boss instead of regular monsters.")
                    .defineInRange("defaultTotalWaves", 5, 1, 200);
            builder.pop();

            // Each of these flags is read through get() inside its own event handler. The handler
            // checks the flag before looking up the arena, so a disabled flag skips the region
            // lookup entirely.
            builder.comment("Arena Forge - arena protection (replaces destructible/self-repairing arenas entirely)").push("protection");
            protectRegionsByDefault = builder
                    .comment("Whether newly created arenas have region protection enabled by default.",
                             "Can be toggled per arena with /af setprotect <arena> <true|false>.")
                    .define("protectRegionsByDefault", true);
            preventBlockBreak = builder
                    .comment("If true, players cannot break blocks inside a protected arena region (operators can, unless opsBypassProtection is false).")
                    .define("preventBlockBreak", true);
            preventBlockPlace = builder
                    .comment("If true, players cannot place blocks (or use buckets/flint & steel/TNT) inside a protected arena region.")
                    .define("preventBlockPlace", true);
            preventExplosions = builder
                    .comment("If true, explosions (TNT, creepers, boss abilities, etc.) never destroy blocks inside a protected arena region.",
                             "Entities still take explosion damage as normal - only block destruction is prevented.")
                    .define("preventExplosions", true);
            // Only the break, place and item-use handlers check this flag. Explosion filtering and
            // the teleport blocks ignore it.
            opsBypassProtection = builder
                    .comment("If true, operators (permission level 2+) can break/place blocks inside protected arenas so they can be built and edited.")
                    .define("opsBypassProtection", true);
            builder.pop();

            builder.comment("Arena Forge - boss scaling (applied to any boss set with /af setboss, vanilla or from any other mod)").push("boss");
            // Both scaling fractions accept values from 0.0 to 5, with defaults of 0.50 for health
            // and 0.25 for damage.
            bossHealthPerExtraPlayer = builder
                    .comment("Extra boss max-health fraction added per player beyond the first (0.5 = +50% health per extra player).")
                    .defineInRange("bossHealthPerExtraPlayer", 0.50, 0.0, 5);
            bossDamagePerExtraPlayer = builder
                    .comment("Extra boss attack-damage fraction added per player beyond the first.")
                    .defineInRange("bossDamagePerExtraPlayer", 0.25, 0.0, 5);
            builder.pop();
        }
    }
}
