/*
 * Starts the server process on a fresh folder, writes scripts under
 * plugins/Minescript/ServerScript, and drives a player named Alice through console lines: hold
 * sets her item in hand, as runs a command for her, click fires a left click on a block or in the
 * air, and op grants her every permission. Each test checks the lines printed back and, where
 * files change, the files on disk.
 */
package net.lanvivex.wzypublic.minescript;

import static net.lanvivex.wzypublic.minescript.StandInServer.freshFolder;
import static net.lanvivex.wzypublic.minescript.StandInServer.script;
import static net.lanvivex.wzypublic.minescript.StandInServer.scriptFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** /minescript open, save, delete and spellbooks, through the stand-in server. */
class MinescriptIT {
    
    /**
     * The first line is the default spellbook mark from config.yml; block is nil when the click
     * hits air, so the script prints cast on air.
     */
    private static final String SPELL = "#spellbook\nplayer.sendMessage(\"cast on #{block ? block.getType : 'air'}\")\n";
    
    @Test
    void openThenSaveCopiesTheScriptWithoutBlankLines() throws Exception {
        Path dir = freshFolder();
        // Single and repeated blank lines are dropped on the way into the book, so the saved copy
        // has just the five assignments.
        script(dir, "spell", "a = 1\n\nb = 2\nc = 3\n\n\nd = 4\ne = 5\n");
        try (StandInServer server = new StandInServer(dir)) {
            // Both a writable and a signed book must work for open and then save.
            for (String book : new String[] { "BOOK_AND_QUILL", "WRITTEN_BOOK" }) {
                server.send("hold Alice " + book, "as Alice minescript open spell");
                server.ask("as Alice minescript save copy" + book, "[to Alice] Content wrote into script file: copy" + book + ".minescript");
                assertEquals("a = 1\nb = 2\nc = 3\nd = 4\ne = 5\n", Files.readString(scriptFile(dir, "copy" + book)));
            }
            server.stop();
        }
    }
    
    @Test
    void deleteRemovesOnlyScriptsInTheScriptFolder() throws Exception {
        Path dir = freshFolder();
        script(dir, "copy", "x\n");
        // A script file beside ServerScript rather than inside it, to check that a name with ../
        // cannot reach it.
        Path outside = dir.resolve("plugins/Minescript/x.minescript");
        Files.writeString(outside, "x\n");
        try (StandInServer server = new StandInServer(dir)) {
            server.ask("as Alice minescript delete copy", "[to Alice] Deleted script: copy");
            assertFalse(Files.exists(scriptFile(dir, "copy")));
            // Deleting a script that is already gone fails with the same message as a path outside
            // the folder.
            server.ask("as Alice minescript delete copy", "[to Alice] Can't delete script: copy");
            server.ask("as Alice minescript delete ../x", "[to Alice] Can't delete script: ../x");
            assertTrue(Files.exists(outside));
            server.stop();
        }
    }
    
    @Test
    void minescriptRefusesWrongUse() throws Exception {
        Path dir = freshFolder();
        script(dir, "spell", SPELL);
        try (StandInServer server = new StandInServer(dir)) {
            server.send("hold Alice STONE");
            // The script exists, so this refusal comes from the stone in hand.
            server.ask("as Alice minescript open spell", "[to Alice] Please hold a Book&Quill or a Written Book then use the command.");
            server.send("hold Alice BOOK_AND_QUILL");
            server.ask("as Alice minescript open nosuch", "[to Alice] Can't find script: nosuch");
            // An unknown subcommand or a missing script name makes the command show its usage.
            server.ask("as Alice minescript copy spell", "[to Alice] /minescript <open|save|delete> <script>");
            server.ask("as Alice minescript open", "[to Alice] /minescript <open|save|delete> <script>");
            server.ask("minescript open spell", "[INFO] [Minescript] You need to be a player to use this command.");
            server.stop();
        }
    }
    
    @Test
    void spellbookCastsOnTheClickedBlockOrInTheAir() throws Exception {
        Path dir = freshFolder();
        script(dir, "spell", SPELL);
        try (StandInServer server = new StandInServer(dir)) {
            // op gives Alice the spellbook permission; a click naming a material is a block click,
            // and one without is a click in the air.
            server.send("op Alice", "hold Alice BOOK_AND_QUILL", "as Alice minescript open spell");
            server.ask("click Alice STONE", "[to Alice] cast on STONE");
            server.ask("click Alice", "[to Alice] cast on air");
            server.stop();
        }
    }
    
    @Test
    void spellbookNeedsThePermissionAndTheMark() throws Exception {
        Path dir = freshFolder();
        script(dir, "spell", SPELL);
        script(dir, "plain", "player.sendMessage('plain ran')\n");
        try (StandInServer server = new StandInServer(dir)) {
            server.send("hold Alice BOOK_AND_QUILL", "as Alice minescript open spell");
            // The mark alone is not enough without the permission.
            server.ask("click Alice STONE", "[to Alice] You don't have enough power(permission) to use a spellbook");
            server.send("op Alice", "as Alice minescript open plain", "click Alice STONE");
            server.send("hold Alice STONE", "click Alice STONE");
            server.send("hold Alice BOOK_AND_QUILL", "as Alice minescript open spell");
            // The only line read since the last ask must be this cast, which proves the clicks
            // with the unmarked book and with stone in hand printed nothing.
            assertEquals(List.of("[to Alice] cast on STONE"), server.ask("click Alice STONE", "[to Alice] cast on STONE"));
            server.stop();
        }
    }
}
