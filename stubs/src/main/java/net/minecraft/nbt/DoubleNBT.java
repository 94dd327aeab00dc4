// Stand-in for Minecraft 1.16.5 (not served here): NBT tag holding one double.
package net.minecraft.nbt;

public class DoubleNBT implements INBT {

    final double value;

    DoubleNBT(double value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return 6;
    }

    @Override
    public DoubleNBT copy() {
        return this;
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
