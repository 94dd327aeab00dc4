// Stand-in for the Minecraft 1.16.5 client (not served here; nothing is drawn): the screen factory of each container type.
package net.minecraft.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.util.text.ITextComponent;

public class ScreenManager {

    public interface IScreenFactory<T extends Container, U extends Screen> {
        U create(T container, PlayerInventory playerInventory, ITextComponent title);
    }

    private static final Map<ContainerType<?>, IScreenFactory<?, ?>> FACTORIES = new HashMap<>();

    /** registerFactory */
    public static <M extends Container, U extends Screen> void func_216911_a(ContainerType<? extends M> type, IScreenFactory<M, U> factory) {
        FACTORIES.put(type, factory);
    }

    /** The screen for a client container, or null when its type has no factory. */
    @SuppressWarnings("unchecked")
    public static Screen openScreen(Container container, PlayerInventory playerInventory, ITextComponent title) {
        IScreenFactory<Container, ?> factory = (IScreenFactory<Container, ?>) FACTORIES.get(container.getType());
        return factory == null ? null : factory.create(container, playerInventory, title);
    }
}
