// Stand-in for the Minecraft server with CraftBukkit: its players, their Netty channels, its commands, its own tab
// completion and the events plug-ins see. Each version's org.bukkit.craftbukkit.<version>.CraftServer extends it, so
// that a plug-in reads the version from the server class's package, as on a real server.
package org.bukkit.craftbukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.comphenix.protocol.PacketManager;
import com.comphenix.protocol.ProtocolLibrary;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;

public abstract class StandInServer implements Server {
    private static final List<String> COMMANDS = Arrays.asList("help", "pl", "plugins", "version", "bukkit:help", "bukkit:pl", "bukkit:plugins", "bukkit:version", "minecraft:help");

    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Set<String>> permissions = new LinkedHashMap<>();
    private final PrintStream out;

    protected StandInServer(PrintStream out) {
        this.out = out;
    }

    public String getVersion() {
        String name = getClass().getPackage().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private boolean sendsCommandTree() {
        return getVersion().equals("v1_13_R2");
    }

    public Class<?> nms(String name) throws ClassNotFoundException {
        return Class.forName("net.minecraft.server." + getVersion() + "." + name);
    }

    public void print(String line) {
        out.println(line);
        out.flush();
    }

    public boolean hasPermission(String player, String permission) {
        return permissions.getOrDefault(player.toLowerCase(Locale.ROOT), Collections.emptySet()).contains(permission);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    /** Runs one console line: join, perm (also before the player joins), cmd, tab or class. */
    public void console(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ", 3);
        if (words.length < 2 || !Arrays.asList("join", "perm", "cmd", "tab", "class").contains(words[0]) || words.length < 3 && !words[0].equals("join") && !words[0].equals("tab")) {
            print("[Server] Usage: join <player> [world] | perm <player> <permission> | cmd <player> /<command> | tab <player> <text> | class <plug-in> <class> | stop");
        } else if (words[0].equals("join")) {
            join(words[1], words.length > 2 ? words[2] : "world");
        } else if (words[0].equals("class")) {
            Plugin plugin = pluginManager.getPlugin(words[1]);
            try {
                print("[Server] " + Class.forName(words[2], false, plugin.getClass().getClassLoader()).getName() + " loaded by " + plugin.getName());
            } catch (ClassNotFoundException exception) {
                print("[Server] " + words[2] + " not found by " + plugin.getName());
            }
        } else if (words[0].equals("perm")) {
            permissions.computeIfAbsent(words[1].toLowerCase(Locale.ROOT), player -> new HashSet<>()).add(words[2]);
        } else if (!players.containsKey(words[1].toLowerCase(Locale.ROOT))) {
            print("[Server] " + words[1] + " is not online");
        } else if (words[0].equals("cmd")) {
            chat(players.get(words[1].toLowerCase(Locale.ROOT)), words[2].startsWith("/") ? words[2] : "/" + words[2]);
        } else {
            players.get(words[1].toLowerCase(Locale.ROOT)).sendTabRequest(words.length > 2 ? words[2] : "");
        }
    }

    private void join(String name, String worldName) throws ReflectiveOperationException {
        World world = worlds.computeIfAbsent(worldName, StandInWorld::new);
        StandInPlayer player = (StandInPlayer) Class.forName(getClass().getPackage().getName() + ".entity.CraftPlayer").getConstructor(StandInServer.class, String.class, World.class).newInstance(this, name, world);
        // A name that is already online silently replaces the old entry, unlike the real server,
        // which kicks the earlier session.
        players.put(name.toLowerCase(Locale.ROOT), player);
        if (sendsCommandTree()) {
            List<String> commands = new ArrayList<>(COMMANDS);
            pluginManager.callEvent(new PlayerCommandSendEvent(player, commands));
            player.receive("commands: " + String.join(", ", commands));
        }
        // Only this event and the command one fire, unlike CraftBukkit, which fires
        // PlayerLoginEvent and the pre-login events first.
        pluginManager.callEvent(new PlayerJoinEvent(player));
        print("[Server] " + name + " joined " + worldName + ", pipeline: " + String.join(", ", player.getChannel().pipeline().names().subList(0, player.getChannel().pipeline().names().size() - 1)));
    }

    private void chat(StandInPlayer player, String message) {
        print("[Server] " + player.getName() + " issued server command: " + message);
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // Dispatches for the original player, unlike CraftBukkit, which dispatches for the
            // event's player, and a listener may change that player.
            dispatch(player, event.getMessage().substring(1).split(" ")[0].toLowerCase(Locale.ROOT));
        }
    }

    private void dispatch(StandInPlayer player, String label) {
        if (!COMMANDS.contains(label)) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        switch (label.substring(label.indexOf(':') + 1)) {
            case "pl":
            case "plugins":
                List<String> names = new ArrayList<>();
                for (Plugin plugin : pluginManager.getPlugins()) {
                    names.add(plugin.getName());
                }
                player.sendMessage("Plugins (" + names.size() + "): " + String.join(", ", names));
                break;
            case "version":
                player.sendMessage("This server is running the stand-in server for " + getVersion());
                break;
            default:
                player.sendMessage("Commands: /" + String.join(", /", COMMANDS));
        }
    }

    /** A packet from a client, after its pipeline: ProtocolLib's listeners first, then the server. */
    public void receive(StandInPlayer player, Object packet) {
        if (ProtocolLibrary.getProtocolManager() instanceof PacketManager && ((PacketManager) ProtocolLibrary.getProtocolManager()).receiving(player, packet)) {
            return;
        }
        if (packet instanceof TabRequest) {
            player.getChannel().writeAndFlush(tabReply(((TabRequest) packet).a()));
        }
    }

    private Object tabReply(String text) {
        List<String> matches = new ArrayList<>();
        int start = text.lastIndexOf(' ') + 1;
        if (text.startsWith("/") && start == 0) {
            for (String command : COMMANDS) {
                if (command.startsWith(text.substring(1).toLowerCase(Locale.ROOT))) {
                    matches.add(sendsCommandTree() ? command : "/" + command);
                }
            }
        } else {
            matches.addAll(completions(text.substring(start)));
        }
        try {
            if (sendsCommandTree()) {
                SuggestionsBuilder builder = new SuggestionsBuilder(text, start);
                for (String match : matches) {
                    builder.suggest(match);
                }
                // Replies with id 0, unlike the 1.13 server, which echoes the request's
                // transaction id.
                return nms("PacketPlayOutTabComplete").getConstructor(int.class, Suggestions.class).newInstance(0, builder.build());
            }
            return nms("PacketPlayOutTabComplete").getConstructor(String[].class).newInstance((Object) matches.toArray(new String[0]));
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private List<String> completions(String prefix) {
        List<String> names = new ArrayList<>();
        for (StandInPlayer player : players.values()) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT))) {
                names.add(player.getName());
            }
        }
        return names;
    }
}
