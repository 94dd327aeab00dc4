// Stand-in for Minecraft 1.16.5 (not served here): the server's overworld: its entities, spawn point and saved data.
package net.minecraft.world.server;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;
import net.minecraft.world.storage.DimensionSavedDataManager;

public class ServerWorld extends World implements IServerWorld {

    /**
     * The spawn is fixed here, whereas the game reads it from the world's saved level info.
     */
    private static final BlockPos SPAWN = new BlockPos(0, 64, 0);
    private final DimensionSavedDataManager savedData;

    public ServerWorld(DimensionSavedDataManager savedData) {
        super(false);
        this.savedData = savedData;
    }

    /** getEntityByUuid */
    public Entity func_217461_a(UUID id) {
        return entities.get(id);
    }

    /** getSpawnPoint */
    public BlockPos func_241135_u_() {
        return SPAWN;
    }

    /** getSavedData */
    public DimensionSavedDataManager func_217481_x() {
        return savedData;
    }

    /** getDifficultyForLocation */
    public DifficultyInstance func_175649_E(BlockPos pos) {
        return new DifficultyInstance();
    }
}
