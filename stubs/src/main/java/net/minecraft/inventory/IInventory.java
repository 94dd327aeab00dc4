// Stand-in for Minecraft 1.16.5 (not served here): a row of item slots.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory {
    ItemStack getStackInSlot(int index);

    /** setInventorySlotContents */
    void func_70299_a(int index, ItemStack stack);
}
