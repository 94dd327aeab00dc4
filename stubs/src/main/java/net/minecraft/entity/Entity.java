// Stand-in for Minecraft 1.16.5 (not served here): a thing in the world with a UUID, a type, a position, Forge's persistent data and a custom name.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public class Entity {

    private final EntityType<?> type;
    /** world */
    public World field_70170_p;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private CompoundNBT persistentData = new CompoundNBT();
    private boolean alive = true;
    private ITextComponent customName;

    public Entity(EntityType<?> type, World world) {
        this.type = type;
        this.field_70170_p = world;
    }

    public EntityType<?> getType() {
        return type;
    }

    /** getUniqueID */
    public UUID func_110124_au() {
        return uuid;
    }

    /** writeUnlessPassenger: the type id and the entity's data; false when it can't be saved. */
    public boolean func_70039_c(CompoundNBT nbt) {
        nbt.func_74778_a("id", type.getRegistryName().toString());
        writeAdditional(nbt);
        return true;
    }

    protected void writeAdditional(CompoundNBT nbt) {
        nbt.func_186854_a("UUID", uuid);
        if (customName != null) nbt.func_74778_a("CustomName", customName.getString());
        nbt.func_218657_a("ForgeData", persistentData.func_74737_b());
    }

    /** Loads what writeAdditional wrote. */
    public void read(CompoundNBT nbt) {
        if (nbt.func_74764_b("UUID")) uuid = nbt.func_186857_a("UUID");
        if (nbt.func_74764_b("CustomName")) customName = new StringTextComponent(nbt.func_74779_i("CustomName"));
        persistentData = nbt.func_74775_l("ForgeData").func_74737_b();
    }

    /** setLocationAndAngles */
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** remove: the entity dies and leaves its world. */
    public void func_70106_y() {
        alive = false;
        field_70170_p.removeEntity(this);
    }

    /** isAlive */
    public boolean func_70089_S() {
        return alive;
    }

    /** getDisplayName */
    public ITextComponent func_145748_c_() {
        return func_200200_C_();
    }

    /** hasCustomName */
    public boolean func_145818_k_() {
        return customName != null;
    }

    /** getCustomName */
    public ITextComponent func_200201_e() {
        return customName;
    }

    public void setCustomName(ITextComponent name) {
        this.customName = name;
    }

    /** getName: the custom name, else the type's name. */
    public ITextComponent func_200200_C_() {
        return customName != null ? customName : new StringTextComponent(type.getDisplayName());
    }

    /** getPosition: the block the entity stands in. */
    public BlockPos func_233580_cy_() {
        return new BlockPos(x, y, z);
    }

    public CompoundNBT getPersistentData() {
        return persistentData;
    }

    /** getPosX */
    public double func_226277_ct_() {
        return x;
    }

    /** getPosY */
    public double func_226278_cu_() {
        return y;
    }

    /** getPosZ */
    public double func_226281_cx_() {
        return z;
    }
}
