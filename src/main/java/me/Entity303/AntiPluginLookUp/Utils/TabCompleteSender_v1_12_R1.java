/*
 * Sends the given strings as a v1_12_R1 PacketPlayOutTabComplete on the player's connection, which
 * needs the player to be that version's CraftPlayer. The sendTabComplete overloads pass the
 * inherited getCommands results through sendCustomTabComplete, so only the packet code differs per
 * version.
 */
package me.Entity303.AntiPluginLookUp.Utils;

import net.minecraft.server.v1_12_R1.PacketPlayOutTabComplete;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Sends tab-complete replies on v1_12_R1 servers.
 */
public class TabCompleteSender_v1_12_R1 extends TabCompleteSender {
    @Override
    public void sendCustomTabComplete(Player player, String[] messages) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutTabComplete(messages));
    }

    @Override
    public void sendTabComplete(Player player) {
        sendCustomTabComplete(player, getCommands(player));
    }

    @Override
    public void sendTabComplete(Player player, String message) {
        sendCustomTabComplete(player, getCommands(player, message));
    }
}
