/*
 * Drives the arena admin commands through the server harness and checks both the chat they print
 * and the fields they leave on the arena. Each test starts from newWorld(), types lines of the
 * form "player: /command" through run(), and reads the arena back through pit(). Entities to
 * capture come from summon(), whose returned id is pasted into the command text. The last test
 * restarts the server on the same world folder to check that arenas and stats are loaded again.
 */
package com.obdato.arenaforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.EnumSet;

import com.obdato.arenaforge.arena.Arena;
import com.obdato.arenaforge.arena.BossTemplate;
import com.obdato.arenaforge.arena.Difficulty;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.BossInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The admin's setup commands, as typed, and what they leave in the arena. */
class ArenaSetupTest extends ServerHarness {

    @BeforeAll
    static void load() throws Exception {
        loadMod();
    }

    @Test
    void createListInfoDelete() {
        newWorld();
        // Names are matched without regard to case: "pit" clashes with the existing "Pit" and
        // "info PIT" finds it, while list and info print the name as first typed.
        String out = run("op admin", "admin: /af create Pit", "admin: /af create pit", "admin: /af list", "admin: /af info PIT");
        assertTrue(out.contains("[admin] Arena 'Pit' created."), out);
        assertTrue(out.contains("[admin] An arena with that name already exists."), out);
        assertTrue(out.contains("[admin] Arenas: Pit [WAITING]"), out);
        // A fresh arena's defaults: up to 8 players, at least 1, 5 waves, and no region.
        assertTrue(out.contains("Arena Pit | state=WAITING | players=0/8 (min 1) | waves=5 | region=not set"), out);
        out = run("bob: /af create other", "admin: /af delete pit", "admin: /af delete pit", "admin: /af list");
        // bob has no operator rights, so the admin command is hidden from him rather than refused.
        assertTrue(out.contains("[bob] Unknown command"), out);
        // The reply echoes the name as typed in the delete, not the stored "Pit".
        assertTrue(out.contains("[admin] Arena 'pit' deleted."), out);
        assertTrue(out.contains("[admin] No arena with that name."), out);
        assertTrue(out.contains("Arenas: none yet."), out);

        arena("pit");
        // Deleting an arena mid-match: two ticks after forcestart the monsters are out, and the
        // delete must end the match for alice and remove them all.
        out = run("alice: /af join pit", "admin: /af forcestart pit", "tick 2", "admin: /af delete pit");
        assertTrue(out.contains("[alice] §cThe match has ended."), out);
        assertTrue(arenaMonsters().isEmpty());
    }

    @Test
    void regionCornersCircleAndProtection() {
        newWorld();
        run("op admin", "admin: /af create pit", "tp admin 5 70 -3", "admin: /af setcorner1 pit",
                "tp admin -2 60 4.7", "admin: /af setcorner2 pit");
        // min and max take the smaller and larger value on each axis, whichever corner it came
        // from; the fractional z of 4.7 lands in block 4.
        assertEquals(new BlockPos(-2, 60, -3), pit().min());
        assertEquals(new BlockPos(5, 70, 4), pit().max());
        // The count is (5 - -2 + 1) * (70 - 60 + 1) * (4 - -3 + 1) = 8 * 11 * 8 = 704, both
        // corners included.
        assertTrue(run("admin: /af info pit").contains("region=rectangle (704 blocks)"));

        // setcircle without a height gives 50 and switches the shape away from the rectangle.
        run("tp admin 0 64 0", "admin: /af setcircle pit 10");
        assertEquals(Arena.RegionShape.CIRCLE, pit().shape);
        assertEquals(50, pit().circleHeight);
        assertTrue(run("admin: /af info pit").contains("region=circle r=10 h=50 (31730 blocks)"));
        run("admin: /af setcircle pit 10 3");
        assertEquals(3, pit().circleHeight);
        assertTrue(run("admin: /af setcircle pit 0").contains("Integer must be at least 1, found 0"));

        assertTrue(run("admin: /af setprotect pit false").contains("Region protection for 'pit' set to false."));
        assertFalse(pit().protectRegion);
        assertTrue(run("admin: /af setprotect pit maybe").contains("Expected true or false"));
    }

