/*
 * Tests SpellBook's conversion between script text and book pages: write drops blank lines, puts
 * four lines on each page, returns the same book and refuses more than fifty pages, while read
 * joins pages back without blank lines.
 */
package net.lanvivex.wzypublic.minescript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;

class SpellBookTest {
    
    private static List<String> pages(ItemStack book) {
        return ((BookMeta)book.getItemMeta()).getPages();
    }
    
    @Test
    void writeDropsBlankLinesAndFillsPagesOfFourLines() {
        ItemStack book = new ItemStack(Material.BOOK_AND_QUILL);
        assertSame(book, SpellBook.write(book, "1\n\n2\n3\n4\n5\n\n\n6\n7\n8\n9"));
        // Twelve lines minus three blank leave nine: pages 1 to 4, 5 to 8 and 9, each line ending
        // in a newline.
        assertEquals(List.of("1\n2\n3\n4\n", "5\n6\n7\n8\n", "9\n"), pages(book));
    }
    
    @Test
    void writeOfMoreThanFiftyPagesGivesNullAndLeavesTheBook() {
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        assertNotNull(SpellBook.write(book, "x\n".repeat(50 * 4)));
        assertEquals(50, pages(book).size());
        // 201 lines need 51 pages, one past the limit, so write gives null and page 50 still holds
        // the x lines.
        assertNull(SpellBook.write(book, "y\n".repeat(50 * 4 + 1)));
        assertEquals("x\n".repeat(4), pages(book).get(49));
    }
    
    @Test
    void readJoinsPagesWithoutBlankLines() {
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        BookMeta meta = (BookMeta)book.getItemMeta();
        meta.setPages(List.of("a\n\nb", "", "c\n"));
        book.setItemMeta(meta);
        assertEquals("a\nb\nc\n", SpellBook.read(book));
    }
}
