// Stand-in for Minecraft 1.16.5 (not served here): a player; what it is sent is printed on standard output with its name.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public class PlayerEntity extends LivingEntity {

    /** inventory */
    public final PlayerInventory field_71071_by;
    private final GameProfile profile;
    /** The container the player has open, or null. */
    public Container openContainer;

    public PlayerEntity(World world, GameProfile profile) {
        super(EntityType.PLAYER, world);
        this.profile = profile;
        this.uuid = profile.getId();
        this.field_71071_by = new PlayerInventory(this);
    }

    /** Prints a line the player receives: "[name] text", or "[name kind] text". */
    public void receive(String kind, String text) {
        System.out.println("[" + profile.getName() + (kind.isEmpty() ? "" : " " + kind) + "] " + text);
    }

    /** sendStatusMessage: chat, or the action bar. */
    public void func_146105_b(ITextComponent message, boolean actionBar) {
        receive(actionBar ? "actionbar" : "", message.getString());
    }

    /** closeScreen */
    public void func_71053_j() {
        if (openContainer != null) receive("container-", "closed");
        openContainer = null;
    }

    /** getGameProfile */
    public GameProfile func_146103_bH() {
        return profile;
    }

    /** playSound: nothing is heard here. */
    public void func_213823_a(SoundEvent sound, SoundCategory category, float volume, float pitch) {
    }

    /** writeUnlessPassenger: players are never saved this way. */
    @Override
    public boolean func_70039_c(CompoundNBT nbt) {
        return false;
    }

    @Override
    public ITextComponent func_200200_C_() {
        return new StringTextComponent(profile.getName());
    }
}
