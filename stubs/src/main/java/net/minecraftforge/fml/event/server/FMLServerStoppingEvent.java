// Stand-in for Forge 36 (not served here): posted on the game bus as the server stops.
package net.minecraftforge.fml.event.server;

import net.minecraftforge.eventbus.api.Event;

public class FMLServerStoppingEvent extends Event {
}
