// Stand-in for ProtocolLib's ProtocolManager interface.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketListener;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Declares only a few of ProtocolLib's methods; createPacket and the rest are absent.
 */
public interface ProtocolManager {
    void addPacketListener(PacketListener listener);

    void removePacketListeners(Plugin plugin);

    void sendServerPacket(Player receiver, PacketContainer packet);

    void broadcastServerPacket(PacketContainer packet);

    @Deprecated
    void recieveClientPacket(Player sender, PacketContainer packet);

    void receiveClientPacket(Player sender, PacketContainer packet);
}
