/*
 * Checks the Netty tab blocker on each version from 1.8 to 1.12 without ProtocolLib. Command
 * completions are answered with whitelisted commands, and anything after a space with matching
 * player names. Non-command text and players with bypass get the server's own reply.
 */
package me.Entity303.AntiPluginLookUp.NoProtocolLib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.Entity303.AntiPluginLookUp.StandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class TabBlockerTest {
    @TempDir
    Path folder;

    @ParameterizedTest
    @ValueSource(strings = {"v1_8_R3", "v1_9_R1", "v1_10_R1", "v1_11_R1", "v1_12_R1"})
    void commandCompletionOffersOnlyWhitelistedCommandsAndPlayerNames(String version) throws Exception {
        // "/he" matches /help. "/p" matches nothing, so the whole allowed list is sent. "/msg "
        // offers every name, "/msg B" offers bob ignoring case, and plain "a" is completed by the
        // server. bob bypasses and gets /pl and /plugins.
        List<String> output = StandIn.run(folder, version, false, null, "perm bob antipluginlookup.bypass", "join alice", "join bob", "tab alice /he", "tab alice /p", "tab alice /msg ", "tab alice /msg B", "tab alice a", "tab bob /p");
        // Shows the handler named AntiPluginLookUp sitting between the decoder and the encoder.
        assertTrue(output.contains("[Server] alice joined world, pipeline: decoder, AntiPluginLookUp, encoder, packet_handler"));
        assertEquals(Arrays.asList("tab: /help", "tab: /help", "tab: alice, bob", "tab: bob", "tab: alice"), StandIn.received(output, "alice"));
        assertEquals(Collections.singletonList("tab: /pl, /plugins"), StandIn.received(output, "bob"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"v1_8_R3", "v1_9_R1", "v1_10_R1", "v1_11_R1", "v1_12_R1"})
    void withTheWhitelistOffCommandCompletionGetsNoReply(String version) throws Exception {
        // The single reply comes from "/msg ", since alice is the only one online; "/he" gets
        // nothing.
        List<String> output = StandIn.run(folder, version, false, StandIn.WHITELIST_OFF, "join alice", "tab alice /he", "tab alice /msg ");
        assertEquals(Collections.singletonList("tab: alice"), StandIn.received(output, "alice"));
    }

    @Test
    void whitelistedCommandsHonourTheirWorldsAndPermission() throws Exception {
        String config = StandIn.config("whitelist:", "  enabled: true", "  commands:",
                "    /help: {permission: '', permission-needed: false, worlds: ['*']}",
                "    /spawn: {permission: '', permission-needed: false, worlds: [Nether]}",
                "    /warp: {permission: test.warp, permission-needed: true, worlds: ['*']}");
        // alice in world may use only /help, so both "/" and "/w" fall back to it. bob in Nether
        // holding test.warp gets all three for "/" and only /warp for "/w".
        List<String> output = StandIn.run(folder, "v1_9_R1", false, config, "perm bob test.warp", "join alice world", "join bob Nether", "tab alice /", "tab alice /w", "tab bob /", "tab bob /w");
        assertEquals(Arrays.asList("tab: /help", "tab: /help"), StandIn.received(output, "alice"));
        assertEquals(Arrays.asList("tab: /help, /spawn, /warp", "tab: /warp"), StandIn.received(output, "bob"));
    }
}
