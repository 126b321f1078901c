/*
 * Plugin entry point. On enable it adds the jruby folder to the class path, upgrades the config,
 * initializes Constants and the shared Ruby runtime, registers commands and listeners, loads
 * storage, and runs the onEnable server script. On disable it runs onDisable, saves storage and
 * unregisters listeners. The order matters: Constants must be set before RubyRuntimeAdapter.init,
 * which reads the data folder through it, and the runtime must exist before any script runs.
 */
package net.lanvivex.wzypublic.minescript;

import java.io.File;
import java.io.IOException;

import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public final class Minescript extends JavaPlugin {
    
    /**
     * Executors and listeners live as fields so other classes can reach them; ImsCommandExecutor,
     * for example, reaches imsEventHandler through Constants.getPlugin().
     */
    protected final RunscriptCommandExecutor runscriptCommandExecutor = new RunscriptCommandExecutor();
    protected final ImsCommandExecutor imsCommandExecutor = new ImsCommandExecutor();
    protected final ImsEventHandler imsEventHandler = new ImsEventHandler();
    protected final MinescriptCommandExecutor minescriptCommandExecutor = new MinescriptCommandExecutor();
    @SuppressWarnings("deprecation")
    protected final SpellBookEventHandler spellBookEventHandler = new SpellBookEventHandler();
    
    @Override
    public void onEnable() {
        // put jruby on the classpath
        try {
            // The same jruby folder under the data folder is also used as JRuby home and as a load
            // path in RubyRuntimeAdapter.init.
            ClasspathHacker.addFile(new File(this.getDataFolder(), "jruby"), this.getClassLoader());
        } catch (IOException e) {
            this.getLogger().severe("Can't load jruby! Minescript faild to start.");
            this.getPluginLoader().disablePlugin(this);
            return;
        }
        
        // Runs before Constants.init so the spellbook mark is read from the upgraded config.
        updateConfig();
        
        // init other class
        Constants.init(this);
        RubyRuntimeAdapter.init();
        
        // register
        getCommand("runscript").setExecutor(runscriptCommandExecutor);
        getCommand("ims").setExecutor(imsCommandExecutor);
        getServer().getPluginManager().registerEvents(imsEventHandler, this);
        getCommand("minescript").setExecutor(minescriptCommandExecutor);
        getServer().getPluginManager().registerEvents(spellBookEventHandler, this);
        
        // load storage
        Storage.load(new File(getDataFolder(), Constants.STORAGE_FILE));
        
        // run onEnable script
        new File(getDataFolder(), Constants.SERVER_SCRIPT_FOLDER).mkdirs();
        // The script folder was created just above, so on first start an empty onEnable script is
        // created and then run.
        CheckOnEnableScript();
    }
    
    @Override
    public void onDisable() {
        // ServerScriptRunner hands the script to a new adapter thread, so this call returns
        // without waiting for the script to finish.
        CheckOnDisableScript();
        Storage.save(new File(getDataFolder(), Constants.STORAGE_FILE));
        HandlerList.unregisterAll(this);
    }
    
    /**
     * Creates the onEnable script file if it is missing, then runs it. If creation fails, the
     * warning is logged and the second exists check skips the run.
     */
    private void CheckOnEnableScript() {
        File f = new File(getDataFolder(), Constants.SERVER_SCRIPT_FOLDER + '/' + Constants.ON_ENABLE_SCRIPT_FILE + ".minescript");
        
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                getLogger().warning("Failed to create onEnable script file: " + Constants.ON_ENABLE_SCRIPT_FILE + ".minescript");
            }
        }
        if (f.exists()) {
            // A null player and null args send output to the server log, and the script sees no
            // player and no arguments.
            new ServerScriptRunner(Constants.ON_ENABLE_SCRIPT_FILE, null, null).run();
        }
    }
    
    private void CheckOnDisableScript() {
        File f = new File(getDataFolder(), Constants.SERVER_SCRIPT_FOLDER + '/' + Constants.ON_DISABLE_SCRIPT_FILE + ".minescript");
        
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                getLogger().warning("Failed to create onDisable script file: " + Constants.ON_DISABLE_SCRIPT_FILE + ".minescript");
            }
        }
        if (f.exists()) {
            new ServerScriptRunner(Constants.ON_DISABLE_SCRIPT_FILE, null, null).run();
        }
    }
    
    /**
     * Handles three cases. With no config file, the default is written. A config without a version
     * key is replaced by the default. Any other version mismatch replaces the file but carries
     * over jruby.prepare and spellbook.mark. A matching version leaves the file untouched.
     */
    private void updateConfig() {
        if (!new File(getDataFolder(), "config.yml").exists()) {
            saveDefaultConfig();
            reloadConfig();
        } else if (!getConfig().getString("version", "nil").equals(Constants.CONFIG_VERSION)) {
            if (getConfig().getString("version", "nil").equals("nil")) {
                new File(getDataFolder(), "config.yml").delete();
                saveDefaultConfig();
                reloadConfig();
            } else {
                // keep the user's values across the config upgrade
                int jruby_prepare = getConfig().getInt("jruby.prepare");
                String spellbook_mark = getConfig().getString("spellbook.mark");
                
                new File(getDataFolder(), "config.yml").delete();
                saveDefaultConfig();
                reloadConfig();
                
                // Values read before the delete are written back onto the fresh defaults and
                // saved. If jruby.prepare was absent, getInt gives 0 and that 0 is written.
                getConfig().set("jruby.prepare", jruby_prepare);
                getConfig().set("spellbook.mark", spellbook_mark);
                
                saveConfig();
            }
        }
    }
}
