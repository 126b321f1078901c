/*
 * Handles the ims command by asking the plugin's chat listener to start a session for the sending
 * player.
 */
package net.lanvivex.wzypublic.minescript;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ImsCommandExecutor implements CommandExecutor {
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Returning false makes Bukkit show the command's usage, because the command takes no
        // arguments.
        if (args.length > 0) {
            return false;
        }
        if (!(sender instanceof Player)) {
            Constants.getPlugin().getLogger().info("You need to be a player to use this command.");
            return true;
        }
        // registerNewIms returns false when the player already has a session, so a second ims
        // command sends no reply.
        if (Constants.getPlugin().imsEventHandler.registerNewIms((Player)sender)) {
            sender.sendMessage("ims starts. Enter \"stop\" to stop");
            Constants.getPlugin().getLogger().info("Player: " + sender.getName() + " Started an ims.");
        }
        return true;
    }
    
}
