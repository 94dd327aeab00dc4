// Stand-in for Minecraft 1.16.5 (not served here): why a mob spawned.
package net.minecraft.entity;

public enum SpawnReason {
    MOB_SUMMONED
}
