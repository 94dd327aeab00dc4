// Stand-in for Minecraft 1.16.5 (not served here): the sounds the mod names, registered in ForgeRegistries.SOUND_EVENTS.
package net.minecraft.util;

import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    /** ui.toast.challenge_complete */
    public static final SoundEvent field_194228_if = register("ui.toast.challenge_complete");
    /** event.raid.horn */
    public static final SoundEvent field_219690_jn = register("event.raid.horn");

    static {
        register("entity.player.levelup");
        register("entity.wither.spawn");
    }

    private static SoundEvent register(String id) {
        SoundEvent sound = new SoundEvent(new ResourceLocation(id));
        ForgeRegistries.SOUND_EVENTS.register(new ResourceLocation(id), sound);
        return sound;
    }
}
