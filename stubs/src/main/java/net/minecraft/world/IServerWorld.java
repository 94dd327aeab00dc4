// Stand-in for Minecraft 1.16.5 (not served here): a server-side world, as mob spawning sees it.
package net.minecraft.world;

public interface IServerWorld {
}
