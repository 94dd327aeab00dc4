/*
 * Writes a config file before the mod loads and checks that its values take effect: an
 * out-of-range value is put back to its default and missing keys are filled in, while the rest
 * change new arenas' defaults and the match pacing.
 */
package com.obdato.arenaforge;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Values in config/arenaforge-common.toml, read when the mod loads, change what the mod does. */
class ConfigTest extends ServerHarness {

    private static Path file;

    @BeforeAll
    static void load() throws Exception {
        file = runDir.resolve("config/arenaforge-common.toml");
        Files.createDirectories(file.getParent());
        Files.write(file, ("[pacing]\nstartCountdownSeconds = 3\nwaveRestSeconds = 999\ndefaultMaxPlayers = 4\n"
                + "defaultTotalWaves = 2\n[protection]\nprotectRegionsByDefault = false\n").getBytes(StandardCharsets.UTF_8));
        loadMod();
    }

    @Test
    void configChangesArenaDefaultsAndPacing() throws Exception {
        String toml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(toml.contains("waveRestSeconds = 10"), "an out-of-range value is put back to its default\n" + toml);
        assertTrue(toml.contains("bossHealthPerExtraPlayer = 0.5"), "missing values are written\n" + toml);

        newWorld();
        String out = arena("pit") + run("admin: /af info pit");
        assertTrue(out.contains("players=0/4 (min 1) | waves=2"), out);
        assertTrue(out.contains("protected=false"), out);

        // A 3-second countdown is 60 ticks at 20 ticks per second, so the 61st tick starts wave 1.
        out = run("alice: /af join pit", "tick 61");
        assertTrue(out.contains("Match starts in 3..."), out);
        assertFalse(out.contains("Match starts in 5..."), out);
        assertTrue(out.contains("[alice title] §cWave 1/2"), out);
        // With the rest put back to 10 seconds, 200 ticks after the kill are not enough, and the
        // next tick brings wave 2.
        out = run("kill monsters", "tick 200");
        assertFalse(out.contains("Wave 2/2"), out);
        assertTrue(run("tick").contains("[alice title] §cWave 2/2"));
    }
}
