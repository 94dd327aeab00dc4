// Stand-in for the Minecraft 1.16.5 client (not served here; nothing is drawn): binds textures for drawing.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {

    /** bindTexture */
    public void func_110577_a(ResourceLocation texture) {
    }
}
