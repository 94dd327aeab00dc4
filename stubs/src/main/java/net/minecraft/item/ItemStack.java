// Stand-in for Minecraft 1.16.5 (not served here): a count of one item, with an optional display name.
package net.minecraft.item;

import net.minecraft.util.IItemProvider;
import net.minecraft.util.text.ITextComponent;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack field_190927_a = new ItemStack((IItemProvider) null, 0);

    private final Item item;
    private int count;
    private ITextComponent displayName;

    public ItemStack(IItemProvider item) {
        this(item, 1);
    }

    public ItemStack(IItemProvider item, int count) {
        this.item = item == null ? null : item.func_199767_j();
        this.count = count;
    }

    /** isEmpty */
    public boolean func_190926_b() {
        return item == null || item == Items.field_190931_a || count <= 0;
    }

    /** getItem; the air item for an empty stack, as in the game. */
    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public int getCount() {
        return count;
    }

    /** copy */
    public ItemStack func_77946_l() {
        if (func_190926_b()) return field_190927_a;
        ItemStack copy = new ItemStack(item, count);
        copy.displayName = displayName;
        return copy;
    }

    /** setDisplayName */
    public ItemStack func_200302_a(ITextComponent name) {
        this.displayName = name;
        return this;
    }

    @Override
    public String toString() {
        if (func_190926_b()) return "empty";
        return count + " " + item + (displayName != null ? " \"" + displayName.getString() + "\"" : "");
    }
}
