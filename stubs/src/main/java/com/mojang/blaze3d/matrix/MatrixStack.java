// Stand-in for Minecraft 1.16.5 rendering (not served here): the transform stack handed to draw calls; nothing is drawn.
package com.mojang.blaze3d.matrix;

public class MatrixStack {
}
