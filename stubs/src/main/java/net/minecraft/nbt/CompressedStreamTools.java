// Stand-in for Minecraft 1.16.5 (not served here): reads and writes a compound tag as a gzip'd binary file.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * File format: gzip of the root type id (10), an empty name, then the compound payload.
 * Compound payload: per entry its type id, name and payload, ended by a 0 byte.
 * List payload: element type id, size, then the element payloads.
 */
public class CompressedStreamTools {

    private static final int MAX_DEPTH = 512;

    private CompressedStreamTools() {
    }

    /** Writes the compound to the file, replacing it only once the new content is complete. */
    public static void write(CompoundNBT nbt, File file) throws IOException {
        // The content goes to a ".tmp" sibling first and is then moved over the target, whereas
        // the game's write streams straight into the file.
        File temp = new File(file.getAbsoluteFile().getParentFile(), file.getName() + ".tmp");
        // Data is gzip-compressed here, but in the game write and read handle uncompressed data,
        // and only writeCompressed and readCompressed use gzip.
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                new GZIPOutputStream(new FileOutputStream(temp))))) {
            out.writeByte(nbt.getId());
            out.writeUTF("");
            writePayload(nbt, out);
        }
        Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Reads a compound from the file, or returns null if the file doesn't exist. */
    public static CompoundNBT read(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(
                new GZIPInputStream(new FileInputStream(file))))) {
            byte type = in.readByte();
            if (type != 10) {
                throw new IOException("Root tag must be a compound, found type " + type + " in " + file);
            }
            in.readUTF();
            return (CompoundNBT) readPayload(type, in, 0);
        }
    }

    private static void writePayload(INBT tag, DataOutput out) throws IOException {
        switch (tag.getId()) {
            case 1:
                out.writeByte(((ByteNBT) tag).value);
                break;
            case 3:
                out.writeInt(((IntNBT) tag).value);
                break;
            case 6:
                out.writeDouble(((DoubleNBT) tag).value);
                break;
            case 8:
                out.writeUTF(((StringNBT) tag).getString());
                break;
            case 9:
                ListNBT list = (ListNBT) tag;
                out.writeByte(list.getTagType());
                out.writeInt(list.size());
                for (INBT element : list) {
                    writePayload(element, out);
                }
                break;
            case 10:
                CompoundNBT compound = (CompoundNBT) tag;
                for (String key : compound.func_150296_c()) {
                    INBT value = compound.get(key);
                    out.writeByte(value.getId());
                    out.writeUTF(key);
                    writePayload(value, out);
                }
                out.writeByte(0);
                break;
            case 11:
                int[] ints = ((IntArrayNBT) tag).value;
                out.writeInt(ints.length);
                for (int value : ints) {
                    out.writeInt(value);
                }
                break;
            default:
                // Only byte, int, double, string, list, compound and int array tags are supported
                // here, while the game handles every tag type, including short, long, float and
                // byte and long arrays.
                throw new IOException("Unsupported tag type " + tag.getId());
        }
    }

    private static INBT readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("Tag tree nested deeper than " + MAX_DEPTH);
        }
        switch (type) {
            case 1:
                return new ByteNBT(in.readByte());
            case 3:
                return new IntNBT(in.readInt());
            case 6:
                return new DoubleNBT(in.readDouble());
            case 8:
                return StringNBT.func_229705_a_(in.readUTF());
            case 9:
                byte elementType = in.readByte();
                int size = in.readInt();
                if (size < 0 || (size > 0 && elementType == 0)) {
                    throw new IOException("Malformed list tag");
                }
                ListNBT list = new ListNBT();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(elementType, in, depth + 1));
                }
                return list;
            case 10:
                CompoundNBT compound = new CompoundNBT();
                for (byte entryType = in.readByte(); entryType != 0; entryType = in.readByte()) {
                    String key = in.readUTF();
                    compound.func_218657_a(key, readPayload(entryType, in, depth + 1));
                }
                return compound;
            case 11:
                int length = in.readInt();
                if (length < 0) {
                    throw new IOException("Malformed int array tag");
                }
                int[] ints = new int[length];
                for (int i = 0; i < length; i++) {
                    ints[i] = in.readInt();
                }
                return new IntArrayNBT(ints);
            default:
                throw new IOException("Unknown tag type " + type);
        }
    }
}
