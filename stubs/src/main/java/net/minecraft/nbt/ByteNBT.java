// Stand-in for Minecraft 1.16.5 (not served here): NBT tag holding one byte (also used for booleans).
package net.minecraft.nbt;

public class ByteNBT implements INBT {

    final byte value;

    ByteNBT(byte value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return 1;
    }

    @Override
    public ByteNBT copy() {
        return this;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
