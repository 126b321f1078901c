// Stand-in for the game server's API (see README): the base class of a plug-in, set up by JavaPluginLoader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;

/**
 * Plug-in base whose fields are all set once by init, called from the loader.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginLoader loader;
    private File file;
    private ClassLoader classLoader;
    private String name;
    private Map<String, PluginCommand> commands;
    private Logger logger;
    private FileConfiguration config;
    boolean enabled;

    final void init(Server server, PluginLoader loader, File file, ClassLoader classLoader, String name,
            Map<String, PluginCommand> commands) {
        this.server = server;
        this.loader = loader;
        this.file = file;
        this.classLoader = classLoader;
        this.name = name;
        this.commands = commands;
        logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getName() {
        return name;
    }

    public final Server getServer() {
        return server;
    }

    public final PluginLoader getPluginLoader() {
        return loader;
    }

    protected final ClassLoader getClassLoader() {
        return classLoader;
    }

    /** plugins/<name> */
    public final File getDataFolder() {
        // Bukkit puts this folder beside the plug-in's jar; here it is under the working
        // directory.
        return new File("plugins", name);
    }

    public final Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Unlike Bukkit, the jar's own config.yml is not set as defaults, so keys absent from the
        // file read as missing.
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }

    /** Copies config.yml out of the plug-in's jar when the data folder has none. */
    public void saveDefaultConfig() {
        File target = new File(getDataFolder(), "config.yml");
        if (target.exists()) {
            return;
        }
        getDataFolder().mkdirs();
        // A jar without config.yml only logs an error here, where Bukkit throws
        // IllegalArgumentException.
        try (InputStream in = new URL("jar:" + file.toURI() + "!/config.yml").openStream()) {
            Files.copy(in, target.toPath());
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }
}
