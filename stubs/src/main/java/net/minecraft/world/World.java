// Stand-in for Minecraft 1.16.5 (not served here): a world holding its entities; a client-side world is remote.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;

public class World {
    /** isRemote */
    public final boolean field_72995_K;
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();

    public World(boolean isRemote) {
        this.field_72995_K = isRemote;
    }

    /** addEntity */
    public boolean func_217376_c(Entity entity) {
        entity.field_70170_p = this;
        entities.put(entity.func_110124_au(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.func_110124_au());
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities.values());
    }
}
