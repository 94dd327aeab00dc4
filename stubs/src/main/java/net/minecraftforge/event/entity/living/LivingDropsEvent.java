// Stand-in for Forge 36 (not served here): posted when a dead entity would drop its loot; cancelling it drops nothing.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingDropsEvent extends EntityEvent {

    public LivingDropsEvent(LivingEntity entity) {
        super(entity);
    }

    public LivingEntity getEntityLiving() {
        return (LivingEntity) getEntity();
    }
}
