// Stand-in for the game server's API (see README): the data carried by an item.
package org.bukkit.inventory.meta;

public interface ItemMeta {
}
