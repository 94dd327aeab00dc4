// Stand-in for Forge 36 (not served here): a registry of game objects by id.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The entry under that id, or null. */
    V getValue(ResourceLocation id);

    void register(ResourceLocation id, V value);
}
