// Stand-in for Minecraft 1.16.5 (not served here): NBT compound tag, an ordered map of named tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Missing keys and wrong-typed values read as 0, false, "", an empty compound or an empty list.
 * Numeric getters accept any numeric tag.
 */
public class CompoundNBT implements INBT {

    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private final Map<String, INBT> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    /** putString. */
    public void func_74778_a(String key, String value) {
        tags.put(key, StringNBT.func_229705_a_(value));
    }

    /** putInt. */
    public void func_74768_a(String key, int value) {
        tags.put(key, new IntNBT(value));
    }

    /** putBoolean, stored as a byte tag 0 or 1. */
    public void func_74757_a(String key, boolean value) {
        tags.put(key, new ByteNBT(value ? (byte) 1 : (byte) 0));
    }

    /** putDouble. */
    public void func_74780_a(String key, double value) {
        tags.put(key, new DoubleNBT(value));
    }

    /** put: stores a tag, returning the previous tag under that key or null. */
    public INBT func_218657_a(String key, INBT value) {
        return tags.put(key, Objects.requireNonNull(value, "value"));
    }

    /** putUniqueId, stored as an int array of 4 ints (most significant first). */
    public void func_186854_a(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        tags.put(key, new IntArrayNBT(new int[] {
            (int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /** getString. */
    public String func_74779_i(String key) {
        INBT tag = tags.get(key);
        return tag instanceof StringNBT ? ((StringNBT) tag).getString() : "";
    }

    /** getInt. */
    public int func_74762_e(String key) {
        INBT tag = tags.get(key);
        if (tag instanceof DoubleNBT) {
            return (int) Math.floor(((DoubleNBT) tag).value);
        }
        return (int) longValue(tag);
    }

    /** getBoolean: true for any non-zero numeric tag. */
    public boolean func_74767_n(String key) {
        INBT tag = tags.get(key);
        if (tag instanceof DoubleNBT) {
            return ((DoubleNBT) tag).value != 0;
        }
        return longValue(tag) != 0;
    }

    /** getDouble. */
    public double func_74769_h(String key) {
        INBT tag = tags.get(key);
        if (tag instanceof DoubleNBT) {
            return ((DoubleNBT) tag).value;
        }
        return longValue(tag);
    }

    /** getCompound: the stored compound itself, or a new empty one. */
    public CompoundNBT func_74775_l(String key) {
        INBT tag = tags.get(key);
        return tag instanceof CompoundNBT ? (CompoundNBT) tag : new CompoundNBT();
    }

    /** getList: the stored list if its element type is {@code type} (an empty list counts as any type), else a new empty list. */
    public ListNBT func_150295_c(String key, int type) {
        INBT tag = tags.get(key);
        if (tag instanceof ListNBT) {
            ListNBT list = (ListNBT) tag;
            if (list.isEmpty() || list.getTagType() == type) {
                return list;
            }
        }
        return new ListNBT();
    }

    /** getUniqueId: the UUID stored as 4 ints, or null if missing or not such an array. */
    public UUID func_186857_a(String key) {
        INBT tag = tags.get(key);
        if (!(tag instanceof IntArrayNBT) || ((IntArrayNBT) tag).value.length != 4) {
            return null;
        }
        int[] ints = ((IntArrayNBT) tag).value;
        long most = ((long) ints[0] << 32) | (ints[1] & 0xFFFFFFFFL);
        long least = ((long) ints[2] << 32) | (ints[3] & 0xFFFFFFFFL);
        return new UUID(most, least);
    }

    /** contains: whether any tag is stored under the key. */
    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    /** copy: a deep copy. */
    public CompoundNBT func_74737_b() {
        return copy();
    }

    @Override
    public CompoundNBT copy() {
        CompoundNBT copy = new CompoundNBT();
        for (Map.Entry<String, INBT> entry : tags.entrySet()) {
            copy.tags.put(entry.getKey(), entry.getValue().copy());
        }
        return copy;
    }

    /** remove. */
    public void func_82580_o(String key) {
        tags.remove(key);
    }

    /** keySet: the keys, in insertion order. */
    public Set<String> func_150296_c() {
        return tags.keySet();
    }

    /** The raw tag under the key, or null (used by the file writer). */
    INBT get(String key) {
        return tags.get(key);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, INBT> entry : tags.entrySet()) {
            if (text.length() > 1) {
                text.append(',');
            }
            String key = entry.getKey();
            text.append(SIMPLE_KEY.matcher(key).matches() ? key : StringNBT.quote(key));
            text.append(':').append(entry.getValue());
        }
        return text.append('}').toString();
    }

    private static long longValue(INBT tag) {
        if (tag instanceof ByteNBT) {
            return ((ByteNBT) tag).value;
        }
        if (tag instanceof IntNBT) {
            return ((IntNBT) tag).value;
        }
        return 0;
    }
}
