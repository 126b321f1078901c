// Stand-in for the game server's API (see README): an object whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
