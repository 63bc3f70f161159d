// Stand-in for ProtocolLib's PacketListener interface.
package com.comphenix.protocol.events;

import java.util.List;

import com.comphenix.protocol.PacketType;
import org.bukkit.plugin.Plugin;

public interface PacketListener {
    void onPacketSending(PacketEvent event);

    void onPacketReceiving(PacketEvent event);

    /**
     * ProtocolLib has no such method; it uses sending and receiving whitelists.
     */
    List<PacketType> getPacketTypes();

    Plugin getPlugin();
}
