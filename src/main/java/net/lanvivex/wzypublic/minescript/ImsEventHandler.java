/*
 * Tracks active interactive sessions per player and routes chat into them. registerNewIms creates
 * a session, chatEventHandler feeds each chat line to it or ends it on stop, and quitting removes
 * the entry. The map is concurrent because asynchronous chat events can arrive on threads other
 * than the main server thread.
 */
package net.lanvivex.wzypublic.minescript;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ImsEventHandler implements Listener {
    
    private Map<Player, Ims> map = new ConcurrentHashMap<Player, Ims>();
    
    public boolean registerNewIms(Player player) {
        if (map.containsKey(player)) {
            return false;
        }
        Ims ims = new Ims(player);
        map.put(player, ims);
        return true;
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void chatEventHandler(AsyncPlayerChatEvent event) {
        Ims ims = map.get(event.getPlayer());
        if (ims != null) {
            // Cancelling keeps session input out of public chat, and HIGHEST priority lets this
            // run after most other listeners.
            event.setCancelled(true);
            // The match ignores case, so STOP or Stop also ends the session.
            if (event.getMessage().equalsIgnoreCase("stop")) {
                map.remove(event.getPlayer());
                ims.stop();
                event.getPlayer().sendMessage("ims stopped.");
                Constants.getPlugin().getLogger().info("Player: " + event.getPlayer().getName() + " stopped the ims.");
                return;
            }
            ims.newInput(event.getMessage());
        }
    }
    
    @EventHandler
    public void playerQuitEventHandler(PlayerQuitEvent event) {
        map.remove(event.getPlayer());
    }
    
}
