// Stand-in for Forge 36 (not served here): posted before an entity teleports; cancelling it keeps the entity in place.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;

public class EntityTeleportEvent extends EntityEvent {

    public EntityTeleportEvent(Entity entity) {
        super(entity);
    }

    public static class EnderPearl extends EntityTeleportEvent {
        public EnderPearl(Entity entity) {
            super(entity);
        }
    }

    public static class ChorusFruit extends EntityTeleportEvent {
        public ChorusFruit(Entity entity) {
            super(entity);
        }
    }
}
