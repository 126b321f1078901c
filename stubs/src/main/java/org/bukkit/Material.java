// Stand-in for the game server's API (see README): the kinds of items and blocks that the plug-in and its console use.
package org.bukkit;

public enum Material {
    STONE, BOOK_AND_QUILL, WRITTEN_BOOK
}
