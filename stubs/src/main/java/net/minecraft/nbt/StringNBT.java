// Stand-in for Minecraft 1.16.5 (not served here): NBT tag holding one string.
package net.minecraft.nbt;

import java.util.Objects;

public class StringNBT implements INBT {

    private final String value;

    private StringNBT(String value) {
        this.value = value;
    }

    /** valueOf: a string tag for a non-null string. */
    public static StringNBT func_229705_a_(String value) {
        return new StringNBT(Objects.requireNonNull(value, "value"));
    }

    public String getString() {
        return value;
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public StringNBT copy() {
        return this;
    }

    @Override
    public String toString() {
        return quote(value);
    }

    /** The string in double quotes, with quotes and backslashes escaped. */
    static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                quoted.append('\\');
            }
            quoted.append(c);
        }
        return quoted.append('"').toString();
    }
}
