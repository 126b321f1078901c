/*
 * Keeps script data in memory as a map of named sections, each a map of values, and persists it as
 * YAML. Scripts reach the data through get, which creates an empty section for an unknown name.
 * load fills the map from the file at enable, and save writes each section back at disable.
 */
package net.lanvivex.wzypublic.minescript;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.YamlConfiguration;

public final class Storage {
    
    private static Map<String, Map<String, Object>> storage = new HashMap<String, Map<String, Object>>();
    
    public static synchronized Map<String, Object> get(String key) {
        if (!storage.containsKey(key)) {
            storage.put(key, new HashMap<String, Object>());
        }
        return storage.get(key);
    }
    
    @SuppressWarnings("unchecked")
    protected static synchronized void load(File file) {
        YamlConfiguration storageFile = YamlConfiguration.loadConfiguration(file);
        Map<String, Object> all = storageFile.getValues(false);
        for (String key: all.keySet()) {
            // Top-level entries are cast to sections, and convert turns each one into nested plain
            // maps.
            storage.put(key, convert((MemorySection)all.get(key)));
        }
    }
    
    private static Map<String, Object> convert(MemorySection ms) {
        Map<String, Object> root = ms.getValues(false);
        for (String key: root.keySet()) {
            if (root.get(key) instanceof MemorySection) {
                // Nested sections are converted recursively, so scripts get plain maps rather than
                // configuration sections.
                root.put(key, convert((MemorySection)root.get(key)));
            }
        }
        return root;
    }
    
    public static synchronized void save(File file) {
        // The existing file is loaded first, so top-level keys that are no longer in memory stay
        // in the saved file.
        YamlConfiguration storageFile = YamlConfiguration.loadConfiguration(file);
        for (String s: storage.keySet()) {
            storageFile.set(s, storage.get(s));
        }
        try {
            storageFile.save(file);
        } catch (IOException e) {
            Constants.getPlugin().getLogger().severe("[Storage] Failed to save storage to file: " + file.getName());
        }
    }
    
    private Storage() {}
    
}
