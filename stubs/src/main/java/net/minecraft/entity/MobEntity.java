// Stand-in for Minecraft 1.16.5 (not served here): a mob; no AI here.
package net.minecraft.entity;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;

public class MobEntity extends LivingEntity {

    public MobEntity(EntityType<?> type, World world) {
        super(type, world);
    }

    /** onInitialSpawn: a freshly spawned mob keeps its defaults here. */
    public ILivingEntityData func_213386_a(IServerWorld world, DifficultyInstance difficulty, SpawnReason reason,
                                           ILivingEntityData spawnData, CompoundNBT dataTag) {
        return spawnData;
    }
}
