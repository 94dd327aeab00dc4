// Stand-in for Minecraft 1.16.5 (not served here): the kinds of click on a container slot.
package net.minecraft.inventory.container;

public enum ClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
