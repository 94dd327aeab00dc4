// Stand-in for Minecraft 1.16.5 (not served here): NBT list tag whose elements all share one tag type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListNBT extends AbstractList<INBT> implements INBT {

    private final List<INBT> elements = new ArrayList<>();
    private byte elementType;

    @Override
    public byte getId() {
        return 9;
    }

    /** The tag type of the elements (type of the first element), 0 when empty. */
    public int getTagType() {
        return elementType;
    }

    @Override
    public INBT get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public INBT set(int index, INBT tag) {
        INBT previous = elements.get(index);
        checkType(tag, elements.size() == 1);
        elements.set(index, tag);
        elementType = tag.getId();
        return previous;
    }

    @Override
    public void add(int index, INBT tag) {
        checkType(tag, elements.isEmpty());
        elements.add(index, tag);
        elementType = tag.getId();
    }

    @Override
    public INBT remove(int index) {
        INBT removed = elements.remove(index);
        if (elements.isEmpty()) {
            elementType = 0;
        }
        return removed;
    }

    /** getCompound: the element at i, or an empty compound if it is not a compound or i is out of range. */
    public CompoundNBT func_150305_b(int i) {
        if (i >= 0 && i < elements.size() && elements.get(i) instanceof CompoundNBT) {
            return (CompoundNBT) elements.get(i);
        }
        return new CompoundNBT();
    }

    /** getString: the element at i, or "" if it is not a string or i is out of range. */
    public String func_150307_f(int i) {
        if (i >= 0 && i < elements.size() && elements.get(i) instanceof StringNBT) {
            return ((StringNBT) elements.get(i)).getString();
        }
        return "";
    }

    @Override
    public ListNBT copy() {
        ListNBT copy = new ListNBT();
        for (INBT element : elements) {
            copy.add(element.copy());
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(elements.get(i));
        }
        return text.append(']').toString();
    }

    private void checkType(INBT tag, boolean anyTypeAllowed) {
        Objects.requireNonNull(tag, "tag");
        if (!anyTypeAllowed && tag.getId() != elementType) {
            throw new IllegalArgumentException("Cannot put a tag of type " + tag.getId()
                    + " into a list of type " + elementType);
        }
    }
}
