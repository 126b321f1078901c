// Stand-in for the game server's API (see README): something that happened, handed to the listeners.
package org.bukkit.event;

public abstract class Event {
}
