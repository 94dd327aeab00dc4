// Stand-in for Minecraft 1.16.5 (not served here): an entity with health and attributes.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.World;

public class LivingEntity extends Entity {

    private final Map<Attribute, ModifiableAttributeInstance> attributes = new LinkedHashMap<>();
    private float health;

    public LivingEntity(EntityType<?> type, World world) {
        super(type, world);
        for (Map.Entry<Attribute, Double> e : type.getBaseAttributes().entrySet()) {
            attributes.put(e.getKey(), new ModifiableAttributeInstance(e.getKey(), e.getValue()));
        }
        health = func_110138_aP();
    }

    /** setHealth, kept between 0 and the maximum. */
    public void func_70606_j(float health) {
        this.health = Math.max(0.0F, Math.min(func_110138_aP(), health));
    }

    /** getMaxHealth */
    public float func_110138_aP() {
        // Max health here is the attribute's base value alone, unlike the game, which also applies
        // the attribute's modifiers.
        ModifiableAttributeInstance max = func_110148_a(Attributes.field_233818_a_);
        return max == null ? 0.0F : (float) max.func_111125_b();
    }

    /** getHealth */
    public float func_110143_aJ() {
        return health;
    }

    /** getAttribute, or null when the entity has no such attribute. */
    public ModifiableAttributeInstance func_110148_a(Attribute attribute) {
        return attributes.get(attribute);
    }

    @Override
    protected void writeAdditional(CompoundNBT nbt) {
        super.writeAdditional(nbt);
        // Health is written as a double tag here, whereas the game writes a float tag, and the
        // base values go into a compound keyed by attribute name rather than the game's list of
        // attribute compounds.
        nbt.func_74780_a("Health", health);
        CompoundNBT bases = new CompoundNBT();
        for (ModifiableAttributeInstance a : attributes.values()) {
            bases.func_74780_a(a.getAttribute().getName(), a.func_111125_b());
        }
        nbt.func_218657_a("Attributes", bases);
    }

    @Override
    public void read(CompoundNBT nbt) {
        super.read(nbt);
        CompoundNBT bases = nbt.func_74775_l("Attributes");
        for (ModifiableAttributeInstance a : attributes.values()) {
            if (bases.func_74764_b(a.getAttribute().getName())) {
                a.func_111128_a(bases.func_74769_h(a.getAttribute().getName()));
            }
        }
        if (nbt.func_74764_b("Health")) func_70606_j((float) nbt.func_74769_h("Health"));
    }
}
