/*
 * Runs the server jar as a separate java process inside a test folder and talks to it through its
 * standard input and output. freshFolder lays out the folder; a daemon thread queues every output
 * line; send writes console lines; await takes queued lines until one matches; stop asks the
 * server to end, and close kills the process. Output consumed by one await is gone, so each wait
 * sees only lines after the previous match.
 */
package net.lanvivex.wzypublic.minescript;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The stand-in server of target/server, run as a child process in its own folder and driven from its console. */
final class StandInServer implements AutoCloseable {
    
    /**
     * Resolved against the JVM's working directory, so tests must run from the folder that holds
     * target/server.
     */
    private static final Path ASSEMBLED = Paths.get("target", "server").toAbsolutePath();
    
    private final Process process;
    private final PrintWriter console;
    /**
     * Filled by the reader thread and drained by await.
     */
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
    
    /** A new server folder: craftbukkit.jar, plugins/minescript.jar and a link to the unpacked jruby. */
    static Path freshFolder() throws IOException {
        Path dir = Files.createTempDirectory("server");
        Files.createDirectories(dir.resolve("plugins/Minescript"));
        Files.copy(ASSEMBLED.resolve("craftbukkit.jar"), dir.resolve("craftbukkit.jar"));
        Files.copy(ASSEMBLED.resolve("plugins/minescript.jar"), dir.resolve("plugins/minescript.jar"));
        // The jruby folder is linked, not copied, so a test that deletes plugins/Minescript/jruby
        // removes only the link.
        Files.createSymbolicLink(dir.resolve("plugins/Minescript/jruby"), ASSEMBLED.resolve("plugins/Minescript/jruby"));
        return dir;
    }
    
    static Path scriptFile(Path dir, String name) {
        return dir.resolve("plugins/Minescript/ServerScript/" + name + ".minescript");
    }
    
    static void script(Path dir, String name, String text) throws IOException {
        Files.createDirectories(scriptFile(dir, name).getParent());
        Files.writeString(scriptFile(dir, name), text);
    }
    
    StandInServer(Path dir) throws IOException {
        // The same java as the tests, with the folder as working directory so the server finds
        // plugins/ relatively; stderr is merged so error output arrives as lines too.
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
                "craftbukkit.jar").directory(dir.toFile()).redirectErrorStream(true).start();
        // Autoflush on println sends each console line to the server at once.
        console = new PrintWriter(process.getOutputStream(), true);
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream())).lines()
                .forEach(lines::add));
        // A daemon thread, so a reader still blocked on the stream does not keep the test JVM
        // alive.
        reader.setDaemon(true);
        reader.start();
    }
    
    void send(String... lines) {
        for (String line : lines) {
            console.println(line);
        }
    }
    
    /** Sends a console line and waits for the answer. */
    List<String> ask(String line, String answer) throws InterruptedException {
        send(line);
        return await(answer);
    }
    
    /** Waits for a line that holds the text; returns the lines read up to it. */
    List<String> await(String text) throws InterruptedException {
        List<String> seen = new ArrayList<String>();
        // One 60-second deadline for the whole wait, not per line; once it has passed, poll
        // returns only lines already queued, else null.
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            String line = lines.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (line == null) {
                // fail throws, so null is never added or matched.
                fail("No line with \"" + text + "\" after " + seen);
            }
            seen.add(line);
            if (line.contains(text)) {
                return seen;
            }
        }
    }
    
    /** Says stop on the console and waits until the server has ended. */
    void stop() throws InterruptedException {
        send("stop");
        // A server that ignores stop fails the test after 60 seconds, and close then kills it.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS), "the server did not end");
    }
    
    @Override
    public void close() {
        // Also runs after a normal stop, where the process has already ended, and it ends a server
        // left running by a failed assertion.
        process.destroyForcibly();
    }
}
