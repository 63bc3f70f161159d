/*
 * Sets the plug-in up at enable time. onEnable reads the blocked-command entries and the whitelist
 * from config.yml and adds any jars in the dependencies folder. It then reads the server's version
 * from its class package and picks a version-specific TabCompleteSender, plus a TabBlocker when
 * ProtocolLib is absent. The whitelist is kept in static fields that other listeners read through
 * the static getters, and it is built before any listener is registered. onCommand cancels blocked
 * commands, and onDisable undoes the ProtocolLib hookup only if onEnable made it.
 */
package me.Entity303.AntiPluginLookUp.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.Entity303.AntiPluginLookUp.Commands.BlockedCommand;
import me.Entity303.AntiPluginLookUp.Dependencies.DependencyLoader;
import me.Entity303.AntiPluginLookUp.HigherVersions.PlayerCommandSendListener;
import me.Entity303.AntiPluginLookUp.NoProtocolLib.JoinListener;
import me.Entity303.AntiPluginLookUp.NoProtocolLib.TabBlocker;
import me.Entity303.AntiPluginLookUp.NoProtocolLib.TabBlocker_v1_10_R1;
import me.Entity303.AntiPluginLookUp.NoProtocolLib.TabBlocker_v1_11_R1;
import me.Entity303.AntiPluginLookUp.NoProtocolLib.TabBlocker_v1_12_R1;
import me.Entity303.AntiPluginLookUp.NoProtocolLib.TabBlocker_v1_8_R3;
import me.Entity303.AntiPluginLookUp.NoProtocolLib.TabBlocker_v1_9_R1;
import me.Entity303.AntiPluginLookUp.ProtocolLib.ProtocolLibTab;
import me.Entity303.AntiPluginLookUp.Utils.TabCompleteSender;
import me.Entity303.AntiPluginLookUp.Utils.TabCompleteSender_v1_10_R1;
import me.Entity303.AntiPluginLookUp.Utils.TabCompleteSender_v1_11_R1;
import me.Entity303.AntiPluginLookUp.Utils.TabCompleteSender_v1_12_R1;
import me.Entity303.AntiPluginLookUp.Utils.TabCompleteSender_v1_13_R2;
import me.Entity303.AntiPluginLookUp.Utils.TabCompleteSender_v1_8_R3;
import me.Entity303.AntiPluginLookUp.Utils.TabCompleteSender_v1_9_R1;
import me.Entity303.AntiPluginLookUp.WhitelistedCommands.WhitelistedCommand;
import me.Entity303.AntiPluginLookUp.WhitelistedCommands.WhitelistedCommandManager;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: reads config.yml, adds the jars of the dependencies folder to the class path, blocks the
 * configured commands, and hides commands from tab completion (ProtocolLib's packet listener, or a Netty handler per
 * version on 1.8-1.12) and from the 1.13+ command list.
 */
public class aplu extends JavaPlugin implements Listener {
    /**
     * Static, so listeners reach it through aplu without an instance. It is null until the first
     * onEnable, and each enable replaces it.
     */
    private static WhitelistedCommandManager whitelistedCommandManager;
    /**
     * False when whitelist.enabled is missing. While it is false, the ProtocolLib listener sends
     * no reply to a command completion.
     */
    private static boolean whitelistEnabled;
    /**
     * Filled in the order getKeys returns. onCommand acts only on the first entry that applies.
     */
    private final List<BlockedCommand> blockedCommands = new ArrayList<>();
    /**
     * Stays null when ProtocolLib is enabled, or on a version key that newTabBlocker does not
     * list.
     */
    private TabBlocker tabBlocker;
    private TabCompleteSender tabCompleteSender;
    /**
     * Recorded at enable so that onDisable calls breakConnection only when ProtocolLibTab was set
     * up.
     */
    private boolean protocolLib;

    public static WhitelistedCommandManager getWhitelistedCommandManager() {
        return whitelistedCommandManager;
    }

    public static boolean isWhitelistEnabled() {
        return whitelistEnabled;
    }

    public TabBlocker getTabBlocker() {
        return tabBlocker;
    }

    public TabCompleteSender getTabCompleteSender() {
        return tabCompleteSender;
    }

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists yet, so the sections read below are
        // present on first start.
        saveDefaultConfig();
        ConfigurationSection blocked = getConfig().getConfigurationSection("blocked-commands");
        // With no blocked-commands section, nothing is blocked. A missing key in an entry reads as
        // a null string or false.
        if (blocked != null) {
            for (String command : blocked.getKeys(false)) {
                blockedCommands.add(new BlockedCommand(blocked.getString(command + ".permission"), command, blocked.getString(command + ".message"), blocked.getBoolean(command + ".minecraft"), blocked.getBoolean(command + ".send-message"), blocked.getBoolean(command + ".bukkit"), blocked.getBoolean(command + ".advertisement"), worlds(blocked, command)));
            }
        }
        whitelistEnabled = getConfig().getBoolean("whitelist.enabled");
        List<WhitelistedCommand> whitelistedCommands = new ArrayList<>();
        ConfigurationSection whitelist = getConfig().getConfigurationSection("whitelist.commands");
        if (whitelist != null) {
            for (String command : whitelist.getKeys(false)) {
                whitelistedCommands.add(new WhitelistedCommand(command, whitelist.getString(command + ".permission"), whitelist.getBoolean(command + ".permission-needed"), worlds(whitelist, command)));
            }
        }
        // Built even from an empty list, so getWhitelistedCommandManager is not null after enable.
        whitelistedCommandManager = new WhitelistedCommandManager(whitelistedCommands);

