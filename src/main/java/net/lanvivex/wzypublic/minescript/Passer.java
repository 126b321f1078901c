/*
 * Hands Java objects into a Ruby scope. pass stores each value in a static field, then evaluates a
 * Ruby assignment that calls the matching getter. Each getter returns the value and clears the
 * field, so nothing is left over for the next script. pass is synchronized so two adapters binding
 * at once cannot read each other's values.
 */
package net.lanvivex.wzypublic.minescript;

import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public final class Passer {
    
    private Passer() {
    }
    
    private static Player player = null;
    
    public static Player getPlayer() {
        Player temp = player;
        player = null;
        return temp;
    }
    
    private static Server server = null;
    
    public static Server getServer() {
        Server temp = server;
        server = null;
        return temp;
    }
    
    private static String[] args = null;
    
    private static void setArgs(String[] argv) {
        // The first element is dropped. For example, {"greet", "Bob"} becomes {"Bob"}, and an
        // array of length 0 or 1 becomes null.
        if ((argv == null) || (argv.length <= 1)) {
            args = null;
        } else {
            args = new String[argv.length - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = argv[i + 1];
            }
        }
    }
    
    public static String[] getArgs() {
        String[] temp = args;
        args = null;
        return temp;
    }
    
    private static Block block = null;
    
    public static Block getBlock() {
        Block temp = block;
        block = null;
        return temp;
    }
    
    public static synchronized void pass(RubyRuntimeAdapter adapter, Server server, Player player, String[] args,
            Block block) {
        Passer.server = server;
        // The Ruby local named server is assigned by calling back into getServer, which clears the
        // field again.
        adapter.evalScript("server=Java::Net.lanvivex.wzypublic.minescript.Passer.getServer\n");
        
        Passer.player = player;
        adapter.evalScript("player=Java::Net.lanvivex.wzypublic.minescript.Passer.getPlayer\n");
        
        setArgs(args);
        adapter.evalScript("args=Java::Net.lanvivex.wzypublic.minescript.Passer.getArgs\n");
        
        Passer.block = block;
        adapter.evalScript("block=Java::Net.lanvivex.wzypublic.minescript.Passer.getBlock\n");
    }
    
}
