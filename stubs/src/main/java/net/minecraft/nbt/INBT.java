// Stand-in for Minecraft 1.16.5 (not served here): common interface of all NBT tags.
package net.minecraft.nbt;

/**
 * A tag of the named binary tag tree. Type ids: 1 byte, 3 int, 6 double, 8 string, 9 list,
 * 10 compound, 11 int array.
 */
public interface INBT {

    /** The tag type id. */
    byte getId();

    /** A deep copy of this tag. */
    INBT copy();

    /** A readable text form, e.g. {@code {Name:"pit",Waves:5}}. */
    @Override
    String toString();
}
