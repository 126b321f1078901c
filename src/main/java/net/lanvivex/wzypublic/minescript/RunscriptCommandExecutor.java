/*
 * Handles /runscript: with no arguments it returns false so the server shows the usage, else it
 * runs the named script with the sending player (null from the console) and the whole argument
 * array.
 */
package net.lanvivex.wzypublic.minescript;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RunscriptCommandExecutor implements CommandExecutor {
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            return false;
        }
        Player player = (sender instanceof Player) ? (Player)sender : null;
        new ServerScriptRunner(args[0], player, args).run();
        return true;
    }
    
}
