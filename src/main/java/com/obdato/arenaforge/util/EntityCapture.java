package com.obdato.arenaforge.util;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Captures an entity to NBT and spawns copies of it into an arena.
 */
public final class EntityCapture {

    private EntityCapture() {}

    /** Capture an entity's full NBT (position and UUID are replaced on spawn). Returns null if not saveable. */
    @Nullable
    public static CompoundNBT capture(Entity entity) {
        CompoundNBT nbt = new CompoundNBT();
        // Returns false, giving null, when the entity is riding something or cannot be saved.
        return entity.func_70039_c(nbt) ? nbt : null; // writeUnlessPassenger
    }

    public static ResourceLocation typeOf(CompoundNBT capturedNbt) {
        return new ResourceLocation(capturedNbt.func_74779_i("id"));
    }

    /** Spawn a copy of a captured entity at the target position (fresh UUID, full HP, no leash). */
    public static Entity spawn(ServerWorld world, CompoundNBT capturedNbt, BlockPos pos) {
        // Edits a copy so the stored capture can be spawned repeatedly unchanged.
        CompoundNBT clone = capturedNbt.func_74737_b();
        // Each copy then keeps its own new UUID instead of the captured entity's.
        clone.func_82580_o("UUID");
        clone.func_82580_o("Leash");

        // Centres on the block horizontally, e.g. pos (10, 64, -3) becomes (10.5, 64, -2.5).
        Entity entity = EntityType.func_220335_a(clone, world, e -> {
            e.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, 0.0F, 0.0F);
            return e;
        });
        if (entity == null) return null;

        if (entity instanceof MobEntity) {
            MobEntity mob = (MobEntity) entity;
            // Full health overrides any damage stored in the capture.
            mob.func_70606_j(mob.func_110138_aP());
        }
        world.func_217376_c(entity);
        return entity;
    }

    /** Spawn a fresh default instance of an entity type. */
    public static Entity spawnPlain(ServerWorld world, ResourceLocation entityId, BlockPos pos) {
        EntityType<?> type = ForgeRegistries.ENTITIES.getValue(entityId);
        if (type == null) return null;
        Entity entity = type.func_200721_a(world);
        if (entity == null) return null;
        entity.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, 0.0F, 0.0F);
        if (entity instanceof MobEntity) {
            MobEntity mob = (MobEntity) entity;
            // Runs normal spawn initialisation for the local difficulty, unlike spawn, which keeps
            // the captured state.
            mob.func_213386_a(world, world.func_175649_E(pos), SpawnReason.MOB_SUMMONED, null, null);
        }
        world.func_217376_c(entity);
        return entity;
    }
}
