/*
 * Checks onCommand end to end. Each test starts a server of the given version through StandIn.run
 * with a config and a script of joins, permissions and commands. It then compares the chat lines
 * StandIn.received returns for one player, in order. Between them, the tests cover case, prefixed
 * labels, per-entry messages, worlds and permissions.
 */
package me.Entity303.AntiPluginLookUp.Commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.Entity303.AntiPluginLookUp.StandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockedCommandTest {
    /**
     * Three entries, one per rule. The pl entry turns every flag on, plugins turns every flag off
     * so it is blocked silently and its prefixed forms pass, and version applies only in Nether
     * with a plain message.
     */
    private static final String CONFIG = StandIn.config(
            "blocked-commands:",
            "  pl:",
            "    permission: test.pl",
            "    message: '&cNo plug-ins here.'",
            "    send-message: true",
            "    minecraft: true",
            "    bukkit: true",
            "    advertisement: true",
            "    worlds: ['*']",
            "  plugins:",
            "    permission: test.plugins",
            "    message: unused",
            "    send-message: false",
            "    minecraft: false",
            "    bukkit: false",
            "    advertisement: false",
            "    worlds: ['*']",
            "  version:",
            "    permission: test.version",
            "    message: Not here.",
            "    send-message: true",
            "    minecraft: false",
            "    bukkit: false",
            "    advertisement: false",
            "    worlds: [Nether]",
            "whitelist:",
            "  enabled: true",
            "  commands: {}");
    /**
     * The line sent whenever /pl or a plugins command actually runs.
     */
    private static final String PLUGINS = "chat: Plugins (1): AntiPluginLookUp";

    @TempDir
    Path folder;

    @Test
    void aBlockedCommandDoesNotRunAndThePlayerGetsTheEntrysMessage() throws Exception {
        // On v1_13_R2 the first line alice receives is the command list sent on join. The default
        // config's /pl reply is therefore at index 1, and the output of /version, which is let
        // through, is at index 2.
        List<String> output = StandIn.run(folder, "v1_13_R2", false, null, "join alice", "cmd alice /pl", "cmd alice /version");
        assertEquals(Arrays.asList("chat: \u00A7cYou are not allowed to see the plugins of this server.", "chat: This server is running the stand-in server for v1_13_R2"), StandIn.received(output, "alice").subList(1, 3));
    }

    @Test
    void anyLetterCaseAndThePrefixedFormsTheEntryNamesAreBlocked() throws Exception {
        // /PL, /minecraft:pl and /Bukkit:Pl each give the message and the advertisement, so they
        // fill indexes 0 to 5. /bukkit:plugins runs, and /minecraft:plugins reaches the server,
        // which does not know it.
        List<String> output = StandIn.run(folder, "v1_8_R3", false, CONFIG, "join alice", "cmd alice /PL", "cmd alice /minecraft:pl", "cmd alice /Bukkit:Pl", "cmd alice /bukkit:plugins", "cmd alice /minecraft:plugins");
        List<String> blocked = Arrays.asList("chat: \u00A7cNo plug-ins here.", "chat: This server's plug-ins are hidden by AntiPluginLookUp.");
        assertEquals(blocked, StandIn.received(output, "alice").subList(0, 2));
        assertEquals(blocked, StandIn.received(output, "alice").subList(2, 4));
        assertEquals(blocked, StandIn.received(output, "alice").subList(4, 6));
        assertEquals(Arrays.asList(PLUGINS, "chat: Unknown command. Type \"/help\" for help."), StandIn.received(output, "alice").subList(6, 8));
    }

    @Test
    void anEntryWithoutItsMessageOrOutsideItsWorldsStaysSilentOrLetsTheCommandRun() throws Exception {
        // In world, alice's /plugins is cancelled without a message and her /version runs, because
        // version applies only in Nether. In Nether, bob's /version is blocked with "Not here.".
        List<String> output = StandIn.run(folder, "v1_8_R3", false, CONFIG, "join alice world", "join bob Nether", "cmd alice /plugins", "cmd alice /version", "cmd bob /version");
        assertEquals(Collections.singletonList("chat: This server is running the stand-in server for v1_8_R3"), StandIn.received(output, "alice"));
        assertEquals(Collections.singletonList("chat: Not here."), StandIn.received(output, "bob"));
    }

    @Test
    void aPlayerWithTheEntrysPermissionRunsTheCommand() throws Exception {
        // Holding test.pl makes the pl entry skip carol, so the server answers /pl itself.
        List<String> output = StandIn.run(folder, "v1_8_R3", false, CONFIG, "join carol", "perm carol test.pl", "cmd carol /pl");
        assertEquals(Collections.singletonList(PLUGINS), StandIn.received(output, "carol"));
    }
}