    @Test
    void lobbyAndSpawnPoints() {
        newWorld();
        // Two player spawns from the same spot are both kept, so spawn lists keep duplicates.
        run("op admin", "admin: /af create pit", "tp admin 1 64 1", "admin: /af setlobby pit",
                "admin: /af addplayerspawn pit", "admin: /af addplayerspawn pit", "tp admin 2 64 2",
                "admin: /af addspawn pit", "tp admin 3 64 3");
        String out = run("admin: /af addbossspawn pit");
        assertTrue(out.contains("Boss spawn #1 added to 'pit'."), out);
        assertEquals(new BlockPos(1, 64, 1), pit().lobby);
        assertEquals(2, pit().playerSpawns.size());
        assertEquals(new BlockPos(2, 64, 2), pit().monsterSpawns.get(0));
        assertEquals(new BlockPos(3, 64, 3), pit().bossSpawns.get(0));
        run("admin: /af clearplayerspawns pit", "admin: /af clearspawns pit", "admin: /af clearbossspawns pit");
        assertTrue(pit().playerSpawns.isEmpty() && pit().monsterSpawns.isEmpty() && pit().bossSpawns.isEmpty());
        assertTrue(run("admin: /af setlobby nowhere").contains("[admin] No arena named 'nowhere'."));
    }

    @Test
    void playerAndWaveLimits() {
        newWorld();
        // setwaves 0 is refused by the lower bound of 1, so the 7 set before it stays.
        String out = run("op admin", "admin: /af create pit", "admin: /af setminplayers pit 2",
                "admin: /af setmaxplayers pit 4", "admin: /af setwaves pit 7", "admin: /af setwaves pit 0");
        assertEquals(2, pit().minPlayers);
        assertEquals(4, pit().maxPlayers);
        assertEquals(7, pit().totalWaves);
        assertTrue(out.contains("Integer must be at least 1, found 0"), out);
    }

    @Test
    void monsterPool() {
        newWorld();
        String mob = summon("spider 1 64 1 Webby");
        // The pool takes a type by registry id with weight 3 and the captured spider with weight
        // 2; a player cannot be captured, and "Bad:Id" fails as a resource location because of its
        // capital letters.
        String out = run("op admin", "admin: /af create pit", "admin: /af addmonster pit minecraft:zombie 3",
                "admin: /af addmob pit " + mob + " 2", "admin: /af addmob pit admin 2", "admin: /af addmonster pit Bad:Id 1");
        assertTrue(out.contains("Captured Webby (minecraft:spider, weight 2) into 'pit'."), out);
        assertTrue(out.contains("That entity cannot be captured"), out);
        assertTrue(out.contains("Invalid resource location"), out);
        assertEquals(2, pit().monsters.size());
        // A registry entry carries no captured NBT, while the captured one keeps the entity's
        // data, custom name included.
        assertNull(pit().monsters.get(0).capturedNbt);
        assertEquals("Webby", pit().monsters.get(1).capturedNbt.func_74779_i("CustomName"));
        assertTrue(run("admin: /af info pit").contains("monster pool=2 custom"));
        run("admin: /af clearmonsters pit");
        assertTrue(pit().monsters.isEmpty());
    }

