// Stand-in for the Minecraft 1.16.5 client (not served here; nothing is drawn): a screen with a title.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.util.text.ITextComponent;

public abstract class Screen {

    private final ITextComponent title;
    /** minecraft */
    protected final Minecraft field_230706_i_ = new Minecraft();

    protected Screen(ITextComponent title) {
        this.title = title;
    }

    public ITextComponent getTitle() {
        return title;
    }

    /** blit: draws part of the bound texture. */
    public void func_238474_b_(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height) {
    }
}
