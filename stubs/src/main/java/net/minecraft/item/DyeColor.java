// Stand-in for Minecraft 1.16.5 (not served here): the dye colours the mod names.
package net.minecraft.item;

public enum DyeColor {
    LIME, YELLOW, RED, PURPLE
}
