/*
 * Checks the arena rules in two ways. Arena and BossTemplate objects are tested directly for
 * regions, saved NBT forms and their defaults. The other tests play command lines through the
 * example server and read back what it prints. The mod is loaded once for the class in load().
 * Each game test starts a fresh world with newWorld() and builds the arena "pit" with arena().
 */
package com.obdato.arenaforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.List;

import com.obdato.arenaforge.arena.Arena;
import com.obdato.arenaforge.arena.BossTemplate;
import com.obdato.arenaforge.arena.Difficulty;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.BossInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: regions, saved forms, monster picks, wave sizes, scaling and rewards. */
class RulesTest extends ServerHarness {

    @BeforeAll
    static void load() throws Exception {
        loadMod();
    }

    @Test
    void rectangleAndCircleContainmentAndVolume() {
        Arena box = new Arena("box");
        // A new arena has no corners, so it holds no position and its volume is 0.
        assertFalse(box.contains(BlockPos.field_177992_a));
        assertEquals(0, box.volume());
        box.corner1 = new BlockPos(5, 70, -3);
        box.corner2 = new BlockPos(-2, 60, 4);
        // Both corners count as inside, so each axis spans max minus min plus one: x -2..5 gives
        // 8, y 60..70 gives 11 and z -3..4 gives 8, and 8 × 11 × 8 = 704.
        assertEquals(704, box.volume());
        assertTrue(box.contains(new BlockPos(-2, 60, -3)) && box.contains(new BlockPos(5, 70, 4)));
        // Each point lies one block past a single face: x 6 past 5, y 71 past 70, z -4 past -3.
        assertFalse(box.contains(new BlockPos(6, 65, 0)) || box.contains(new BlockPos(0, 71, 0)) || box.contains(new BlockPos(0, 65, -4)));

        Arena disc = new Arena("disc");
        disc.shape = Arena.RegionShape.CIRCLE;
        disc.circleCenter = new BlockPos(0, 64, 0);
        assertFalse(disc.hasRegion(), "a circle needs a radius");
        disc.circleRadius = 10;
        // The next lines show the circle reaching 50 blocks above and below its centre (y 14 to
        // 114, 101 layers), and π × 10² × 101 ≈ 31730.1, which fits the expected 31730.
        assertEquals(31730, disc.volume());
        // (6, 64, 8) lies exactly on the rim, since 6² + 8² = 100 = 10², so the rim counts as
        // inside; (7, 64, 8) gives 113 and is outside.
        assertTrue(disc.contains(new BlockPos(6, 64, 8)) && disc.contains(new BlockPos(0, 114, 0)) && disc.contains(new BlockPos(0, 14, 0)));
        assertFalse(disc.contains(new BlockPos(7, 64, 8)) || disc.contains(new BlockPos(0, 115, 0)) || disc.contains(new BlockPos(0, 13, 0)));
        assertEquals(new BlockPos(-10, 14, -10), disc.min());
    }

