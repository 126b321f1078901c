/*
 * Strips the spellbook mark from the front of the book's text and runs the rest on a new adapter
 * thread, with the player and clicked block and no arguments.
 */
package net.lanvivex.wzypublic.minescript;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

class SpellbookScriptRunner {
    
    private Player player;
    private ItemStack spellbook;
    private Block block;
    
    private RubyRuntimeAdapter adapter;
    
    public SpellbookScriptRunner(ItemStack spellbook, Player player, Block block) {
        this.player = player;
        this.spellbook = spellbook;
        this.block = block;
        adapter = RubyRuntimeAdapter.getAdapter();
    }
    
    public void run() {
        String content = SpellBook.read(spellbook);
        // Relies on the caller having checked that the text starts with the mark.
        String script = content.substring(Constants.getSpellbookMark().length());
        adapter.runScript(script, Constants.getPlugin().getServer(), player, null, block);
    }
    
}
