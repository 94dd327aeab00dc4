// Stand-in for Minecraft 1.16.5 (not served here): shows a title, subtitle or their timing on the client.
package net.minecraft.network.play.server;

import net.minecraft.network.IPacket;
import net.minecraft.util.text.ITextComponent;

public class STitlePacket implements IPacket {

    public enum Type {
        TITLE, SUBTITLE, TIMES
    }

    private final Type type;
    private final ITextComponent message;

    public STitlePacket(Type type, ITextComponent message, int fadeIn, int stay, int fadeOut) {
        this.type = type;
        this.message = message;
    }

    public STitlePacket(Type type, ITextComponent message) {
        this(type, message, -1, -1, -1);
    }

    public Type getType() {
        return type;
    }

    public ITextComponent getMessage() {
        return message;
    }
}
