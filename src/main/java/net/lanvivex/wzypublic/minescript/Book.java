/*
 * Converts between book items and plain text for the scripting code. read joins every page into
 * newline-separated text, and write splits text back into pages of at most four lines and stores
 * them on the item. Both directions drop empty lines through removeEmptyLine, so blank lines never
 * survive a round trip. isBook is the shared guard, and read and write return null for any other
 * item.
 */
package net.lanvivex.wzypublic.minescript;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

class Book {
	private static final int MAX_LINE_PER_PAGE = 4;
	private static final int MAX_PAGE = 50;
	public static boolean isBook(ItemStack book) {
		if (book == null)
			return false;
		if (!(book.getType() == Material.BOOK_AND_QUILL || book
				.getType() == Material.WRITTEN_BOOK))
			return false;
		return true;
	}

	static String read(ItemStack book) {
		if (!isBook(book))
			return null;
		StringBuffer sb = new StringBuffer();
		BookMeta bookMeta = (BookMeta) book.getItemMeta();
		for (String s : bookMeta.getPages()) {
			sb.append(s).append('\n');
		}
		return removeEmptyLine(sb.toString());
	}

	static ItemStack write(ItemStack book, String content) {
		if (!isBook(book))
			return null;
		content = removeEmptyLine(content);
		ArrayList<String> pages = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new StringReader(content));
			String line = reader.readLine();
			StringBuffer sb = new StringBuffer();
			int lineCount = 0;
			// Split the content into pages of at most MAX_LINE_PER_PAGE lines
			while (line != null) {
				// A full page is flushed without reading the next line, so that line starts the
				// new page; nine lines give pages of 4, 4 and 1, and eight lines give exactly two
				// pages.
				if (lineCount >= MAX_LINE_PER_PAGE) {
					lineCount = 0;
					pages.add(sb.toString());
					sb = new StringBuffer();
				} else {
					line += "\n";
					sb.append(line);
					++lineCount;
					line = reader.readLine();
				}
			}
			// The last page is always added, so empty content still produces one empty page.
			pages.add(sb.toString());
		} catch (IOException e) {
			return null;
		}
		// More than 50 pages returns null before the item meta is touched, which leaves the book
		// unchanged.
		if (pages.size() > MAX_PAGE)
			return null;
		BookMeta bookMeta = (BookMeta) book.getItemMeta();
		bookMeta.setPages(pages);
		book.setItemMeta(bookMeta);
		return book;
	}
	
	private static String removeEmptyLine(String str) {
		StringBuffer sb = new StringBuffer();
		for(String s : str.split("\n")) {
			if(s.length()>0)
				sb.append(s+"\n");
		}
		return sb.toString();
	}
	private Book() {
	}
}
