// Stand-in for Minecraft 1.16.5 (not served here): a packet sent to a client.
package net.minecraft.network;

public interface IPacket {
}
