// Stand-in for Minecraft 1.16.5 (not served here): NBT tag holding an int array (also used for UUIDs).
package net.minecraft.nbt;

public class IntArrayNBT implements INBT {

    final int[] value;

    IntArrayNBT(int[] value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return 11;
    }

    @Override
    public IntArrayNBT copy() {
        return new IntArrayNBT(value.clone());
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[I;");
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(value[i]);
        }
        return text.append(']').toString();
    }
}
