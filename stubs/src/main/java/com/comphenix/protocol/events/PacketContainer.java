// Stand-in for ProtocolLib's PacketContainer: a packet type and the running version's NMS packet, whose fields are
// read and written through StructureModifiers.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.StandInServer;

public class PacketContainer {
    private final PacketType type;
    private final Object handle;

    public PacketContainer(PacketType type) {
        this(type, newPacket(type));
    }

    public PacketContainer(PacketType type, Object handle) {
        this.type = type;
        this.handle = handle;
    }

    /**
     * Unlike ProtocolLib's structure cache, this needs the running server to be a StandInServer
     * and the packet class to have a public no-argument constructor.
     */
    private static Object newPacket(PacketType type) {
        try {
            return ((StandInServer) Bukkit.getServer()).nms(type.getPacketClass()).getConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException("Cannot create a packet of type " + type, exception);
        }
    }

    public PacketType getType() {
        return type;
    }

    public Object getHandle() {
        return handle;
    }

    public StructureModifier<Object> getModifier() {
        return new StructureModifier<>(handle, Object.class);
    }

    public StructureModifier<Integer> getIntegers() {
        return new StructureModifier<>(handle, int.class);
    }

    public StructureModifier<String> getStrings() {
        return new StructureModifier<>(handle, String.class);
    }

    public <T> StructureModifier<T> getSpecificModifier(Class<T> type) {
        return new StructureModifier<>(handle, type);
    }
}
