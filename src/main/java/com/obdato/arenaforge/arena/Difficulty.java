/*
 * Four fixed match difficulties, each with a health multiplier, a damage multiplier, a
 * reward-chance bonus and a chat color.
 */
package com.obdato.arenaforge.arena;

import net.minecraft.util.text.TextFormatting;

/** Global match difficulty: scales monster health and damage, and adjusts the reward chance. */
public enum Difficulty {
    EASY(0.75, 0.75, -15, TextFormatting.GREEN),
    NORMAL(1.0, 1.0, 0, TextFormatting.YELLOW),
    HARD(1.5, 1.35, 15, TextFormatting.RED),
    NIGHTMARE(2.25, 1.75, 30, TextFormatting.DARK_PURPLE);

    public final double healthMultiplier;
    public final double damageMultiplier;
    /** Added to the reward's chance roll. */
    public final int rewardChanceBonus;
    public final TextFormatting color;

    Difficulty(double healthMultiplier, double damageMultiplier, int rewardChanceBonus, TextFormatting color) {
        this.healthMultiplier = healthMultiplier;
        this.damageMultiplier = damageMultiplier;
        this.rewardChanceBonus = rewardChanceBonus;
        this.color = color;
    }

    public String displayName() {
        // Puts the color code in front of the constant name, so HARD gives the red formatting code
        // followed by "HARD".
        return color + name();
    }

    /**
     * Matching ignores case, so "nightmare" gives NIGHTMARE. Null or any unmatched name returns
     * the given fallback.
     */
    public static Difficulty byNameOrDefault(String name, Difficulty fallback) {
        if (name == null) return fallback;
        for (Difficulty d : values()) {
            if (d.name().equalsIgnoreCase(name)) return d;
        }
        return fallback;
    }
}
