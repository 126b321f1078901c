// Stand-in for the game server's API (see README): a plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
