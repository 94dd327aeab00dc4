// Stand-in for Minecraft 1.16.5 (not served here): an item kind, known by its registry name.
package net.minecraft.item;

import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;

public class Item implements IItemProvider {

    private final ResourceLocation registryName;

    public Item(ResourceLocation registryName) {
        this.registryName = registryName;
    }

    /** Forge's registry name. */
    public ResourceLocation getRegistryName() {
        return registryName;
    }

    @Override
    public Item func_199767_j() {
        return this;
    }

    @Override
    public String toString() {
        return registryName.toString();
    }
}
