/*
 * Loads a named script from the ServerScript folder and runs it on a new adapter thread. The
 * script gets the server, an optional player and arguments, and no block. Messages go to the
 * player when there is one, otherwise to the plugin log.
 */
package net.lanvivex.wzypublic.minescript;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.bukkit.entity.Player;

class ServerScriptRunner {
    
    private Player player;
    private String scriptName;
    private String[] args;
    
    private RubyRuntimeAdapter adapter;
    
    public ServerScriptRunner(String scriptName, Player player, String[] args) {
        this.scriptName = scriptName;
        this.player = player;
        this.args = args;
        adapter = RubyRuntimeAdapter.getAdapter();
    }
    
    public void run() {
        String script;
        try {
            File base = new File(Constants.getPlugin().getDataFolder(), Constants.SERVER_SCRIPT_FOLDER);
            File f = new File(base, scriptName + ".minescript");
            // This is the same canonical-path check as the minescript command. A name that escapes
            // the folder throws, and is reported below as a missing script.
            if (!f.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
                throw new IOException("Script outside of ServerScript folder: " + scriptName);
            }
            StringBuffer sb = new StringBuffer();
            String s;
            BufferedReader br = new BufferedReader(new FileReader(f));
            while ((s = br.readLine()) != null) {
                sb.append(s).append('\n');
            }
            br.close();
            script = sb.toString();
        } catch (IOException e) {
            scriptLog("Can't find script: " + scriptName);
            return;
        }
        
        scriptLog("Running server script: " + scriptName);
        // runScript returns once the thread starts, so the running message is sent before the
        // script runs, and any script errors are reported later by the adapter.
        adapter.runScript(script, Constants.getPlugin().getServer(), player, args, null);
    }
    
    private void scriptLog(String l) {
        if (player == null) {
            Constants.getPlugin().getLogger().info(l);
        } else {
            player.sendMessage(l);
        }
    }
}