        // listFiles gives null when the folder is missing. The suffix test is case-sensitive, and
        // a loader is made only when at least one jar is present.
        File[] jars = new File(getDataFolder(), "dependencies").listFiles((folder, name) -> name.endsWith(".jar"));
        if (jars != null && jars.length > 0) {
            DependencyLoader dependencyLoader = new DependencyLoader(this);
            for (File jar : jars) {
                dependencyLoader.addDependency(jar);
            }
        }

        // The server class sits in a package such as org.bukkit.craftbukkit.v1_12_R1, so the text
        // after the last dot is the key both factory methods switch on.
        String version = getServer().getClass().getPackage().getName();
        version = version.substring(version.lastIndexOf('.') + 1);
        tabCompleteSender = newTabCompleteSender(version);
        // Splitting v1_13_R2 on underscores gives v1, 13 and R2, so the minor version is 13 and
        // 1.13 and above get the command-list listener. A key without that shape makes this line
        // throw.
        if (Integer.parseInt(version.split("_")[1]) >= 13) {
            getServer().getPluginManager().registerEvents(new PlayerCommandSendListener(), this);
        }
        // Checked only once here, so ProtocolLib has to be enabled before this plug-in for its
        // listener to be used.
        protocolLib = getServer().getPluginManager().isPluginEnabled("ProtocolLib");
        if (protocolLib) {
            new ProtocolLibTab(this);
        } else {
            // On versions outside 1.8 to 1.12 this is null, yet the JoinListener is still
            // registered.
            tabBlocker = newTabBlocker(version);
            getServer().getPluginManager().registerEvents(new JoinListener(this), this);
        }
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        if (protocolLib) {
            ProtocolLibTab.breakConnection(this);
        }
    }

    /**
     * Stops a blocked command: it matches an entry by its label, or by minecraft:label or bukkit:label where the entry
     * says so, in the entry's worlds, for a player without the entry's permission.
     */
    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // The label is the first word after the leading slash, lowercased. For example,
        // "/Bukkit:Pl now" gives "bukkit:pl".
        String label = event.getMessage().substring(1).split(" ")[0].toLowerCase();
        for (BlockedCommand blockedCommand : blockedCommands) {
            String command = blockedCommand.getCommand().toLowerCase();
            boolean matches = label.equals(command) || blockedCommand.isMinecraft() && label.equals("minecraft:" + command) || blockedCommand.isBukkit() && label.equals("bukkit:" + command);
            // An entry is skipped if the label differs, or if it is not global and the player's
            // lowercased world is not among its worlds, or if the player holds its permission.
            if (!matches || !blockedCommand.isGlobal() && !blockedCommand.getWorlds().contains(player.getWorld().getName().toLowerCase()) || player.hasPermission(blockedCommand.getPermission())) {
                continue;
            }
            event.setCancelled(true);
            if (blockedCommand.isSendMessage()) {
                // Turns & colour codes into section-sign codes, so '&cNo plug-ins here.' arrives
                // as §cNo plug-ins here.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', blockedCommand.getMessage()));
            }
            if (blockedCommand.isAdvertisement()) {
                player.sendMessage("This server's plug-ins are hidden by AntiPluginLookUp.");
            }
            // Stopping at the first entry that applies means one command sends at most one set of
            // messages.
            return;
        }
    }

    /**
     * A missing worlds key gives an empty list. Lowercasing here lets Nether in the config match
     * the lowercased world name onCommand compares.
     */
    private static List<String> worlds(ConfigurationSection section, String command) {
        List<String> worlds = section.getStringList(command + ".worlds");
        worlds.replaceAll(String::toLowerCase);
        return worlds;
    }

    /**
     * Any key that is not listed falls back to the base TabCompleteSender, so the result is never
     * null.
     */
    private static TabCompleteSender newTabCompleteSender(String version) {
        switch (version) {
            case "v1_8_R3":
                return new TabCompleteSender_v1_8_R3();
            case "v1_9_R1":
                return new TabCompleteSender_v1_9_R1();
            case "v1_10_R1":
                return new TabCompleteSender_v1_10_R1();
            case "v1_11_R1":
                return new TabCompleteSender_v1_11_R1();
            case "v1_12_R1":
                return new TabCompleteSender_v1_12_R1();
            case "v1_13_R2":
                return new TabCompleteSender_v1_13_R2();
            default:
                return new TabCompleteSender();
        }
    }

    /**
     * Only 1.8 to 1.12 get a blocker. Any other key gives null, which getTabBlocker then returns.
     */
    private TabBlocker newTabBlocker(String version) {
        switch (version) {
            case "v1_8_R3":
                return new TabBlocker_v1_8_R3(this);
            case "v1_9_R1":
                return new TabBlocker_v1_9_R1(this);
            case "v1_10_R1":
                return new TabBlocker_v1_10_R1(this);
            case "v1_11_R1":
                return new TabBlocker_v1_11_R1(this);
            case "v1_12_R1":
                return new TabBlocker_v1_12_R1(this);
            default:
                return null;
        }
    }
}
