// Stand-in for Forge 36 (not served here): the game registries, filled with the vanilla entries on first use.
package net.minecraftforge.registries;

import net.minecraft.entity.EntityType;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.item.Item;
import net.minecraft.util.SoundEvent;

public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITIES = new ForgeRegistry<>();
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>();
    public static final IForgeRegistry<ContainerType<?>> CONTAINERS = new ForgeRegistry<>();

    static {
        // The vanilla classes register their entries as they initialise.
        for (String vanilla : new String[]{"net.minecraft.entity.EntityType", "net.minecraft.item.Items", "net.minecraft.util.SoundEvents"}) {
            try {
                Class.forName(vanilla, true, ForgeRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }
}
