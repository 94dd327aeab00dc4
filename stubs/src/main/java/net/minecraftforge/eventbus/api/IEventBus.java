// Stand-in for Forge 36 (not served here): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Subscribes the object's @SubscribeEvent methods. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls every listener of the event's type or a supertype; true when it ended cancelled. */
    boolean post(Event event);
}
