// Stand-in for the game server's API (see README): loads a plug-in jar through its own class loader, enables and disables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;
import org.yaml.snakeyaml.Yaml;

/**
 * loadPlugin builds the plug-in from its jar, and enablePlugin and disablePlugin flip its enabled
 * flag and call its hooks.
 */
public final class JavaPluginLoader implements PluginLoader {
    private final Server server;

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    /** Reads the jar's plugin.yml and creates its main class. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader classLoader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = classLoader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared != null) {
            declared.forEach((name, properties) -> commands.put(name, new PluginCommand((String) properties.get("usage"))));
        }
        JavaPlugin plugin = (JavaPlugin) classLoader.loadClass((String) description.get("main")).getDeclaredConstructor()
                .newInstance();
        plugin.init(server, this, file, classLoader, (String) description.get("name"), commands);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        if (!plugin.enabled) {
            plugin.getLogger().info("Enabling " + plugin.getName());
            plugin.enabled = true;
            try {
                plugin.onEnable();
            } catch (Throwable t) {
                plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        // Listeners stay registered in HandlerList here; in Bukkit, disabling through the plugin
        // manager also unregisters them.
        if (javaPlugin.enabled) {
            javaPlugin.getLogger().info("Disabling " + javaPlugin.getName());
            javaPlugin.enabled = false;
            try {
                javaPlugin.onDisable();
            } catch (Throwable t) {
                javaPlugin.getLogger().log(Level.SEVERE, "Error occurred while disabling " + javaPlugin.getName(), t);
            }
        }
    }
}
