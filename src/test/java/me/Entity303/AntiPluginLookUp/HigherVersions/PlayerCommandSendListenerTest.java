/*
 * Checks the 1.13 command list sent on join. With the default config a player without bypass sees
 * only help, with the whitelist off the list is empty, and each whitelist entry is filtered by its
 * worlds and permission.
 */
package me.Entity303.AntiPluginLookUp.HigherVersions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import me.Entity303.AntiPluginLookUp.StandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerCommandSendListenerTest {
    @TempDir
    Path folder;

    @Test
    void theCommandListHoldsOnlyTheWhitelistedCommandsUnlessThePlayerMayBypass() throws Exception {
        // bob is granted the bypass before joining, so his list is the server's full one with its
        // bukkit: and minecraft: forms.
        List<String> output = StandIn.run(folder, "v1_13_R2", false, null, "perm bob antipluginlookup.bypass", "join alice", "join bob");
        assertEquals(Collections.singletonList("commands: help"), StandIn.received(output, "alice"));
        assertEquals(Collections.singletonList("commands: help, pl, plugins, version, bukkit:help, bukkit:pl, bukkit:plugins, bukkit:version, minecraft:help"), StandIn.received(output, "bob"));
    }

    @Test
    void withTheWhitelistOffTheCommandListIsEmpty() throws Exception {
        assertEquals(Collections.singletonList("commands: "), StandIn.received(StandIn.run(folder, "v1_13_R2", false, StandIn.WHITELIST_OFF, "join alice"), "alice"));
    }

    @Test
    void whitelistedCommandsHonourTheirWorldsAndPermission() throws Exception {
        // Keys carry a leading slash that the list drops once, so //wand shows as /wand.
        String config = StandIn.config("whitelist:", "  enabled: true", "  commands:",
                "    /help: {permission: '', permission-needed: false, worlds: ['*']}",
                "    //wand: {permission: '', permission-needed: false, worlds: ['*']}",
                "    /spawn: {permission: '', permission-needed: false, worlds: [Nether]}",
                "    /warp: {permission: test.warp, permission-needed: true, worlds: ['*']}",
                "    /home: {permission: test.home, permission-needed: true, worlds: [Nether]}");
        // alice in world has no permissions. bob in Nether holds both, so he sees all five. carol
        // holds test.home but is in world, and home is limited to Nether.
        List<String> output = StandIn.run(folder, "v1_13_R2", false, config, "perm bob test.warp", "perm bob test.home", "perm carol test.home", "join alice world", "join bob Nether", "join carol world");
        assertEquals(Collections.singletonList("commands: help, /wand"), StandIn.received(output, "alice"));
        assertEquals(Collections.singletonList("commands: help, /wand, spawn, warp, home"), StandIn.received(output, "bob"));
        assertEquals(Collections.singletonList("commands: help, /wand"), StandIn.received(output, "carol"));
    }
}
