/*
 * Routes chat from players in an interactive session to their Ims instance instead of public chat.
 * registerNewIms starts a session and replaces any earlier one for that player. Every message from
 * a registered player is cancelled and forwarded as input until the player types "stop" in any
 * letter case, which ends and unregisters the session.
 */
package net.lanvivex.wzypublic.minescript;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ImsChatEventHandler implements Listener {
	private HashMap<Player, Ims> map;

	public ImsChatEventHandler() {
		map = new HashMap<Player, Ims>();
	}

	public void registerNewIms(Player player) {
		Ims ims = new Ims(player);
		map.put(player, ims);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void eventHandler(AsyncPlayerChatEvent event) {
		if (map.containsKey(event.getPlayer())) {
			event.setCancelled(true);
			if (event.getMessage().equalsIgnoreCase("stop")) {
				map.remove(event.getPlayer()).stop();
				event.getPlayer().sendMessage("ims stopped.");
				Constants.getPlugin().getLogger()
				.info("Player: " + event.getPlayer().getName()
						+ " stopped the ims.");
				return;
			}
			
			map.get(event.getPlayer()).newInput(event.getMessage());
		}
	}
}
