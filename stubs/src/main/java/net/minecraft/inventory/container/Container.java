// Stand-in for Minecraft 1.16.5 (not served here): the server or client side of an open window: its type, id and slots.
package net.minecraft.inventory.container;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;

public abstract class Container {

    private final ContainerType<?> type;
    public final int windowId;
    public final List<Slot> inventorySlots = new ArrayList<>();

    protected Container(ContainerType<?> type, int windowId) {
        this.type = type;
        this.windowId = windowId;
    }

    public ContainerType<?> getType() {
        return type;
    }

    /** addSlot */
    protected Slot func_75146_a(Slot slot) {
        inventorySlots.add(slot);
        return slot;
    }

    /** canInteractWith */
    public abstract boolean func_75145_c(PlayerEntity player);

    /** transferStackInSlot: shift-click; nothing moves by default. */
    public ItemStack func_82846_b(PlayerEntity player, int index) {
        return ItemStack.field_190927_a;
    }

    /** slotClick: nothing moves by default. */
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickType, PlayerEntity player) {
        return ItemStack.field_190927_a;
    }
}
