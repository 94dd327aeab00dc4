// Stand-in for the Minecraft 1.16.5 client (not served here; nothing is drawn): draws text on screens.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.util.text.ITextComponent;

public class FontRenderer {

    /** drawText: draws the text at x, y in the colour; returns the x after it (here x). */
    public int func_243248_b(MatrixStack matrixStack, ITextComponent text, float x, float y, int color) {
        return (int) x;
    }
}
