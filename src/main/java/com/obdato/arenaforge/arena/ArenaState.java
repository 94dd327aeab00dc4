package com.obdato.arenaforge.arena;

/**
 * Round lifecycle; an arena starts in WAITING and is never saved.
 */
public enum ArenaState {
    /** Arena is idle, waiting for players. */
    WAITING,
    /** Countdown before the first wave starts. */
    STARTING,
    /** Waves are in progress. */
    RUNNING,
    /** The round is ending. */
    ENDING
}
