// Stand-in for Minecraft 1.16.5 (not served here): the attributes the mod reads and sets.
package net.minecraft.entity.ai.attributes;

public class Attributes {
    /** MAX_HEALTH */
    public static final Attribute field_233818_a_ = new Attribute("generic.max_health");
    /** ATTACK_DAMAGE */
    public static final Attribute field_233823_f_ = new Attribute("generic.attack_damage");
    /** MOVEMENT_SPEED */
    public static final Attribute field_233821_d_ = new Attribute("generic.movement_speed");
}
