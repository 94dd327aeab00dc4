// Stand-in for Minecraft 1.16.5 (not served here): one slot of an inventory shown in a container.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class Slot {

    private final IInventory inventory;
    private final int index;
    public final int xPos;
    public final int yPos;

    public Slot(IInventory inventory, int index, int xPos, int yPos) {
        this.inventory = inventory;
        this.index = index;
        this.xPos = xPos;
        this.yPos = yPos;
    }

    public ItemStack getStack() {
        return inventory.getStackInSlot(index);
    }

    /** isItemValid */
    public boolean func_75214_a(ItemStack stack) {
        return true;
    }

    /** canTakeStack */
    public boolean func_82869_a(PlayerEntity player) {
        return true;
    }
}
