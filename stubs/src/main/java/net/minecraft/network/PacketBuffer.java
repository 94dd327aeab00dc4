// Stand-in for Minecraft 1.16.5 (not served here): the bytes of a packet; strings are written with their length.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class PacketBuffer {

    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readIndex;

    /** writeString */
    public PacketBuffer func_180714_a(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length prefix here is a four-byte int, while Minecraft's buffer writes it as a
        // VarInt, so these bytes do not match real packets.
        written.write(ByteBuffer.allocate(4).putInt(bytes.length).array(), 0, 4);
        written.write(bytes, 0, bytes.length);
        return this;
    }

    /** readString: fails on a string longer than maxLength characters. */
    public String func_150789_c(int maxLength) {
        ByteBuffer in = ByteBuffer.wrap(written.toByteArray());
        in.position(readIndex);
        int length = in.getInt();
        if (length < 0 || length > maxLength * 4 || length > in.remaining()) {
            throw new IllegalStateException("Bad string length " + length + " (max " + maxLength + " characters)");
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalStateException("String of " + text.length() + " characters is longer than " + maxLength);
        }
        readIndex = in.position();
        return text;
    }
}