    @Test
    void arenaSavedFormRoundTripsAndDefaults() {
        Arena a = new Arena("Pit");
        a.shape = Arena.RegionShape.CIRCLE;
        a.circleCenter = new BlockPos(1, 2, 3);
        a.circleRadius = 9;
        a.circleHeight = 4;
        a.lobby = new BlockPos(4, 5, 6);
        a.playerSpawns.add(new BlockPos(7, 8, 9));
        a.bossSpawns.add(new BlockPos(1, 1, 1));
        a.minPlayers = 2;
        a.maxPlayers = 3;
        a.totalWaves = 4;
        a.protectRegion = false;
        a.monsters.add(new Arena.MonsterEntry(new ResourceLocation("cow"), 5));
        a.rewards.add(new Arena.RewardEntry(new ResourceLocation("diamond"), 2, 250));
        a.bossTemplates.add(new BossTemplate("b", new ResourceLocation("zombie"), new CompoundNBT(), "Bob", 3));
        a.enabledDifficulties.remove(Difficulty.EASY);

        Arena b = Arena.read(a.write());
        assertEquals("Pit", b.name);
        assertEquals(Arena.RegionShape.CIRCLE, b.shape);
        assertEquals(a.circleCenter, b.circleCenter);
        assertEquals(9, b.circleRadius);
        assertEquals(4, b.circleHeight);
        assertEquals(a.lobby, b.lobby);
        assertEquals(a.playerSpawns, b.playerSpawns);
        assertEquals(a.bossSpawns, b.bossSpawns);
        assertEquals(2, b.minPlayers);
        assertEquals(3, b.maxPlayers);
        assertEquals(4, b.totalWaves);
        assertFalse(b.protectRegion);
        assertEquals(5, b.monsters.get(0).weight);
        assertNull(b.monsters.get(0).capturedNbt);
        assertEquals(100, b.rewards.get(0).chancePercent, "the chance is kept within 1..100");
        // The boss was added as "b" and is found as "B", so getBoss ignores case.
        assertEquals("Bob", b.getBoss("B").displayName);
        assertEquals(EnumSet.of(Difficulty.NORMAL, Difficulty.HARD, Difficulty.NIGHTMARE), b.enabledDifficulties);

        // A hand-built compound checks how read() treats odd or missing keys: an unknown shape, an
        // unknown difficulty, an empty reward, and spawns under "Spawns".
        CompoundNBT old = new CompoundNBT();
        ListNBT spawns = new ListNBT();
        spawns.add(new CompoundNBT());
        old.func_218657_a("Spawns", spawns);
        old.func_74778_a("Shape", "HEXAGON");
        ListNBT diffs = new ListNBT();
        diffs.add(StringNBT.func_229705_a_("IMPOSSIBLE"));
        old.func_218657_a("Difficulties", diffs);
        ListNBT rewards = new ListNBT();
        rewards.add(new CompoundNBT());
        old.func_218657_a("Rewards", rewards);
        Arena c = Arena.read(old);
        assertEquals(Arena.RegionShape.RECTANGLE, c.shape);
        assertEquals(1, c.monsterSpawns.size(), "the older Spawns key still loads");
        // A list holding only unknown names falls back to NORMAL alone, while an absent list,
        // tested on the last line, enables every difficulty.
        assertEquals(EnumSet.of(Difficulty.NORMAL), c.enabledDifficulties);
        assertEquals(100, c.rewards.get(0).chancePercent);
        // Keys left out take these defaults: 1 to 8 players, 5 waves, a circle height of 50,
        // protection on and no lobby.
        assertEquals(1, c.minPlayers);
        assertEquals(8, c.maxPlayers);
        assertEquals(5, c.totalWaves);
        assertEquals(50, c.circleHeight);
        assertTrue(c.protectRegion);
        assertNull(c.lobby);
        assertEquals(EnumSet.allOf(Difficulty.class), Arena.read(new CompoundNBT()).enabledDifficulties);
    }

    @Test
    void bossSavedFormRoundTripsAndDefaults() {
        BossTemplate t = new BossTemplate("grok", new ResourceLocation("iron_golem"), new CompoundNBT(), null, 4);
        t.overrideHealth = 300.0;
        t.dropsLoot = true;
        t.showBossBar = false;
        t.barColor = BossInfo.Color.BLUE;
        BossTemplate u = BossTemplate.read(t.write());
        assertEquals("grok", u.id);
        assertEquals(new ResourceLocation("iron_golem"), u.entityId);
        assertNull(u.displayName);
        assertEquals(4, u.waveNumber);
        assertEquals(300.0, u.overrideHealth);
        assertNull(u.overrideDamage);
        assertNull(u.overrideSpeed);
        assertTrue(u.dropsLoot);
        assertFalse(u.showBossBar);
        assertEquals(BossInfo.Color.BLUE, u.barColor);

        CompoundNBT bare = new CompoundNBT();
        // "TEAL" is not a BossInfo.Color constant, so the colour falls back to RED; every other
        // key is absent and takes its default.
        bare.func_74778_a("BarColor", "TEAL");
        BossTemplate d = BossTemplate.read(bare);
        assertEquals("boss", d.id);
        assertEquals(1, d.waveNumber);
        assertTrue(d.showBossBar);
        assertFalse(d.dropsLoot);
        assertEquals(BossInfo.Color.RED, d.barColor);
    }

