// Stand-in for Minecraft 1.16.5 (not served here): NBT tag holding one int.
package net.minecraft.nbt;

public class IntNBT implements INBT {

    final int value;

    IntNBT(int value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return 3;
    }

    @Override
    public IntNBT copy() {
        return this;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
