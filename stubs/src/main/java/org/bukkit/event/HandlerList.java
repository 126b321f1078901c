// Stand-in for the game server's API (see README): the plug-ins' event handlers, called by priority.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;

/**
 * One static list, sorted by priority after each register, holds every registered handler; call
 * picks handlers by parameter type.
 */
public class HandlerList {
    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    private static final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    public static void register(Listener listener, Plugin plugin) {
        // Only public methods are found here; Bukkit also registers non-public @EventHandler
        // methods of the listener's own class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method, annotation.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public static void unregisterAll(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    public static void call(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    System.out.println("[SEVERE] [Server] Could not pass event: " + e.getCause());
                } catch (IllegalAccessException e) {
                    System.out.println("[SEVERE] [Server] Could not pass event: " + e);
                }
            }
        }
    }
}
