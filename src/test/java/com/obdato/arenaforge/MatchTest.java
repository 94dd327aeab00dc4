/*
 * Plays whole matches through the harness: players join by command, time passes with "tick N",
 * kills come from "kill" lines that name who is credited, and each test checks the chat, title and
 * boss-bar lines printed per player along with the arena's state. The tests cover refusals to
 * join, leave and spectate, a win with rewards and stats, a loss when the last fighter leaves,
 * deaths and logouts, parties, and forced start and stop.
 */
package com.obdato.arenaforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdato.arenaforge.arena.ArenaState;

import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Players joining, fighting, dying and leaving, with the ticks and events the host posts. */
class MatchTest extends ServerHarness {

    @BeforeAll
    static void load() throws Exception {
        loadMod();
    }

    @Test
    void joinLeaveAndSpectateRefusals() {
        newWorld();
        // A bare arena refuses joins first for its missing region, then, once a circle is set, for
        // its missing lobby.
        String out = run("op admin", "admin: /af create bare", "alice: /af join bare", "admin: /af setcircle bare 10",
                "alice: /af join bare", "alice: /af join nowhere");
        assertTrue(out.contains("[alice] This arena has no region set up yet"), out);
        assertTrue(out.contains("[alice] This arena has no lobby set yet"), out);
        assertTrue(out.contains("[alice] No arena named 'nowhere'."), out);

        arena("pit");
        // With room for one, alice's second join is refused, bob alone counts as a party of one
        // with no slot free, and spectating needs a running match.
        out = run("admin: /af setmaxplayers pit 1", "alice: /af join pit", "alice: /af join pit", "bob: /af join pit",
                "bob: /af spectate pit", "carol: /af leave");
        assertTrue(out.contains("[alice] You joined arena 'pit'."), out);
        assertTrue(out.contains("[alice] You are already in an arena."), out);
        assertTrue(out.contains("[bob] Not enough room in this arena for your whole party (1 of you, 0 slot(s) free)."), out);
        assertTrue(out.contains("[bob] This arena has no match running right now."), out);
        assertTrue(out.contains("[carol] You are not in an arena."), out);

        // Once the match runs, joining is refused but spectating is allowed, and a spectator
        // counts as already in the arena.
        out = run("admin: /af forcestart pit", "tick 2", "bob: /af join pit", "bob: /af spectate pit", "bob: /af spectate pit");
        assertTrue(out.contains("[bob] This arena is currently in a match."), out);
        assertTrue(out.contains("[bob] §bYou are now spectating 'pit'."), out);
        assertTrue(out.contains("[bob] You are already in an arena."), out);
        assertTrue(run("show bob").contains("SPECTATOR"));
        out = run("bob: /af leave", "show bob");
        assertTrue(out.contains("[bob] You left the arena."), out);
        assertTrue(out.contains("bob at 0.5 64.0 0.5, SURVIVAL"), out);
    }

    @Test
    void matchRunsThroughCountdownWavesAndBossToVictory() {
        newWorld();
        arena("pit");
        String golem = summon("iron_golem 5 64 5 Grok");
        run("admin: /af setwaves pit 2", "admin: /af addreward pit minecraft:diamond 2 100",
                "admin: /af addboss pit grok " + golem, "kill " + golem);

        // The default countdown is 15 seconds, 300 ticks, so after them the arena is still
        // STARTING and the next tick opens wave 1 with four monsters for two players.
        String out = run("alice: /af join pit", "bob: /af join pit", "tick 300");
        assertTrue(out.contains("[alice] §b[pit] §rMatch starts in 15..."), out);
        assertTrue(out.contains("[bob] §b[pit] §rMatch starts in 1..."), out);
        assertEquals(ArenaState.STARTING, pit().state);
        out = run("tick");
        assertTrue(out.contains("[alice title] §cWave 1/2"), out);
        assertTrue(out.contains("[bob subtitle] 4 monster(s) incoming!"), out);
        assertEquals(4, arenaMonsters().size());

        // The kills, credited to alice, clear the wave on the next tick; the rest then lasts 200
        // ticks, so 199 show no boss wave and the next brings it.
        out = run("kill monsters alice", "tick");
        assertTrue(out.contains("[alice title] §aWave Cleared!"), out);
        assertFalse(run("tick 199").contains("BOSS WAVE"));
        out = run("tick");
        assertTrue(out.contains("[alice title] §4§lBOSS WAVE"), out);
        assertTrue(out.contains("[bob bossbar+] Grok"), out);
        assertEquals(1, arenaMonsters().size());

        // bob's boss kill wins the match for alice too: the reward at 100% puts 2 diamonds in her
        // first main slot, and her stats count the 4 wave kills but not the boss.
        out = run("kill monsters bob", "tick");
        assertTrue(out.contains("[alice subtitle] Grok has fallen!"), out);
        assertTrue(out.contains("[alice bossbar-] Grok"), out);
        assertTrue(out.contains("[alice] §6Victory! You cleared pit."), out);
        assertTrue(run("show alice").contains("main 0: 2 minecraft:diamond"));
        assertTrue(run("alice: /af stats").contains("Wins: 1, Monster kills: 4"));
        assertEquals(ArenaState.ENDING, pit().state);
        // ENDING lasts 60 ticks before the arena waits for players again.
        run("tick 60");
        assertEquals(ArenaState.WAITING, pit().state);
    }

