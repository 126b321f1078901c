/*
 * Handles the minescript command, which takes two arguments: an action and a script name. open
 * copies a script file into the held book, save writes the held book's text to a script file, and
 * delete removes a script. All three resolve the name through scriptFile, which adds the
 * .minescript extension and keeps paths inside the ServerScript folder.
 */
package net.lanvivex.wzypublic.minescript;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MinescriptCommandExecutor implements CommandExecutor {
    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Any other argument count, and any unknown action below, returns false so Bukkit prints
        // the usage.
        if (args.length != 2) {
            return false;
        }
        
        if (!(sender instanceof Player)) {
            Constants.getPlugin().getLogger().info("You need to be a player to use this command.");
            return true;
        }
        
        Player player = (Player)sender;
        if (args[0].equalsIgnoreCase("open")) {
            // open
            ItemStack book = player.getItemInHand();
            if (!SpellBook.isBook(book)) {
                player.sendMessage("Please hold a Book&Quill or a Written Book then use the command.");
                return true;
            }
            
            String script = null;
            try {
                File f = scriptFile(args[1]);
                StringBuilder sb = new StringBuilder();
                String s;
                // Each line gets a trailing newline. A name rejected by scriptFile also lands in
                // this catch and is reported as a script that can't be found.
                BufferedReader br = new BufferedReader(new FileReader(f));
                while ((s = br.readLine()) != null) {
                    sb.append(s).append('\n');
                }
                script = sb.toString();
                br.close();
            } catch (IOException e) {
                player.sendMessage("Can't find script: " + args[1]);
                return true;
            }
            // write returns null when the text needs more than 50 pages of four lines, so a script
            // of more than 200 non-empty lines is refused.
            if (SpellBook.write(book, script) == null) {
                player.sendMessage("Something wrong happeend. I'm sorry.");
                return true;
            }
            
        } else if (args[0].equalsIgnoreCase("save")) {
            // save
            try {
                ItemStack book = player.getItemInHand();
                if (!SpellBook.isBook(book)) {
                    player.sendMessage("Please hold a Book&Quill or a Written Book then use the command.");
                    return true;
                }
                // read strips empty lines, so blank lines in the book never reach the file.
                String s = SpellBook.read(book);
                
                File f = scriptFile(args[1]);
                // Any failure in this block, including a name outside the script folder, ends in
                // the generic error message.
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                FileWriter fw = new FileWriter(f);
                fw.write(s);
                fw.flush();
                fw.close();
                
                player.sendMessage("Content wrote into script file: " + args[1] + ".minescript");
            } catch (Exception e) {
                player.sendMessage("Something wrong happeend. I'm sorry.");
                return true;
            }
            
        } else if (args[0].equalsIgnoreCase("delete")) {
            // delete
            boolean deleted;
            try {
                // delete returns false when the file does not exist, so a missing script and a
                // rejected path give the same message.
                deleted = scriptFile(args[1]).delete();
            } catch (IOException e) {
                deleted = false;
            }
            if (!deleted) {
                player.sendMessage("Can't delete script: " + args[1]);
                return true;
            }
            player.sendMessage("Deleted script: " + args[1]);
            
        } else {
            return false;
        }
        
        return true;
    }
    
    /**
     * Builds ServerScript/name.minescript and compares canonical paths. For example, the name
     * ../config resolves outside the folder and throws. The appended separator stops a sibling
     * folder such as ServerScript2 from passing the prefix test.
     */
    private static File scriptFile(String name) throws IOException {
        File base = new File(Constants.getPlugin().getDataFolder(), Constants.SERVER_SCRIPT_FOLDER);
        File f = new File(base, name + ".minescript");
        if (!f.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
            throw new IOException("Script outside of ServerScript folder: " + name);
        }
        return f;
    }
    
}
