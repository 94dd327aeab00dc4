// Stand-in for Minecraft 1.16.5 (not served here): the saved data of a world, one instance per name, in <world>/data/<name>.dat.
package net.minecraft.world.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.CompressedStreamTools;

public class DimensionSavedDataManager {

    private final File folder;
    private final Map<String, WorldSavedData> loaded = new LinkedHashMap<>();

    public DimensionSavedDataManager(File folder) {
        this.folder = folder;
    }

    /** getOrCreate: the loaded instance, else one read from its file, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215752_a(Supplier<T> supplier, String name) {
        WorldSavedData data = loaded.get(name);
        if (data == null) {
            data = supplier.get();
            try {
                CompoundNBT nbt = CompressedStreamTools.read(new File(folder, name + ".dat"));
                if (nbt != null) data.func_76184_a(nbt.func_74775_l("data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            loaded.put(name, data);
        }
        return (T) data;
    }

    /** Writes every dirty instance to its file. */
    public void save() throws IOException {
        folder.mkdirs();
        for (WorldSavedData data : loaded.values()) {
            if (!data.isDirty()) continue;
            CompoundNBT nbt = new CompoundNBT();
            nbt.func_218657_a("data", data.func_189551_b(new CompoundNBT()));
            CompressedStreamTools.write(nbt, new File(folder, data.getName() + ".dat"));
            data.setDirty(false);
        }
    }
}
