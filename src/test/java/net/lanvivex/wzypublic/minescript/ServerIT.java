/*
 * Starts the server as a child process on a fresh folder and reads its console output to check the
 * plug-in's start, stop and /runscript. The tests cover the config.yml and onEnable script written
 * on first start, the enable and disable scripts and the storage file written on stop, a start
 * without the jruby folder, a config of another version replaced with its user values kept, and
 * /runscript's arguments, players and errors.
 */
package net.lanvivex.wzypublic.minescript;

import static net.lanvivex.wzypublic.minescript.StandInServer.freshFolder;
import static net.lanvivex.wzypublic.minescript.StandInServer.script;
import static net.lanvivex.wzypublic.minescript.StandInServer.scriptFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** Start, config upgrade, stop and /runscript, through the stand-in server. */
class ServerIT {
    
    @Test
    void enableWritesConfigAndCreatesOnEnableScript() throws Exception {
        Path dir = freshFolder();
        try (StandInServer server = new StandInServer(dir)) {
            // On a fresh folder, enabling creates the onEnable script and then runs it, which logs
            // this line.
            server.await("[INFO] [Minescript] Running server script: onEnable");
            YamlConfiguration config = YamlConfiguration.loadConfiguration(dir.resolve("plugins/Minescript/config.yml").toFile());
            assertEquals(Constants.CONFIG_VERSION, config.getString("version"));
            assertEquals("#spellbook", config.getString("spellbook.mark"));
            assertTrue(Files.exists(scriptFile(dir, "onEnable")));
            server.stop();
        }
    }
    
    @Test
    void enableAndDisableRunTheirScriptsAndDisableSavesStorage() throws Exception {
        Path dir = freshFolder();
        // Scripts run at enable have no player, so player.inspect prints nil.
        script(dir, "onEnable", "puts 'enabled with player=' + player.inspect\n");
        script(dir, "onDisable", "puts 'disabled'\n");
        try (StandInServer server = new StandInServer(dir)) {
            server.await("enabled with player=nil");
            server.stop();
            // The disable script's output is still read after stop, from lines queued before the
            // process ended.
            server.await("disabled");
        }
        assertTrue(Files.exists(dir.resolve("plugins/Minescript/storage.yml")));
    }
    
    @Test
    void withoutJrubyThePluginIsDisabledAndTheServerRuns() throws Exception {
        Path dir = freshFolder();
        // With the jruby link removed, enabling fails and the plug-in is disabled, so the server
        // answers its command as unknown.
        Files.delete(dir.resolve("plugins/Minescript/jruby"));
        try (StandInServer server = new StandInServer(dir)) {
            server.await("[SEVERE] [Minescript] Can't load jruby! Minescript faild to start.");
            server.ask("runscript x", "Unknown command: runscript");
            server.stop();
        }
    }
    
    @Test
    void configOfAnotherVersionIsReplacedKeepingTheUsersValues() throws Exception {
        Path dir = freshFolder();
        Path file = dir.resolve("plugins/Minescript/config.yml");
        // A config at version 0.1 with custom prepare and mark values; after one start and stop it
        // is at 0.2 with both values kept.
        Files.writeString(file, "version: '0.1'\njruby:\n  prepare: 3\nspellbook:\n  mark: '#custom'\n");
        try (StandInServer server = new StandInServer(dir)) {
            server.stop();
        }
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file.toFile());
        assertEquals("0.2", config.getString("version"));
        assertEquals(3, config.getInt("jruby.prepare"));
        assertEquals("#custom", config.getString("spellbook.mark"));
    }
    
    @Test
    void runscriptPassesArgsAndPlayer() throws Exception {
        Path dir = freshFolder();
        script(dir, "hello", "msg = \"args=#{args.to_a.join(',')} player=#{player && player.getName}\"\n"
                + "player ? player.sendMessage(msg) : puts(msg)\n");
        try (StandInServer server = new StandInServer(dir)) {
            // Words after the script name reach the script as args, and the sender as player.
            server.ask("as Alice runscript hello a b", "[to Alice] args=a,b player=Alice");
            // From the console the run is logged, player is nil and args is empty, so the script
            // prints args= player= with nothing after either.
            server.ask("runscript hello", "[INFO] [Minescript] Running server script: hello");
            server.await("args= player=");
            server.stop();
        }
    }
    
    @Test
    void runscriptRefusesMissingAndOutsideScriptsAndShowsRubyErrors() throws Exception {
        Path dir = freshFolder();
        script(dir, "broken", "nosuch_method\n");
        Files.writeString(dir.resolve("plugins/Minescript/x.minescript"), "puts 'outside'\n");
        try (StandInServer server = new StandInServer(dir)) {
            server.ask("as Alice runscript nosuch", "[to Alice] Can't find script: nosuch");
            // ../x names a file one folder above ServerScript, which is reported as not found.
            server.ask("as Alice runscript ../x", "[to Alice] Can't find script: ../x");
            // A Ruby NameError comes back to the player after the Script Exception prefix.
            server.ask("as Alice runscript broken", "[to Alice] Script Exception: org.jruby.exceptions.RaiseException: (NameError)");
            // Without a script name the command shows its usage.
            server.ask("as Alice runscript", "[to Alice] /runscript <script> [args...]");
            server.stop();
        }
    }
}
