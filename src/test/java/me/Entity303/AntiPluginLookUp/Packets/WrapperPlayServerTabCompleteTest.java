/*
 * Runs CraftServer with ProtocolLib's PacketManager inside the test JVM and collects everything
 * the server prints. It checks that WrapperPlayServerTabComplete stores and returns its id and
 * suggestions, delivers its packet to a player, and rejects a packet of another type.
 */
package me.Entity303.AntiPluginLookUp.Packets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import com.comphenix.protocol.PacketManager;
import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_13_R2.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The packet wrapper on a 1.13 stand-in server with ProtocolLib, run in this JVM.
 */
class WrapperPlayServerTabCompleteTest {
    /**
     * Collects the server's whole printed output, join lines included, for the delivery check.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static Player player;

    @BeforeAll
    static void startServer() throws Exception {
        // Autoflush makes each printed line reach the buffer before the assertions read it.
        CraftServer server = new CraftServer(new PrintStream(printed, true, "UTF-8"));
        Bukkit.setServer(server);
        ProtocolLibrary.setProtocolManager(new PacketManager());
        server.console("join alice");
        // The only online player after joining alice.
        player = Bukkit.getOnlinePlayers().iterator().next();
    }

    @Test
    void aWrapperMadeWithAnIdAndSuggestionsReadsThemBackAndReachesThePlayer() {
        // Suggestions for a range starting at 0, holding the single entry help.
        Suggestions suggestions = new SuggestionsBuilder("", 0).suggest("help").build();
        WrapperPlayServerTabComplete wrapper = new WrapperPlayServerTabComplete();
        wrapper.setTransactionId(7);
        wrapper.setSuggestions(suggestions);
        assertEquals(7, wrapper.getTransactionId());
        // assertSame shows the wrapper returns the very object it was given.
        assertSame(suggestions, wrapper.getSuggestions());
        wrapper.sendPacket(player);
        // endsWith is used because the buffer also holds the earlier join output. The last line
        // must be alice receiving help.
        assertTrue(new String(printed.toByteArray(), StandardCharsets.UTF_8).endsWith("[alice] tab: help" + System.lineSeparator()));
    }

    @Test
    void wrappingAPacketOfAnotherTypeIsRefused() {
        // A client-bound request type, which the server-side wrapper must refuse. The message has
        // to start with the packet handle's text and end with the expected TYPE.
        PacketContainer request = new PacketContainer(PacketType.Play.Client.TAB_COMPLETE);
        String message = assertThrows(IllegalArgumentException.class, () -> new WrapperPlayServerTabComplete(request)).getMessage();
        assertTrue(message.startsWith(request.getHandle().toString()) && message.endsWith(WrapperPlayServerTabComplete.TYPE.toString()));
    }
}
