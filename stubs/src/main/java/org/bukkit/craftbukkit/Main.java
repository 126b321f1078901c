// Stand-in for the game server (see README): loads plugins/*.jar, enables them and drives them from console lines.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class Main implements Server, PluginManager {
    private final JavaPluginLoader loader = new JavaPluginLoader(this);
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
    private final CommandSender console = new Console();

    /** Returns when the console says stop or ends, without System.exit, so script threads still running finish. */
    public static void main(String[] args) throws IOException {
        new Main().run(new BufferedReader(new InputStreamReader(System.in)));
    }

    private void run(BufferedReader in) throws IOException {
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : (jars == null) ? new File[0] : jars) {
            try {
                plugins.add(loader.loadPlugin(jar));
            } catch (Exception e) {
                System.out.println("[SEVERE] [Server] Could not load " + jar + ": " + e);
            }
        }
        for (JavaPlugin plugin : plugins) {
            loader.enablePlugin(plugin);
        }
        System.out.println("[INFO] [Server] Done");
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                try {
                    handle(line.trim());
                } catch (RuntimeException e) {
                    System.out.println("[SEVERE] [Server] " + e);
                }
            }
        }
        for (JavaPlugin plugin : plugins) {
            loader.disablePlugin(plugin);
        }
        System.out.println("[INFO] [Server] Stopped");
    }

    private void handle(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
        case "as":
            dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
            break;
        case "chat":
            // A real server fires this chat event off the main thread as the player's chat
            // arrives; here it runs on the console-reading thread, and the stub prints the
            // broadcast itself unless a handler cancelled it.
            AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player(words[1]), line.split("\\s+", 3)[2]);
            HandlerList.call(chat);
            if (!chat.isCancelled()) {
                System.out.println("<" + words[1] + "> " + chat.getMessage());
            }
            break;
        case "hold":
            player(words[1]).hand = new ItemStack(Material.valueOf(words[2]));
            break;
        case "click":
            Block block = (words.length > 2) ? new StandInBlock(Material.valueOf(words[2])) : null;
            HandlerList.call(new PlayerInteractEvent(player(words[1]),
                    (block == null) ? Action.LEFT_CLICK_AIR : Action.LEFT_CLICK_BLOCK, player(words[1]).hand, block));
            break;
        case "op":
            player(words[1]).op = true;
            break;
        case "quit":
            HandlerList.call(new PlayerQuitEvent(player(words[1])));
            break;
        default:
            dispatch(console, words);
        }
    }

    private void dispatch(CommandSender sender, String[] words) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null && plugin.isEnabled()) {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command: " + words[0]);
    }

    /** Players exist from their first mention. */
    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        HandlerList.register(listener, plugin);
    }

    public static class Console implements CommandSender {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    }

    /** Has every permission once op, none before. */
    public static class StandInPlayer implements Player {
        private final String name;
        private boolean op;
        private ItemStack hand;

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[to " + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // Permission here is just op; on a real server permissions can be granted without op,
            // and some default to true for every player.
            return op;
        }

        @Override
        public ItemStack getItemInHand() {
            return hand;
        }
    }

    public static class StandInBlock implements Block {
        private final Material type;

        StandInBlock(Material type) {
            this.type = type;
        }

        @Override
        public Material getType() {
            return type;
        }
    }
}
