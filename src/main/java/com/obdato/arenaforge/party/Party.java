package com.obdato.arenaforge.party;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * A group of players led by one of them. The leader is always a member, and members keep the
 * order in which they joined.
 */
public class Party {

    public final UUID leader;
    public final Set<UUID> members = new LinkedHashSet<>();

    public Party(UUID leader) {
        this.leader = leader;
        members.add(leader);
    }

    public int size() {
        return members.size();
    }
}
