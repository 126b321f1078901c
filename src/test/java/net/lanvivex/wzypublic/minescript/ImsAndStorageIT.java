/*
 * Drives a server child process through console lines, starting each test on a fresh folder, to
 * check the interactive Ruby session and the maps scripts keep in Storage. Lines like "as Alice
 * ims" run a command for a player and "chat Alice ..." sends her chat, and each ask waits for the
 * printed answer. The storage test stops the server and starts another on the same folder to check
 * that values persist.
 */
package net.lanvivex.wzypublic.minescript;

import static net.lanvivex.wzypublic.minescript.StandInServer.freshFolder;
import static net.lanvivex.wzypublic.minescript.StandInServer.script;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** /ims sessions and the scripts' Storage, through the stand-in server. */
class ImsAndStorageIT {
    
    @Test
    void imsSessionKeepsLocalsAndEndsOnStopOrQuit() throws Exception {
        try (StandInServer server = new StandInServer(freshFolder())) {
            server.ask("as Alice ims", "[to Alice] ims starts. Enter \"stop\" to stop");
            server.await("[INFO] [Minescript] Player: Alice Started an ims.");
            // A second ims while a session runs must not start another; the next ask returns every
            // line read up to its answer, and none may say ims starts.
            server.send("as Alice ims");
            // Session chat is echoed to the player and evaluated, with the result after =>; x
            // stays defined for the next line, so x * 7 gives 42.
            List<String> lines = server.ask("chat Alice x = 6", "[to Alice] =>6");
            assertTrue(lines.contains("[to Alice] x = 6"));
            assertFalse(lines.stream().anyMatch(line -> line.contains("ims starts")), "a second session started");
            server.ask("chat Alice x * 7", "[to Alice] =>42");
            server.ask("chat Alice player.getName", "[to Alice] =>Alice");
            // Upper-case STOP also ends the session, and none of the session's chat may have been
            // broadcast as a <Alice> line.
            lines = server.ask("chat Alice STOP", "[to Alice] ims stopped.");
            assertFalse(lines.stream().anyMatch(line -> line.startsWith("<Alice>")), "session chat was broadcast");
            server.ask("chat Alice hello", "<Alice> hello");
            // Quitting while a session is open ends it, so the next chat is broadcast again.
            server.send("as Alice ims", "quit Alice");
            server.ask("chat Alice back", "<Alice> back");
            server.stop();
        }
    }
    
    @Test
    void imsShowsRubyErrorsAndRefusesTheConsoleAndArguments() throws Exception {
        try (StandInServer server = new StandInServer(freshFolder())) {
            // The console has no player, so ims is refused.
            server.ask("ims", "[INFO] [Minescript] You need to be a player to use this command.");
            // Any argument after ims makes the command fail and show its usage.
            server.ask("as Alice ims x", "[to Alice] /ims");
            server.send("as Alice ims");
            // A Ruby error goes to the player and the session stays open, as the next line still
            // evaluates to 2.
            server.ask("chat Alice nosuch_method", "[to Alice] org.jruby.exceptions.RaiseException: (NameError) undefined local variable or method `nosuch_method'");
            server.ask("chat Alice 1 + 1", "[to Alice] =>2");
            server.stop();
        }
    }
    
    @Test
    void storageOfScriptsNestedMapsIncludedSurvivesARestart() throws Exception {
        Path dir = freshFolder();
        // Storage.get gives the same map on each run, so the count goes 1, 2 and, after the
        // restart, 3.
        script(dir, "count", "m = Storage.get('visits'); m['n'] = (m['n'] || 0) + 1; player.sendMessage(\"n=#{m['n']}\")\n");
        script(dir, "nest", "m = Storage.get('nest'); m['inner'] ||= {'a' => 1}; player.sendMessage(\"a=#{m['inner']['a']}\")\n");
        try (StandInServer server = new StandInServer(dir)) {
            server.ask("as Alice runscript count", "[to Alice] n=1");
            server.ask("as Alice runscript count", "[to Alice] n=2");
            server.ask("as Alice runscript nest", "[to Alice] a=1");
            server.stop();
        }
        // Stopping the server wrote storage.yml, and it holds the count of 2.
        assertTrue(Files.readString(dir.resolve("plugins/Minescript/storage.yml")).contains("n: 2"));
        try (StandInServer server = new StandInServer(dir)) {
            server.ask("as Alice runscript count", "[to Alice] n=3");
            // The nested hash must come back from the file so that m['inner']['a'] still gives 1.
            server.ask("as Alice runscript nest", "[to Alice] a=1");
            server.stop();
        }
    }
}
