// Stand-in for Minecraft 1.16.5 (not served here): a boss bar's name, fill, colour and style.
package net.minecraft.world;

import net.minecraft.util.text.ITextComponent;

public abstract class BossInfo {

    public enum Color {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum Overlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }

    protected final ITextComponent name;
    protected final Color color;
    protected final Overlay overlay;
    private float percent = 1.0F;

    /**
     * The game's constructor also takes a UUID identifying the bar, whereas this one keeps none.
     */
    public BossInfo(ITextComponent name, Color color, Overlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    /** setPercent */
    public void func_186735_a(float percent) {
        this.percent = percent;
    }

    public float getPercent() {
        return percent;
    }
}
