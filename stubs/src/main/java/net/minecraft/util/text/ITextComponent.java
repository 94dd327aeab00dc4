// Stand-in for Minecraft 1.16.5 (not served here): a piece of chat text.
package net.minecraft.util.text;

public interface ITextComponent {
    String getString();
}
