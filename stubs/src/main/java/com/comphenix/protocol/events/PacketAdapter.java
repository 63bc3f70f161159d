// Stand-in for ProtocolLib's PacketAdapter: a packet listener for the given packet types.
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.List;

import com.comphenix.protocol.PacketType;
import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
    protected Plugin plugin;
    private final List<PacketType> types;

    /**
     * The priority is dropped here, unlike ProtocolLib, which keeps it to order listeners.
     */
    public PacketAdapter(Plugin plugin, ListenerPriority listenerPriority, PacketType... types) {
        this.plugin = plugin;
        this.types = Arrays.asList(types);
    }

    @Override
    public void onPacketSending(PacketEvent event) {
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
    }

    @Override
    public List<PacketType> getPacketTypes() {
        return types;
    }

    @Override
    public Plugin getPlugin() {
        return plugin;
    }
}
