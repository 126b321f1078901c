// Stand-in for the game server's API (see README): the pages of a book.
package org.bukkit.inventory.meta;

import java.util.List;

public interface BookMeta extends ItemMeta {
    List<String> getPages();

    void setPages(List<String> pages);
}
