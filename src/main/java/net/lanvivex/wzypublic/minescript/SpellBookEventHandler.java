/*
 * Turns a left click with a book into a spell. If the book text starts with the configured mark
 * and the player has the minescript.spellbook permission, the click is cancelled and the book's
 * script runs with the clicked block, which is null for clicks in the air.
 */
package net.lanvivex.wzypublic.minescript;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

@SuppressWarnings("deprecation")
public class SpellBookEventHandler implements Listener {
    
    @EventHandler(priority = EventPriority.HIGH)
    public void playerInteractEventHandler(PlayerInteractEvent event) {
        // only left clicks with a book
        if ((event.getAction() != Action.LEFT_CLICK_AIR) && (event.getAction() != Action.LEFT_CLICK_BLOCK)) {
            return;
        }
        if (!SpellBook.isBook(event.getItem())) {
            return;
        }
        
        String script = SpellBook.read(event.getItem());
        
        // indexOf must be exactly 0, so the mark has to begin the first non-empty line of the
        // book.
        if ((script.indexOf(Constants.getSpellbookMark()) != 0)) {
            return;
        }
        
        if (!event.getPlayer().hasPermission("minescript.spellbook")) {
            event.getPlayer().sendMessage("You don't have enough power(permission) to use a spellbook");
            return;
        }
        
        event.setCancelled(true);
        new SpellbookScriptRunner(event.getItem(), event.getPlayer(), event.getClickedBlock()).run();
    }
}