    @Test
    void matchIsLostWhenTheLastPlayerLeaves() {
        newWorld();
        arena("pit");
        run("admin: /af addreward pit minecraft:diamond 1 100", "alice: /af join pit", "admin: /af forcestart pit", "tick 2");
        assertEquals(2, arenaMonsters().size());
        // The last fighter leaving ends the match as a loss: no victory, no reward, and the
        // spawned monsters removed.
        String out = run("alice: /af leave", "show alice");
        assertFalse(out.contains("Victory"), out);
        assertFalse(out.contains("diamond"), out);
        assertEquals(ArenaState.ENDING, pit().state);
        assertTrue(arenaMonsters().isEmpty());
    }

    @Test
    void deathsKillsEliminationBossDropsAndLogout() {
        newWorld();
        arena("pit");
        String grok = summon("zombie 1 64 1 Grok");
        String loot = summon("zombie 1 64 1 Loot");
        run("admin: /af setwaves pit 2", "admin: /af addboss pit grok " + grok, "admin: /af addboss pit loot " + loot,
                "admin: /af setbosswave pit grok 2", "admin: /af setbosswave pit loot 2", "admin: /af setbossdrops pit loot true",
                "kill " + grok, "kill " + loot, "alice: /af join pit", "bob: /af join pit");
        // An elytra is put straight into alice's chest armour slot to check that gear is taken at
        // the start and handed back on death.
        player("alice").field_71071_by.field_70460_b.set(2, new ItemStack(Items.field_185160_cR));
        run("admin: /af forcestart pit", "tick 2");
        assertFalse(run("show alice").contains("armor 2"), "the elytra is taken for the match");

        String monster = arenaMonsters().get(0).split(" ")[0];
        run("kill " + monster + " bob");
        assertTrue(run("bob: /af stats").contains("Monster kills: 1"));

        // Her death is reported, bob gets a title, and alice comes back as a spectator at full
        // health with her elytra returned.
        String out = run("kill alice", "show alice");
        assertTrue(out.contains("Death of alice"), out);
        assertTrue(out.contains("[bob title] §7alice has fallen!"), out);
        assertTrue(out.contains("alice at 0.5 64.0 0.5, SPECTATOR, health 20.0/20.0"), out);
        assertTrue(out.contains("armor 2: 1 minecraft:elytra"), out);
        assertTrue(pit().spectators.contains(player("alice").func_110124_au()));

        // Clearing wave 1 and waiting out the rest brings wave 2 with both bosses.
        run("kill monsters", "tick", "tick 200");
        out = run("kill monsters bob");
        // Only Loot was set to drop items, so Grok's kill reports no drops.
        assertTrue(out.matches("(?s).*Killed Grok \\S+ \\(no drops\\).*"), out);
        assertTrue(out.matches("(?s).*Killed Loot \\S+\\n.*"), out);

        run("tick 61", "carol: /af join pit");
        run("logout carol");
        assertTrue(pit().waitingPlayers.isEmpty());
    }

    @Test
    void statsAndTop() {
        newWorld();
        arena("pit");
        assertTrue(run("bob: /af top").contains("No stats recorded yet."));
        // bob, who never joined, is credited with both monster kills, while alice wins with none.
        run("admin: /af setwaves pit 1", "alice: /af join pit", "admin: /af forcestart pit", "tick 2",
                "kill monsters bob", "tick");
        String out = run("alice: /af stats", "bob: /af stats", "carol: /af stats", "carol: /af top");
        assertTrue(out.contains("[alice] Your stats -> Wins: 1, Monster kills: 0"), out);
        assertTrue(out.contains("[bob] Your stats -> Wins: 0, Monster kills: 2"), out);
        assertTrue(out.contains("[carol] Your stats -> Wins: 0, Monster kills: 0"), out);
        // The top list orders by wins, so alice leads despite fewer kills.
        assertTrue(out.contains("Top players by wins:\n1. alice - 1 wins, 0 kills\n2. bob - 0 wins, 2 kills"), out);
    }

