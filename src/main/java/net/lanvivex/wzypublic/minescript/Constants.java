/*
 * Holds fixed names and versions, plus two values set once at startup: the plugin instance and the
 * spellbook mark read from config. init must run before getPlugin or getSpellbookMark return
 * anything other than null.
 */
package net.lanvivex.wzypublic.minescript;

final class Constants {
    public static final String VERSION = "1.0";
    public static final String CONFIG_VERSION = "0.2";
    
    private static String spellbookMark = null;
    private static Minescript plugin = null;
    
    static void init(Minescript minescript) {
        plugin = minescript;
        // The mark is read only here, so a later config change is not seen until init runs again.
        spellbookMark = plugin.getConfig().getString("spellbook.mark");
    }
    
    static Minescript getPlugin() {
        return plugin;
    }
    
    static String getSpellbookMark() {
        return spellbookMark;
    }
    
    public static final String STORAGE_FILE = "storage.yml";
    
    public static final String SERVER_SCRIPT_FOLDER = "ServerScript";
    public static final String ON_ENABLE_SCRIPT_FILE ="onEnable";
    public static final String ON_DISABLE_SCRIPT_FILE ="onDisable";
    
    private Constants() {}
}
