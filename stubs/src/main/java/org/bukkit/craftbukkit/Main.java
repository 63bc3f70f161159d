// Stand-in Minecraft server's start class: java -jar server.jar [--version <version>] [--protocollib] [--dir <folder>]
// <plug-in jar or classes folder>... It loads each plug-in through its own class loader, calls onLoad and onEnable,
// then reads console lines from standard input until "stop" or the end of input, and calls onDisable.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.comphenix.protocol.PacketManager;
import com.comphenix.protocol.ProtocolLibrary;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public final class Main {
    private static final List<String> VERSIONS = Arrays.asList("v1_8_R3", "v1_9_R1", "v1_10_R1", "v1_11_R1", "v1_12_R1", "v1_13_R2");

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        String version = "v1_13_R2";
        boolean protocolLib = false;
        File folder = new File(".");
        List<String> files = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--version") && i + 1 < args.length) {
                version = args[++i];
            } else if (args[i].equals("--dir") && i + 1 < args.length) {
                folder = new File(args[++i]);
            } else if (args[i].equals("--protocollib")) {
                protocolLib = true;
            } else {
                files.add(args[i]);
            }
        }
        if (!VERSIONS.contains(version)) {
            System.err.println("Unknown version " + version + "; one of " + VERSIONS);
            System.exit(2);
        }
        StandInServer server = (StandInServer) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").getConstructor(PrintStream.class).newInstance(System.out);
        Bukkit.setServer(server);
        server.print("[Server] Starting the stand-in server for " + version);
        if (protocolLib) {
            ProtocolLibrary.setProtocolManager(new PacketManager());
            server.getPluginManager().addPlugin(() -> "ProtocolLib");
            server.print("[Server] Enabled ProtocolLib (stand-in)");
        }
        List<JavaPlugin> plugins = new ArrayList<>();
        for (String file : files) {
            JavaPlugin plugin = null;
            try {
                plugin = new PluginClassLoader(Paths.get(file), Main.class.getClassLoader()).createPlugin(server, new File(folder, "plugins"));
                // onLoad and onEnable run back to back for each plug-in, unlike Bukkit, which
                // calls every onLoad before it enables any plug-in.
                plugin.onLoad();
                server.getPluginManager().addPlugin(plugin);
                plugin.onEnable();
                plugins.add(plugin);
                server.print("[Server] Enabled " + plugin.getName());
            } catch (Throwable thrown) {
                server.getPluginManager().getPlugins().remove(plugin);
                server.print("[Server] Error occurred while enabling " + file + ": " + thrown);
                thrown.printStackTrace();
            }
        }
        server.print("[Server] Done");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            try {
                server.console(line);
            } catch (Throwable thrown) {
                server.print("[Server] Error in \"" + line + "\": " + thrown);
                thrown.printStackTrace();
            }
        }
        // Disables in load order, unlike Bukkit, which disables plug-ins in reverse order.
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
            server.print("[Server] Disabled " + plugin.getName());
        }
        server.print("[Server] Stopped");
    }
}
