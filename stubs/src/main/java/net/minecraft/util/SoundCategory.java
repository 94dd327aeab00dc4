// Stand-in for Minecraft 1.16.5 (not served here): sound volume categories.
package net.minecraft.util;

public enum SoundCategory {
    PLAYERS
}
