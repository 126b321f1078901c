// Stand-in for the game server's API (see README): enables and disables plug-ins.
package org.bukkit.plugin;

public interface PluginLoader {
    void disablePlugin(Plugin plugin);
}
