/*
 * Converts between book items and script text. read joins the pages with newlines and drops empty
 * lines. write drops empty lines, splits the text into pages of at most four lines, stores them in
 * the book, and refuses more than 50 pages. Only Book&Quill and Written Book items are accepted.
 */
package net.lanvivex.wzypublic.minescript;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

class SpellBook {
    
    private static final int MAX_LINE_PER_PAGE = 4;
    private static final int MAX_PAGE = 50;
    
    private SpellBook() {
    }
    
    public static boolean isBook(ItemStack book) {
        if (book == null) {
            return false;
        }
        if ((book.getType() == Material.BOOK_AND_QUILL) || (book.getType() == Material.WRITTEN_BOOK)) {
            return true;
        } else {
            return false;
        }
    }
    
    @SuppressWarnings("deprecation")
    static String read(ItemStack book) {
        if (!isBook(book)) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        BookMeta bookMeta = (BookMeta) book.getItemMeta();
        for (String s : bookMeta.getPages()) {
            sb.append(s).append('\n');
        }
        
        return removeEmptyLines(sb.toString());
    }
    
    @SuppressWarnings("deprecation")
    static ItemStack write(ItemStack book, String content) {
        if (!isBook(book)) {
            return null;
        }
        content = removeEmptyLines(content);
        final ArrayList<String> pages = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new StringReader(content));
            String line = reader.readLine();
            StringBuffer sb = new StringBuffer();
            int lineCount = 0; // 4 lines per page
            // The else branch closes a full page without reading, so the line already held goes
            // onto the next page. For example, six lines give pages of four and two, eight lines
            // give two full pages, and empty text gives one empty page.
            while (line != null) {
                if (lineCount < MAX_LINE_PER_PAGE) {
                    line = line + "\n";
                    sb.append(line);
                    lineCount++;
                    line = reader.readLine();
                } else {
                    lineCount = 0;
                    pages.add(sb.toString());
                    sb = new StringBuffer();
                }
            }
            pages.add(sb.toString());
        } catch (IOException e) {
            // not expected when reading from a StringReader
            return null;
        }
        // Checked after splitting: 200 lines fit, while 201 lines make 51 pages and return null
        // with the book left unchanged.
        if (pages.size() > MAX_PAGE) {
            return null;
        }
        BookMeta bookMeta = (BookMeta) book.getItemMeta();
        bookMeta.setPages(pages);
        book.setItemMeta(bookMeta);
        return book;
    }
    
    private static String removeEmptyLines(String str) {
        StringBuffer sb = new StringBuffer();
        // split drops trailing empty strings and the loop skips inner ones, so every kept line
        // ends with exactly one newline. For example, "a\n\nb" becomes "a\nb\n". Lines of only
        // spaces are kept.
        for(String s: str.split("\n")) {
            if (s.length() > 0) {
                sb.append(s+"\n");
            }
        }
        return sb.toString();
    }
    
}
