// Stand-in for Minecraft 1.16.5 (not served here): an item stack lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemEntity extends Entity {

    private final ItemStack stack;

    public ItemEntity(World world, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, world);
        this.stack = stack;
        func_70012_b(x, y, z, 0.0F, 0.0F);
    }

    public ItemStack getItem() {
        return stack;
    }
}
