// Stand-in for the game server's API (see README): what a player did with the item in hand.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, LEFT_CLICK_AIR
}
