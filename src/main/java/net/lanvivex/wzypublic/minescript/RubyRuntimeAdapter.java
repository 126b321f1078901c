/*
 * Wraps one JRuby runtime shared by the whole plugin, while each adapter instance keeps its own
 * variable scope, so locals persist between evalScript calls on the same adapter. runScript stores
 * its inputs and starts the adapter as a thread. That thread binds server, player, args and block
 * through preScript, then evaluates the script.
 */
package net.lanvivex.wzypublic.minescript;

import java.util.List;

import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.jruby.Ruby;
import org.jruby.RubyInstanceConfig;
import org.jruby.exceptions.RaiseException;
import org.jruby.parser.StaticScope;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.runtime.scope.ManyVarsDynamicScope;

public class RubyRuntimeAdapter extends Thread {
    
    private static Ruby ruby = null;
    private static StaticScope staticScope = null;
    /**
     * Built at construction from the static scope captured by init, so adapters must be created
     * only after init.
     */
    private DynamicScope scope = new ManyVarsDynamicScope(staticScope);
    
    static void init() {
        
        RubyInstanceConfig config = new RubyInstanceConfig();
        config.setJRubyHome(Constants.getPlugin().getDataFolder().getPath() + "/jruby/META-INF/jruby.home");
        List<String> lp = config.getLoadPaths();
        lp.add(Constants.getPlugin().getDataFolder().getPath() + "/jruby");
        lp.add(Constants.getPlugin().getDataFolder().getPath() + "/" + Constants.SERVER_SCRIPT_FOLDER);
        lp.add(".");
        lp.add("./plugins");
        config.setLoadPaths(lp);
        // The plugin's class loader lets Ruby code reach plugin classes such as Passer and
        // Storage.
        config.setLoader(Constants.getPlugin().getClass().getClassLoader());
        
        ruby = Ruby.newInstance(config);
        
        // init static scope
        staticScope = ruby.getCurrentContext().getCurrentScope().getStaticScope();
    }
    
    // factory
    public static RubyRuntimeAdapter getAdapter() {
        return new RubyRuntimeAdapter();
    }
    
    private RubyRuntimeAdapter() {
        super("RubyRuntimeAdapter");
    }
    
    public IRubyObject evalScript(String script) {
        return ruby.evalScriptlet(script, scope);
    }
    
    private String script;
    private Server server;
    private Player player;
    private String[] args;
    private Block block;
    
    public void runScript(String script, Server server, Player player, String[] args, Block block) {
        this.script = script;
        this.server = server;
        this.player = player;
        this.args = args;
        this.block = block;
        // A Thread can be started only once, so each adapter serves a single runScript call, and
        // the caller returns at once.
        start();
    }
    
    public void preScript(Server server, Player player, String[] args, Block block) {
        // Imports Storage so scripts can use its short name.
        evalScript("require 'java'\nrequire 'craftbukkit.jar'\nrequire 'minescript.jar'\n");
        evalScript("java_import Java::Net.lanvivex.wzypublic.minescript.Storage\n");
        Passer.pass(this, server, player, args, block);
    }
    
    @Override
    public void run() {
        preScript(server, player, args, block);
        try {
            evalScript(script);
        } catch (RaiseException e) {
            scriptLog("Script Exception: " + e);
        }
    }
    
    private void scriptLog(String l) {
        if (player == null) {
            Constants.getPlugin().getLogger().info(l);
        } else {
            player.sendMessage(l);
        }
    }
}