    @Test
    void partyCreateInviteAcceptInfoLeaveAndJoinTogether() {
        newWorld();
        arena("pit");
        // Members are listed leader first, then in the order they joined.
        String out = run("quinn: /af party info", "rae: /af party info", "pat: /af party create",
                "pat: /af party invite quinn", "quinn: /af party accept pat", "pat: /af party info");
        assertTrue(out.contains("[quinn] You are not in a party."), out);
        assertTrue(out.contains("[pat] Party created."), out);
        assertTrue(out.contains("[quinn] pat invited you to their party! Run /af party accept pat to join."), out);
        assertTrue(out.contains("[quinn] You joined pat's party."), out);
        assertTrue(out.contains("[pat] Party (2 member(s)):\n- pat (leader)\n- quinn"), out);

        // The leader's join brings the whole party, taking two of the eight slots.
        out = run("pat: /af join pit");
        assertTrue(out.contains("2 players (party) joined the arena (2/8)"), out);
        assertEquals(2, pit().waitingPlayers.size());
        run("pat: /af leave", "quinn: /af leave");

        // A member leaving leaves the leader alone; the leader leaving disbands the party.
        out = run("quinn: /af party leave", "pat: /af party info", "pat: /af party leave", "pat: /af party info");
        assertTrue(out.contains("[quinn] You left your party."), out);
        assertTrue(out.contains("[pat] Party (1 member(s)):\n- pat (leader)"), out);
        assertTrue(out.contains("[pat] Party disbanded (you were the leader)."), out);
        assertTrue(out.contains("[pat] You are not in a party."), out);
    }

    @Test
    void partyErrors() {
        newWorld();
        // Inviting without a party makes sam the leader of a new one; tess first tries accepting
        // uma, who never invited her; uma cannot invite someone already in a party, and tess, a
        // member, cannot invite at all.
        String out = run("tess: /af party info", "uma: /af party info", "vic: /af party info",
                "sam: /af party invite sam", "sam: /af party invite tess", "tess: /af party accept uma",
                "tess: /af party accept sam", "uma: /af party invite tess", "tess: /af party invite vic",
                "sam: /af party invite nobody");
        assertTrue(out.contains("[sam] You can't invite yourself."), out);
        assertTrue(out.contains("[tess] You have no pending invite from that player."), out);
        assertTrue(out.contains("[uma] That player is already in a party."), out);
        assertTrue(out.contains("[tess] Only the party leader can invite players."), out);
        assertTrue(out.contains("[sam] No player was found"), out);

        out = run("sam: /af party leave", "tess: /af party info", "vic: /af party leave");
        assertTrue(out.contains("[sam] Party disbanded (you were the leader)."), out);
        assertTrue(out.contains("[tess] You are not in a party."), out);
        assertTrue(out.contains("[vic] You are not in a party."), out);

        // An invite from a party that was then disbanded can no longer be accepted, while sam, now
        // free, joins uma's party.
        out = run("sam: /af party invite vic", "sam: /af party leave", "uma: /af party invite sam",
                "sam: /af party accept uma", "vic: /af party accept sam", "uma: /af party info");
        assertTrue(out.contains("[vic] You have no pending invite from that player."), out);
        assertTrue(out.contains("[uma] Party (2 member(s)):\n- uma (leader)\n- sam"), out);
    }

    @Test
    void forceStartAndForceStop() {
        newWorld();
        arena("pit");
        // Force-start needs operator rights and waiting players, and one tick after it the arena
        // is RUNNING.
        String out = run("admin: /af forcestart pit", "alice: /af forcestart pit", "alice: /af join pit",
                "admin: /af forcestart pit", "tick");
        assertTrue(out.contains("[admin] No players are waiting in this arena."), out);
        assertTrue(out.contains("[alice] Unknown command"), out);
        assertTrue(out.contains("[admin] Force-starting arena 'pit'."), out);
        assertEquals(ArenaState.RUNNING, pit().state);
        // A running arena has nobody waiting, so it is refused by the first check.
        assertTrue(run("admin: /af forcestart pit").contains("No players are waiting in this arena."));
        assertEquals(ArenaState.RUNNING, pit().state);

        // Force-stop ends the match, removes its monsters and puts the arena back to WAITING.
        out = run("admin: /af forcestop pit");
        assertTrue(out.contains("[alice] §cThe match has ended."), out);
        assertEquals(ArenaState.WAITING, pit().state);
        assertTrue(arenaMonsters().isEmpty());

        // Joining puts alice at the centre of the lobby block, 7.5 64.0 7.5; a force-stop while
        // waiting empties the list and sends her back to 0.5 64.0 0.5.
        run("tp admin 7 64 7", "admin: /af setlobby pit", "alice: /af join pit");
        assertTrue(run("show alice").contains("alice at 7.5 64.0 7.5"));
        run("admin: /af forcestop pit");
        assertTrue(pit().waitingPlayers.isEmpty());
        assertTrue(run("show alice").contains("alice at 0.5 64.0 0.5"));
    }
}
