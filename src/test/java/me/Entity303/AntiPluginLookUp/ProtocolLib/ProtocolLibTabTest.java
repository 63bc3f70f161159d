/*
 * Starts the server with ProtocolLib on two versions and checks the plug-in's tab-complete
 * handling from the console output. The plug-in registers one listener for the client tab-complete
 * packet. It answers command-name completion with whitelisted commands only and lets argument
 * completion through unchanged. A player holding antipluginlookup.bypass gets every matching
 * command, and the listener is removed on stop. Each test gets a fresh temporary folder, so
 * configs never carry over between runs.
 */
package me.Entity303.AntiPluginLookUp.ProtocolLib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.Entity303.AntiPluginLookUp.StandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProtocolLibTabTest {
    @TempDir
    Path folder;

    /**
     * Every test uses the same script. Bob gets the bypass permission before joining, alice tabs a
     * command prefix and then two /msg arguments, and bob tabs "/p". received() keeps this order,
     * which the list assertions rely on.
     */
    private List<String> run(String version, String config) throws Exception {
        return StandIn.run(folder, version, true, config, "perm bob antipluginlookup.bypass", "join alice", "join bob", "tab alice /he", "tab alice /msg ", "tab alice /msg b", "tab bob /p");
    }

    @Test
    void onV1_12ThePacketListenerAnswersCommandCompletionInsteadOfTheServer() throws Exception {
        List<String> output = run("v1_12_R1", null);
        assertTrue(output.contains("[ProtocolLib] AntiPluginLookUp listens for [TAB_COMPLETE[PLAY, CLIENT]]"));
        assertTrue(output.contains("[Server] alice joined world, pipeline: decoder, encoder, packet_handler"));
        // The default whitelist holds /help, so "/he" yields only that, while the /msg completions
        // list the online players as usual.
        assertEquals(Arrays.asList("tab: /help", "tab: alice, bob", "tab: bob"), StandIn.received(output, "alice"));
        // Bypass lifts the whitelist, so "/p" matches both /pl and /plugins.
        assertEquals(Collections.singletonList("tab: /pl, /plugins"), StandIn.received(output, "bob"));
        // removePacketListeners prints this when the server stops, and the count shows exactly one
        // listener was registered and removed.
        assertTrue(output.contains("[ProtocolLib] Removed 1 packet listener(s) of AntiPluginLookUp"));
    }

    @Test
    void onV1_13ThePacketListenerAnswersWithBrigadierSuggestions() throws Exception {
        List<String> output = run("v1_13_R2", null);
        assertTrue(output.contains("[Server] alice joined world, pipeline: decoder, encoder, packet_handler"));
        // On 1.13 a "commands" line reaches alice at join, ahead of her tab replies.
        assertEquals(Arrays.asList("commands: help", "tab: /help", "tab: alice, bob", "tab: bob"), StandIn.received(output, "alice"));
        // Index 1 skips bob's own join-time commands line, and these suggestions come without the
        // leading slash.
        assertEquals("tab: pl, plugins", StandIn.received(output, "bob").get(1));
        assertTrue(output.contains("[ProtocolLib] Removed 1 packet listener(s) of AntiPluginLookUp"));
    }

    @Test
    void withTheWhitelistOffCommandCompletionGetsNoReply() throws Exception {
        // With the whitelist disabled, "/he" gets no reply at all, so alice's only lines are the
        // two /msg completions.
        assertEquals(Arrays.asList("tab: alice, bob", "tab: bob"), StandIn.received(run("v1_12_R1", StandIn.WHITELIST_OFF), "alice"));
    }
}
