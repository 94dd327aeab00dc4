// Stand-in for the Minecraft 1.16.5 client (not served here; nothing is drawn): the client game, here only its texture manager.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {

    private final TextureManager textureManager = new TextureManager();

    /** getTextureManager */
    public TextureManager func_110434_K() {
        return textureManager;
    }
}
