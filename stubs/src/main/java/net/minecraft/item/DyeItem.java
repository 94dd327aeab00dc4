// Stand-in for Minecraft 1.16.5 (not served here): a dye of one colour.
package net.minecraft.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class DyeItem extends Item {

    private static final Map<DyeColor, DyeItem> BY_COLOR = new EnumMap<>(DyeColor.class);

    public DyeItem(ResourceLocation registryName, DyeColor color) {
        super(registryName);
        BY_COLOR.put(color, this);
    }

    /** getItem: the dye of that colour. */
    public static DyeItem func_195961_a(DyeColor color) {
        Items.field_151156_bN.getClass(); // the dyes are made with the other items
        return BY_COLOR.get(color);
    }
}
