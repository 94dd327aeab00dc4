// Stand-in for Forge 36 (not served here): events about an explosion.
package net.minecraftforge.event.world;

import java.util.List;

import net.minecraft.util.math.BlockPos;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {

    /** Posted before the blocks are destroyed; listeners may drop blocks from the list. */
    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> affectedBlocks;

        public Detonate(List<BlockPos> affectedBlocks) {
            this.affectedBlocks = affectedBlocks;
        }

        public List<BlockPos> getAffectedBlocks() {
            return affectedBlocks;
        }
    }
}
