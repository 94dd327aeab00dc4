package com.obdato.arenaforge.gui.client;

import com.obdato.arenaforge.gui.ModContainers;

import net.minecraft.client.gui.ScreenManager;

/**
 * Binds the arena editor container type to its screen.
 */
public class ClientSetup {

    public static void register() {
        ScreenManager.func_216911_a(
                ModContainers.ARENA_EDITOR.get(),
                (container, playerInventory, title) -> new ArenaEditorScreen(container, playerInventory, title));
    }
}