    @Test
    void bosses() {
        newWorld();
        String golem = summon("iron_golem 1 64 1 Grok");
        // With 3 waves, a boss added without a wave spawns on wave 3, the last; ids clash without
        // regard to case; wave 9 only warns and is kept; "Purple" is accepted and "teal" is not.
        String out = run("op admin", "admin: /af create pit", "admin: /af setwaves pit 3",
                "admin: /af addboss pit grok " + golem, "admin: /af addboss pit GROK " + golem,
                "admin: /af setbosswave pit grok 9", "admin: /af setbosshealth pit grok 300",
                "admin: /af setbossdamage pit grok 7.5", "admin: /af setbossspeed pit grok 0.3",
                "admin: /af setbossdrops pit grok true", "admin: /af setbossbar pit grok false",
                "admin: /af setbossbarcolor pit grok Purple", "admin: /af setbossbarcolor pit grok teal",
                "admin: /af setbosshealth pit nobody 5", "admin: /af listbosses pit");
        assertTrue(out.contains("Boss 'grok' (Grok) added to 'pit', spawning on wave 3."), out);
        assertTrue(out.contains("A boss with id 'GROK' already exists"), out);
        assertTrue(out.contains("(warning: arena only has 3 wave(s)"), out);
        assertTrue(out.contains("Unknown color."), out);
        assertTrue(out.contains("No boss with id 'nobody' on arena 'pit'."), out);
        assertTrue(out.contains("- grok (minecraft:iron_golem) | wave 9 | hp=300.0 | dmg=7.5 | speed=0.3 | drops=true | bar=hidden"), out);
        BossTemplate grok = pit().getBoss("grok");
        assertEquals("Grok", grok.displayName);
        assertEquals(BossInfo.Color.PURPLE, grok.barColor);

        summon("zombie 2 64 2");
        String zombie = summon("zombie 2 64 2");
        out = run("admin: /af addboss pit second " + zombie, "admin: /af removeboss pit grok", "admin: /af listbosses pit");
        assertFalse(out.contains("- grok"), out);
        // A boss whose health was never set lists "hp=captured", and it too gets the last wave, 3.
        assertTrue(out.contains("- second (minecraft:zombie) | wave 3 | hp=captured"), out);
        assertTrue(run("admin: /af clearbosses pit", "admin: /af listbosses pit").contains("'pit' has no bosses."));
    }

    @Test
    void rewards() {
        newWorld();
        String out = run("op admin", "admin: /af create pit", "admin: /af addreward pit minecraft:diamond 3 40",
                "admin: /af addreward pit iron_ingot 1 101", "alice: /af rewards pit");
        // Either the command's own check or the argument's upper bound may refuse 101, so both
        // messages are accepted.
        assertTrue(out.contains("Chance must be at most 100") || out.contains("Integer must be at most 100, found 101"), out);
        assertTrue(out.contains("- minecraft:diamond x3 -> 40% base chance"), out);
        assertTrue(run("admin: /af clearrewards pit", "alice: /af rewards pit").contains("'pit' has no rewards configured yet."));
    }

    @Test
    void difficulties() {
        newWorld();
        arena("pit");
        // HARD is matched without regard to case and disabled, and "insane" is unknown, so EASY,
        // HARD and NORMAL end up off, leaving NIGHTMARE.
        String out = run("admin: /af setdifficulty pit easy false", "admin: /af setdifficulty pit HARD false",
                "admin: /af setdifficulty pit normal false", "admin: /af setdifficulty pit insane true");
        assertTrue(out.contains("EASY disabled for 'pit'."), out);
        assertTrue(out.contains("Unknown difficulty."), out);
        assertEquals(EnumSet.of(Difficulty.NIGHTMARE), pit().enabledDifficulties);
        assertTrue(run("admin: /af setdifficulty pit nightmare false").contains("At least one difficulty must stay enabled."));

        out = run("alice: /af join pit hardest", "alice: /af join pit easy");
        assertTrue(out.contains("Unknown difficulty 'hardest'."), out);
        // A difficulty the arena doesn't offer falls back to one it does.
        assertTrue(out.contains("Difficulty: " + Difficulty.NIGHTMARE.displayName()), out);
        // With NORMAL enabled again, a join that names no difficulty selects NORMAL.
        run("admin: /af setdifficulty pit normal true", "alice: /af leave", "alice: /af join pit");
        assertEquals(Difficulty.NORMAL, pit().selectedDifficulty);
    }

    @Test
    void serverStartLoadsSavedArenasAndStats() {
        File world = newWorld();
        arena("pit");
        // One wave with a certain reward, both monsters credited to alice; the 300 ticks let the
        // match end before the stats are read.
        run("admin: /af setwaves pit 1", "admin: /af addreward pit minecraft:diamond 1 100", "alice: /af join pit", "admin: /af forcestart pit",
                "tick 2", "kill monsters alice", "tick 300");
        String stats = run("alice: /af stats");
        assertTrue(stats.contains("Wins: 1, Monster kills: 2"), stats);
        stopServer();

        startServer(world);
        String out = run("alice: /af list", "alice: /af info pit", "alice: /af stats");
        assertTrue(out.contains("Arenas: pit [WAITING]"), out);
        assertTrue(out.contains("rewards=1"), out);
        assertTrue(out.contains("Wins: 1, Monster kills: 2"), out);
    }
}