    private void joinPlayers(int count) {
        // Each player p0, p1, … joins "pit" on hard, and then one tick is run after forcestart, by
        // which the tests expect wave 1 to be out.
        for (int i = 0; i < count; i++) run("p" + i + ": /af join pit hard");
        run("admin: /af forcestart pit", "tick");
    }

    @Test
    void weightedMonsterPicksAndTheWaveCap() {
        newWorld();
        arena("pit");
        String webby = summon("spider 1 64 1 Webby");
        // The spider is captured as a mob entry of weight 60 beside zombies of weight 1, then
        // killed so only arena spawns stay in the entity list; the cap of 64 lets 25 players join.
        run("admin: /af setmaxplayers pit 64", "admin: /af addmonster pit zombie 1", "admin: /af addmob pit " + webby + " 60",
                "kill " + webby);
        joinPlayers(25);
        List<String> monsters = arenaMonsters();
        assertEquals(40, monsters.size(), "25 players would make 50, capped at 40");
        // Spawns from the captured entry keep the spider's custom name and health, which tells
        // them apart from zombies.
        long webbies = monsters.stream().filter(m -> m.contains("minecraft:spider \"Webby\" health 24.0/24.0")).count();
        // Each pick takes the spider with chance 60/61, so about 39.3 of 40 are expected; the
        // bound of 30 leaves room for chance.
        assertTrue(webbies >= 30, webbies + " of 40 picked the entry of weight 60 over weight 1");
    }

    @Test
    void waveSizesAndScalingByPlayersAndDifficulty() {
        newWorld();
        arena("pit");
        String golem = summon("iron_golem 1 64 1 Grok");
        run("admin: /af addmonster pit zombie 1", "admin: /af setwaves pit 3", "admin: /af addboss pit grok " + golem,
                "admin: /af setbosshealth pit grok 100", "admin: /af setbossdamage pit grok 10", "kill " + golem);
        joinPlayers(3);
        List<String> wave1 = arenaMonsters();
        // Wave 1 makes 2 monsters per player, so 3 players give 6.
        assertEquals(6, wave1.size());
        assertTrue(wave1.get(0).contains("minecraft:zombie health 30.0/30.0 damage 4.05"), wave1.get(0));
        // Killing every monster clears the wave, and 201 ticks are run so the next wave is out;
        // the test assumes the gap between waves fits in that.
        run("kill monsters", "tick 201");
        assertEquals(9, arenaMonsters().size(), "3 players on wave 2 make 3 x (2 + 1)");
        run("kill monsters", "tick 201");
        List<String> boss = arenaMonsters();
        // Wave 3, the last one set by setwaves, holds only the boss.
        assertEquals(1, boss.size());
        // 100 x 1.5 (hard) x (1 + 0.5 x 2 extra players); 10 x 1.35 x (1 + 0.25 x 2).
        assertTrue(boss.get(0).contains("\"Grok\" health 300.0/300.0 damage 20.25"), boss.get(0));
    }

    @Test
    void rewardChanceGetsTheDifficultyBonus() {
        newWorld();
        arena("pit");
        run("admin: /af setwaves pit 1");
        // Twenty identical 75% entries would all pay by chance alone only about 0.3% of the time
        // (0.75²⁰ ≈ 0.0032).
        for (int i = 0; i < 20; i++) run("admin: /af addreward pit minecraft:emerald 1 75");
        // Clearing the single wave and ticking once ends the game and hands out the rewards, with
        // nightmare's bonus on each chance.
        run("alice: /af join pit nightmare", "admin: /af forcestart pit", "tick", "kill monsters", "tick");
        String shown = run("show alice");
        assertTrue(shown.contains("main 19: 1 minecraft:emerald"), "75% + 30% always pays\n" + shown);
    }
}
