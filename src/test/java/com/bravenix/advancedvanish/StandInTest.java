/*
 * Base for the plugin tests. Before each test it empties the plugins folder and hooks a handler
 * onto the Minecraft logger. start then builds a server for a version string and enables its
 * plugins, and run feeds console lines to that server and returns the printed text.
 */
package com.bravenix.advancedvanish;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/**
 * Runs the plugin on the stand-in server, which loads it from the test class path through its
 * plugin.yml as a server does, in a fresh plugins folder of the test working folder.
 */
public abstract class StandInTest {

    protected static final String VANISHED = "\u00a7aYou have been vanished!";
    /**
     * The default blocked message with %command% filled in as /tp, its & codes turned into section
     * signs.
     */
    protected static final String BLOCKED = "\u00a7cYou must be in vanish to use \u00a7n/tp\u00a7c!";

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected final List<String> log = new ArrayList<>();
    /**
     * Keeps only the level and the raw message, so tests can match text such as 'INFO
     * [AdvancedVanish] Loaded version: 1_16_R1'.
     */
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getLevel() + " " + record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    protected StandInServer server;

    @Before
    public void cleanPluginsFolder() throws IOException {
        Path plugins = Paths.get("plugins");
        if (Files.exists(plugins)) {
            try (Stream<Path> paths = Files.walk(plugins)) {
                // Reverse path order deletes each file before the folder holding it, since a
                // folder must be empty to be deleted.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(plugins);
        Logger.getLogger("Minecraft").addHandler(logHandler);
    }

    @After
    public void removeLogHandler() {
        // The Minecraft logger is shared, so without this each test's handler would stay attached
        // and keep collecting records.
        Logger.getLogger("Minecraft").removeHandler(logHandler);
    }

    protected void start(String version) throws IOException {
        // The server reads plugins through the test's own class loader, so plugin.yml and the
        // plugin classes come from the test class path.
        server = new StandInServer(version, new PrintStream(output, true, "UTF-8"),
                () -> Collections.singletonList(getClass().getClassLoader()));
        server.enablePlugins();
    }

    // Runs console lines and returns what they printed.
    protected String run(String... lines) {
        // Clears earlier output so the result holds only what these lines printed.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    protected static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue("expected '" + part + "' in:\n" + text, text.contains(part));
        }
    }

    protected static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    protected static void write(String path, String text) throws IOException {
        Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
