// Stand-in for the game server's API (see README): a player on the server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends CommandSender {
    ItemStack getItemInHand();
}
