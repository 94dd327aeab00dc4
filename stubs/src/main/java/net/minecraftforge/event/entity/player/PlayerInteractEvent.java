// Stand-in for Forge 36 (not served here): a player using an item on something; cancelling it stops the use.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;

public class PlayerInteractEvent extends PlayerEvent {

    private final BlockPos pos;
    private final ItemStack itemStack;

    public PlayerInteractEvent(PlayerEntity player, BlockPos pos, ItemStack itemStack) {
        super(player);
        this.pos = pos;
        this.itemStack = itemStack;
    }

    public BlockPos getPos() {
        return pos;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(PlayerEntity player, BlockPos pos, ItemStack itemStack) {
            super(player, pos, itemStack);
        }
    }
}
