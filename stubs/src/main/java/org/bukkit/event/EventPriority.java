// Stand-in for the game server's API (see README): the order in which handlers are called, first to last.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, HIGH, HIGHEST
}
