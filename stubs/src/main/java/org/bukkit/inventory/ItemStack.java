// Stand-in for the game server's API (see README): an item; its meta is handed out and taken back as a copy.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private List<String> pages = new ArrayList<String>();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        Pages meta = new Pages();
        meta.setPages(pages);
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        pages = new ArrayList<String>(((BookMeta) meta).getPages());
        return true;
    }

    private static final class Pages implements BookMeta {
        private List<String> pages;

        @Override
        public List<String> getPages() {
            return pages;
        }

        @Override
        public void setPages(List<String> pages) {
            this.pages = new ArrayList<String>(pages);
        }
    }
}
