// Stand-in for Forge 36 (not served here): fired on each mod bus while the host fills the registries.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class RegistryEvent extends Event {

    public static class Register extends RegistryEvent {
    }
}
