// Stand-in for Minecraft 1.16.5 (not served here): a kind of damage and the entity that caused it, if any.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {

    public final String damageType;
    private final Entity trueSource;

    public DamageSource(String damageType, Entity trueSource) {
        this.damageType = damageType;
        this.trueSource = trueSource;
    }

    /** getTrueSource */
    public Entity func_76346_g() {
        return trueSource;
    }
}
