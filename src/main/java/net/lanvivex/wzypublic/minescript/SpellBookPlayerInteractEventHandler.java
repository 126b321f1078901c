/*
 * Runs a book's script as a spell when a player with permission left-clicks with it, in the air or
 * on a block.
 */
package net.lanvivex.wzypublic.minescript;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class SpellBookPlayerInteractEventHandler implements Listener {
	@EventHandler(priority = EventPriority.HIGH)
	public void eventHandler(PlayerInteractEvent event) {
		if ((event.getAction() != Action.LEFT_CLICK_AIR)
				&& (event.getAction() != Action.LEFT_CLICK_BLOCK))
			return;

		if(!Book.isBook(event.getItem()))
			return;
		String script = Book.read(event.getItem());
		// Only books whose text begins with the spellbook mark count, and read cannot return null
		// here because isBook was checked first.
		if (script.indexOf(Constants.getSpellbookMark()) != 0)
			return;

		if(!event.getPlayer().hasPermission("minescript.spellbook")) {
			event.getPlayer().sendMessage("You don't have enough power(permission) to use a spellbook");
			return;
		}
		
		// Cancelling stops the normal left-click effect, and the clicked block, which is null for
		// a click in the air, is passed to the runner.
		event.setCancelled(true);
		new SpellbookScriptRunner(event.getItem(), event.getPlayer(), event.getClickedBlock()).run();
	}

}
