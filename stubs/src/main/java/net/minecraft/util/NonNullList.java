// Stand-in for Minecraft 1.16.5 (not served here): a fixed-size list that never holds null.
package net.minecraft.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * clear() throws in this stub, unlike the game's list, which refills every slot with the fill
 * value.
 */
public class NonNullList<E> extends AbstractList<E> {

    private final List<E> items;

    private NonNullList(int size, E fill) {
        this.items = new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(fill)));
    }

    /** withSize */
    public static <E> NonNullList<E> func_191197_a(int size, E fill) {
        return new NonNullList<>(size, fill);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, Objects.requireNonNull(element));
    }

    @Override
    public int size() {
        return items.size();
    }
}
