/*
 * Holds what is needed to spawn one arena boss: the entity type, a captured NBT compound, display
 * name, wave number, optional health, damage and speed overrides, and loot and boss-bar settings.
 * write() turns it into a compound under fixed keys, and read() rebuilds it, filling in defaults
 * for any missing key. The two methods must use the same key names, or data written by one will be
 * lost by the other.
 */
package com.obdato.arenaforge.arena;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.BossInfo;

/**
 * Blueprint for an arena boss. May be a vanilla mob or ANY mob
 * registered by ANY mod in the pack - its full spawn-NBT is captured verbatim so modded
 * NBT data (custom flags, attributes, etc.) is preserved exactly. Health, damage and speed
 * can be overridden.
 */
public class BossTemplate {
    public final String id;
    public final ResourceLocation entityId;
    public final CompoundNBT nbt;
    public String displayName;
    public int waveNumber;

    /**
     * Null means no override. write() leaves the key out, and read() sets the field only when the
     * key is present, so null survives a round trip.
     */
    public Double overrideHealth;
    public Double overrideDamage;
    public Double overrideSpeed;

    public boolean dropsLoot = false;
    public boolean showBossBar = true;
    public BossInfo.Color barColor = BossInfo.Color.RED;

    public BossTemplate(String id, ResourceLocation entityId, CompoundNBT nbt, String displayName, int waveNumber) {
        this.id = id;
        this.entityId = entityId;
        this.nbt = nbt;
        this.displayName = displayName;
        this.waveNumber = waveNumber;
    }

    public CompoundNBT write() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74778_a("BossId", id);
        nbt.func_74778_a("Id", entityId.toString());
        nbt.func_218657_a("Nbt", this.nbt);
        // A null display name is stored as an empty string, and read() turns an empty string back
        // into null, so the two count as the same after reloading.
        nbt.func_74778_a("DisplayName", displayName == null ? "" : displayName);
        nbt.func_74768_a("Wave", waveNumber);
        if (overrideHealth != null) nbt.func_74780_a("Health", overrideHealth);
        if (overrideDamage != null) nbt.func_74780_a("Damage", overrideDamage);
        if (overrideSpeed != null) nbt.func_74780_a("Speed", overrideSpeed);
        nbt.func_74757_a("DropsLoot", dropsLoot);
        nbt.func_74757_a("ShowBar", showBossBar);
        nbt.func_74778_a("BarColor", barColor.name());
        return nbt;
    }

    public static BossTemplate read(CompoundNBT nbt) {
        // Missing keys get defaults: id "boss", empty display name and wave 1. Records lacking
        // them still load.
        String bossId = nbt.func_74764_b("BossId") ? nbt.func_74779_i("BossId") : "boss";
        ResourceLocation id = new ResourceLocation(nbt.func_74779_i("Id"));
        CompoundNBT captured = nbt.func_74775_l("Nbt");
        String displayName = nbt.func_74764_b("DisplayName") ? nbt.func_74779_i("DisplayName") : "";
        int wave = nbt.func_74764_b("Wave") ? nbt.func_74762_e("Wave") : 1;
        BossTemplate t = new BossTemplate(bossId, id, captured, displayName.isEmpty() ? null : displayName, wave);
        if (nbt.func_74764_b("Health")) t.overrideHealth = nbt.func_74769_h("Health");
        if (nbt.func_74764_b("Damage")) t.overrideDamage = nbt.func_74769_h("Damage");
        if (nbt.func_74764_b("Speed")) t.overrideSpeed = nbt.func_74769_h("Speed");
        t.dropsLoot = nbt.func_74767_n("DropsLoot");
        // ShowBar is tested for presence, so an absent key gives true, matching the field's
        // default. DropsLoot has no such check.
        t.showBossBar = !nbt.func_74764_b("ShowBar") || nbt.func_74767_n("ShowBar");
        // An unknown name falls back to RED. valueOf is case-sensitive, so a stored "red" also
        // ends up in the catch.
        if (nbt.func_74764_b("BarColor")) {
            try {
                t.barColor = BossInfo.Color.valueOf(nbt.func_74779_i("BarColor"));
            } catch (IllegalArgumentException ignored) {
                t.barColor = BossInfo.Color.RED;
            }
        }
        return t;
    }
}
