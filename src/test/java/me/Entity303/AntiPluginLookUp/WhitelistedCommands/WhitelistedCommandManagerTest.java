/*
 * Checks, on 1.8 without ProtocolLib, that tab-completing a command name offers the whitelisted
 * commands that begin with the typed text, regardless of case, and leaves out the others.
 */
package me.Entity303.AntiPluginLookUp.WhitelistedCommands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Collections;

import me.Entity303.AntiPluginLookUp.StandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WhitelistedCommandManagerTest {
    @TempDir
    Path folder;

    @Test
    void theTypedTextSelectsTheWhitelistedCommandsStartingWithItInAnyCase() throws Exception {
        // Each command is open to everyone in every world. /Help keeps its capital, which the
        // reply repeats as written.
        String config = StandIn.config("whitelist:", "  enabled: true", "  commands:",
                "    /Help: {permission: '', permission-needed: false, worlds: ['*']}",
                "    /helpop: {permission: '', permission-needed: false, worlds: ['*']}",
                "    /spawn: {permission: '', permission-needed: false, worlds: ['*']}");
        // "/HE" matches /Help and /helpop but not /spawn.
        assertEquals(Collections.singletonList("tab: /Help, /helpop"), StandIn.received(StandIn.run(folder, "v1_8_R3", false, config, "join alice", "tab alice /HE"), "alice"));
    }
}
