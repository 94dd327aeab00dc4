package com.obdato.arenaforge.party;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory party system: groups of players with a leader.
 * Singleton reached through a static accessor.
 */
public class PartyManager {

    private static final PartyManager INSTANCE = new PartyManager();
    public static PartyManager get() { return INSTANCE; }

    /** member -> party the member belongs to (leader included) */
    private final Map<UUID, Party> partyByMember = new HashMap<>();
    /** invitee -> leader */
    private final Map<UUID, UUID> pendingInvites = new HashMap<>();

    private PartyManager() {}

    public Party getParty(UUID player) {
        return partyByMember.get(player);
    }

    /**
     * False for a player in no party as well as for an ordinary member.
     */
    public boolean isLeader(UUID player) {
        Party p = partyByMember.get(player);
        return p != null && p.leader.equals(player);
    }

    public Party createOrGet(UUID player) {
        return partyByMember.computeIfAbsent(player, Party::new);
    }

    /** Leader invites a player by UUID. Returns error message or null on success. */
    public String invite(UUID leader, UUID target) {
        if (leader.equals(target)) return "You can't invite yourself.";
        Party existing = partyByMember.get(target);
        if (existing != null) return "That player is already in a party.";
        // A player with no party gets a new party they lead; a mere member gets their existing
        // party back and is rejected below.
        Party party = createOrGet(leader);
        if (!party.leader.equals(leader)) return "Only the party leader can invite players.";
        partyByMember.put(leader, party); // ensure leader registered
        // Only one invite per target is kept; a later invite from another leader replaces the
        // earlier one.
        pendingInvites.put(target, leader);
        return null;
    }

    public String accept(UUID target, UUID leader) {
        UUID expected = pendingInvites.get(target);
        if (expected == null || !expected.equals(leader)) {
            return "You have no pending invite from that player.";
        }
        // The target may have joined another party after being invited, so this is checked again.
        if (partyByMember.containsKey(target)) return "You are already in a party.";
        Party party = partyByMember.get(leader);
        // The leader's party may have been disbanded since the invite; a fresh party with the same
        // leader is created then.
        if (party == null) party = createOrGet(leader);
        // A leader who has since joined another party as a member no longer leads the party that
        // would take the target in, so the stale invite counts as none.
        if (!party.leader.equals(leader)) return "You have no pending invite from that player.";
        party.members.add(target);
        partyByMember.put(target, party);
        pendingInvites.remove(target);
        return null;
    }

    public String leave(UUID player) {
        // Removing first means a second call reports not being in a party.
        Party party = partyByMember.remove(player);
        if (party == null) return "You are not in a party.";
        party.members.remove(player);
        if (party.leader.equals(player)) {
            // disband
            for (UUID member : party.members) partyByMember.remove(member);
            return "Party disbanded (you were the leader).";
        }
        return null;
    }

    /** Drops any pending invite addressed to the given player. */
    public void clearInvite(UUID target) {
        pendingInvites.remove(target);
    }
}
