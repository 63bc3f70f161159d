/*
 * Launches the server jar in a separate JVM on a temporary folder, optionally writing the
 * plug-in's config.yml there first. It pipes console commands to the server's standard input and
 * collects its standard output as lines. Tests call run once per scenario and then use received to
 * pick out what one player got. Each call is a full server start and stop.
 */
package me.Entity303.AntiPluginLookUp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Runs the stand-in server (stubs/target/server.jar) with the plug-in, as the README's start command does, feeds it
 * console lines and returns what it printed.
 */
public final class StandIn {
    /** The default config.yml with the whitelist switched off. */
    public static final String WHITELIST_OFF = config("whitelist:", "  enabled: false", "  commands:", "    /help:", "      permission: ''", "      permission-needed: false", "      worlds: ['*']");

    private StandIn() {
    }

    /**
     * Joins the lines with newlines and adds one more at the end, e.g. config("a:", "  b: 1")
     * gives "a:\n  b: 1\n". YAML nesting comes only from the leading spaces each caller writes.
     */
    public static String config(String... lines) {
        return String.join("\n", lines) + "\n";
    }

    /**
     * Starts the server for the version (with ProtocolLib when asked), with the given config.yml (null: the plug-in's
     * default), runs the console lines and stops it.
     */
    public static List<String> run(Path folder, String version, boolean protocolLib, String config, String... lines) throws IOException, InterruptedException {
        // A null config writes nothing. Otherwise the file goes to the path the plug-in reads,
        // after creating the folders that the empty temp directory lacks.
        if (config != null) {
            Path file = folder.resolve("plugins/AntiPluginLookUp/config.yml");
            Files.createDirectories(file.getParent());
            Files.write(file, config.getBytes(StandardCharsets.UTF_8));
        }
        // The child process uses the test's own Java. server.jar and plugin.path are system
        // properties the build must supply; a missing one leaves a null in the command, and
        // ProcessBuilder.start then throws NullPointerException.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "--add-opens", "java.base/java.net=ALL-UNNAMED", "-jar", System.getProperty("server.jar"), "--version", version, "--dir", folder.toString()));
        if (protocolLib) {
            command.add("--protocollib");
        }
        // The plug-in path comes after all options.
        command.add(System.getProperty("plugin.path"));
        // Standard error goes to a file rather than a pipe, so only standard output has to be
        // drained. The file is dumped if the plug-in fails to enable.
        Process process = new ProcessBuilder(command).redirectError(folder.resolve("stderr.txt").toFile()).start();
        // Every line plus "stop" is written, and stdin is closed, before any output is read. The
        // commands therefore run in the given order and the server shuts itself down.
        try (Writer console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                console.write(line + "\n");
            }
            console.write("stop\n");
        }
        List<String> output;
        // Reads until the process closes its output, normally once "stop" has finished.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            output = reader.lines().collect(Collectors.toList());
        }
        // Output is already complete here; a process still alive after 60 seconds is killed so the
        // test does not hang.
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        // Fails at once with the full stdout and stderr when the enable line is absent, instead of
        // letting a later assertion fail on unrelated output.
        if (!output.contains("[Server] Enabled AntiPluginLookUp")) {
            throw new AssertionError("The plug-in did not start:\n" + String.join("\n", output) + "\n" + new String(Files.readAllBytes(folder.resolve("stderr.txt")), StandardCharsets.UTF_8));
        }
        return output;
    }

    /** What the player received, each line without the "[player] " prefix. */
    public static List<String> received(List<String> output, String player) {
        // The prefix "[" + player + "] " is player.length() + 3 characters long, so "[alice] tab:
        // /help" becomes "tab: /help". Output order is kept.
        return output.stream().filter(line -> line.startsWith("[" + player + "] ")).map(line -> line.substring(player.length() + 3)).collect(Collectors.toList());
    }
}
