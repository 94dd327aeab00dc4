// Stand-in for Minecraft 1.16.5 (not served here): a kind of container, which builds the client copy from the server's extra data.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.IContainerFactory;

public class ContainerType<T extends Container> {

    private final IContainerFactory<T> factory;

    public ContainerType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    public T create(int windowId, PlayerInventory playerInventory, PacketBuffer extraData) {
        return factory.create(windowId, playerInventory, extraData);
    }
}
