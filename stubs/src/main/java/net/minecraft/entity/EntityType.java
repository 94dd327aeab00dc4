// Stand-in for Minecraft 1.16.5 (not served here): an entity kind with its id and vanilla base attributes, registered in ForgeRegistries.ENTITIES.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {

    public static final EntityType<PlayerEntity> PLAYER = register("player", null, 20, 1, 0.1);
    /**
     * ITEM has no factory here, so creating or loading an item entity gives null, unlike
     * Minecraft, where the item type creates ItemEntity.
     */
    public static final EntityType<ItemEntity> ITEM = register("item", null, -1, -1, -1);

    static {
        register("zombie", MobEntity::new, 20, 3, 0.23);
        register("husk", MobEntity::new, 20, 3, 0.23);
        register("skeleton", MobEntity::new, 20, 2, 0.25);
        register("wither_skeleton", MobEntity::new, 20, 2, 0.25);
        register("spider", MobEntity::new, 16, 2, 0.3);
        register("cave_spider", MobEntity::new, 12, 2, 0.3);
        register("creeper", MobEntity::new, 20, 2, 0.25);
        register("ravager", MobEntity::new, 100, 12, 0.3);
        register("iron_golem", MobEntity::new, 100, 15, 0.25);
        register("cow", MobEntity::new, 10, -1, 0.2);
    }

    private final ResourceLocation id;
    private final BiFunction<EntityType<T>, World, T> factory;
    /**
     * Minecraft's EntityType holds no attributes; they are kept in a separate map from type to
     * attributes.
     */
    private final Map<Attribute, Double> baseAttributes = new LinkedHashMap<>();

    private EntityType(ResourceLocation id, BiFunction<EntityType<T>, World, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    /** A negative value leaves that attribute out. */
    private static <T extends Entity> EntityType<T> register(String path, BiFunction<EntityType<T>, World, T> factory,
                                                            double health, double damage, double speed) {
        EntityType<T> type = new EntityType<>(new ResourceLocation(path), factory);
        if (health >= 0) type.baseAttributes.put(Attributes.field_233818_a_, health);
        if (damage >= 0) type.baseAttributes.put(Attributes.field_233823_f_, damage);
        if (speed >= 0) type.baseAttributes.put(Attributes.field_233821_d_, speed);
        ForgeRegistries.ENTITIES.register(type.id, type);
        return type;
    }

    public ResourceLocation getRegistryName() {
        return id;
    }

    /** "wither_skeleton" shows as "Wither Skeleton". */
    public String getDisplayName() {
        // Minecraft names a type through its translation key, shown in the player's language, not
        // built from the id.
        StringBuilder sb = new StringBuilder();
        for (String word : id.func_110623_a().split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return sb.toString();
    }

    public Map<Attribute, Double> getBaseAttributes() {
        return baseAttributes;
    }

    /** create: a default entity of this type, or null for a type that can't be made that way. */
    public T func_200721_a(World world) {
        return factory == null ? null : factory.apply(this, world);
    }

    /** loadEntityAndExecute: builds an entity from a tag written by writeUnlessPassenger, then applies fn. */
    public static Entity func_220335_a(CompoundNBT nbt, World world, Function<Entity, Entity> fn) {
        EntityType<?> type = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(nbt.func_74779_i("id")));
        Entity entity = type == null ? null : type.func_200721_a(world);
        if (entity == null) return null;
        entity.read(nbt);
        return fn.apply(entity);
    }
}
