// Stand-in for the Minecraft 1.16.5 client (not served here; nothing is drawn): a screen with a title.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.ITextComponent;

public abstract class Screen {

    /** title */
    protected final ITextComponent field_230704_d_;
    /** minecraft */
    protected final Minecraft field_230706_i_ = new Minecraft();
    /** font */
    protected FontRenderer field_230712_o_ = new FontRenderer();

    protected Screen(ITextComponent title) {
        this.field_230704_d_ = title;
    }

    public ITextComponent getTitle() {
        return field_230704_d_;
    }

    /** render: draws the screen with the mouse at mouseX, mouseY. */
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
    }

    /** renderBackground: dims what lies behind the screen. */
    public void func_230446_a_(MatrixStack matrixStack) {
    }

    /** blit: draws part of the bound texture. */
    public void func_238474_b_(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height) {
    }
}
