/*
 * Registers the "arena_editor" container type under ArenaForge.MOD_ID through a deferred register.
 * The client builds each ArenaEditorContainer from the packet buffer through fromNetwork, and the
 * container's constructor reads ARENA_EDITOR.
 */
package com.obdato.arenaforge.gui;

import com.obdato.arenaforge.ArenaForge;

import net.minecraft.inventory.container.ContainerType;
import net.minecraftforge.common.extensions.IForgeContainerType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModContainers {

    public static final DeferredRegister<ContainerType<?>> CONTAINERS =
            DeferredRegister.create(ForgeRegistries.CONTAINERS, ArenaForge.MOD_ID);

    public static final RegistryObject<ContainerType<ArenaEditorContainer>> ARENA_EDITOR =
            CONTAINERS.register("arena_editor",
                    () -> IForgeContainerType.create(ArenaEditorContainer::fromNetwork));
}
