// Stand-in for Minecraft 1.16.5 (not served here): the vanilla items the mod names, and a few common ones, all registered in ForgeRegistries.ITEMS.
package net.minecraft.item;

import java.util.Locale;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item field_190931_a = register("air");
    public static final Item field_151156_bN = register("nether_star");
    public static final Item field_221581_i = register("grass_block");
    public static final Item field_196098_bI = register("red_bed");
    public static final Item field_185159_cQ = register("shield");
    public static final Item field_221803_eL = register("barrier");
    public static final Item field_151111_aL = register("compass");
    public static final Item field_196184_dx = register("player_head");
    public static final Item field_151113_aN = register("clock");
    public static final Item field_196186_dz = register("zombie_head");
    public static final Item field_196151_dA = register("dragon_head");
    public static final Item field_221675_bZ = register("chest");
    public static final Item field_151153_ao = register("golden_apple");
    public static final Item field_151166_bC = register("emerald");
    public static final Item field_151137_ax = register("redstone");
    public static final Item field_221908_fl = register("sunflower");
    public static final Item field_196120_bj = register("gray_dye");
    public static final Item field_185160_cR = register("elytra");

    static {
        // These items are registered but get no field here, unlike the game's Items, which has a
        // field for every item.
        for (String id : new String[]{"diamond", "iron_ingot", "bucket", "water_bucket", "tnt", "flint_and_steel"}) {
            register(id);
        }
        // Only the colours in this stub's DyeColor get a dye item, which is four here against the
        // game's sixteen.
        for (DyeColor color : DyeColor.values()) {
            String id = color.name().toLowerCase(Locale.ROOT) + "_dye";
            ForgeRegistries.ITEMS.register(new ResourceLocation(id), new DyeItem(new ResourceLocation(id), color));
        }
    }

    private static Item register(String id) {
        Item item = new Item(new ResourceLocation(id));
        ForgeRegistries.ITEMS.register(item.getRegistryName(), item);
        return item;
    }
}
