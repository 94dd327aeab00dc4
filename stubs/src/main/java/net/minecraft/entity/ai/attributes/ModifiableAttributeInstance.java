// Stand-in for Minecraft 1.16.5 (not served here): one entity's value of an attribute (no modifiers here).
package net.minecraft.entity.ai.attributes;

public class ModifiableAttributeInstance {

    private final Attribute attribute;
    private double baseValue;

    public ModifiableAttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    /** getBaseValue */
    public double func_111125_b() {
        return baseValue;
    }

    /** setBaseValue */
    public void func_111128_a(double value) {
        this.baseValue = value;
    }
}
