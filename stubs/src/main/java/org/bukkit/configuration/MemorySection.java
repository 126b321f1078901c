// Stand-in for the game server's API (see README): a section of a configuration; dotted paths reach nested sections.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemorySection {
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

    /** The values of this section; nested sections stay sections. */
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<String, Object>(map);
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object child = map.get(path.substring(0, dot));
        return (child instanceof MemorySection) ? ((MemorySection) child).get(path.substring(dot + 1)) : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return (value == null) ? def : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return (value instanceof Number) ? ((Number) value).intValue() : 0;
    }

    /** Sets a value, making the sections on its path; a map becomes a section, null removes the value. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            if (!(map.get(key) instanceof MemorySection)) {
                map.put(key, new MemorySection());
            }
            ((MemorySection) map.get(key)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else {
            map.put(path, toSection(value));
        }
    }

    protected static Object toSection(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        MemorySection section = new MemorySection();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            section.map.put(String.valueOf(entry.getKey()), toSection(entry.getValue()));
        }
        return section;
    }

    /** This section as plain nested maps. */
    protected Map<String, Object> toMap() {
        Map<String, Object> plain = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            plain.put(entry.getKey(), (value instanceof MemorySection) ? ((MemorySection) value).toMap() : value);
        }
        return plain;
    }
}
