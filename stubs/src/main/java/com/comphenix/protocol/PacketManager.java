// Stand-in for ProtocolLib's packet manager: holds the packet listeners, runs them on each client packet before the
// stand-in server sees it, and sends server packets to players through their channels.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PacketManager implements ProtocolManager {
    private final List<PacketListener> listeners = new ArrayList<>();

    private static void print(String line) {
        ((StandInServer) Bukkit.getServer()).print("[ProtocolLib] " + line);
    }

    @Override
    public void addPacketListener(PacketListener listener) {
        listeners.add(listener);
        print(listener.getPlugin().getName() + " listens for " + listener.getPacketTypes());
    }

    @Override
    public void removePacketListeners(Plugin plugin) {
        int before = listeners.size();
        listeners.removeIf(listener -> listener.getPlugin() == plugin);
        print("Removed " + (before - listeners.size()) + " packet listener(s) of " + plugin.getName());
    }

    /**
     * Writes the packet straight to the channel without calling any listener's onPacketSending.
     * ProtocolLib's sendServerPacket, by contrast, runs sending listeners first by default.
     */
    @Override
    public void sendServerPacket(Player receiver, PacketContainer packet) {
        ((StandInPlayer) receiver).getChannel().writeAndFlush(packet.getHandle());
    }

    @Override
    public void broadcastServerPacket(PacketContainer packet) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            sendServerPacket(player, packet);
        }
    }

    @Override
    public void recieveClientPacket(Player sender, PacketContainer packet) {
        receiveClientPacket(sender, packet);
    }

    @Override
    public void receiveClientPacket(Player sender, PacketContainer packet) {
        ((StandInPlayer) sender).getServer().receive((StandInPlayer) sender, packet.getHandle());
    }

    /** Runs the receiving listeners on a client packet; true when one of them cancelled it. */
    public boolean receiving(Player sender, Object packet) {
        PacketType type = PacketType.fromPacket(packet);
        PacketEvent event = new PacketEvent(new PacketContainer(type, packet), sender);
        // Listeners run in registration order here, whereas ProtocolLib calls them in order of
        // their ListenerPriority.
        for (PacketListener listener : new ArrayList<>(listeners)) {
            if (listener.getPacketTypes().contains(type)) {
                listener.onPacketReceiving(event);
            }
        }
        return event.isCancelled();
    }
}
