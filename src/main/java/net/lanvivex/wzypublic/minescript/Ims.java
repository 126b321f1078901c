/*
 * Runs one player's interactive Ruby session. The constructor prepares a fresh adapter with the
 * server and player bound. Each chat line is echoed, then evaluated in that same scope so its
 * variables persist, and the result or the Ruby error is sent back.
 */
package net.lanvivex.wzypublic.minescript;

import org.bukkit.entity.Player;
import org.jruby.exceptions.RaiseException;

class Ims {
    private Player player;
    private RubyRuntimeAdapter adapter;
    
    public Ims(Player p) {
        player = p;
        adapter = RubyRuntimeAdapter.getAdapter();
        adapter.preScript(Constants.getPlugin().getServer(), player, null, null);
    }
    
    public void newInput(String s) {
        player.sendMessage(s);
        try {
            player.sendMessage("=>" + adapter.evalScript(s + '\n').toString());
        } catch (RaiseException e) {
            player.sendMessage(e.toString());
        }
    }
    
    public void stop() {
        if (adapter != null) {
            adapter= null;
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        stop();
    }
}
