// Stand-in for ProtocolLib's PacketType: the two tab-complete packets, each naming its NMS class.
package com.comphenix.protocol;

public class PacketType {
    private final String name;
    private final String sender;
    private final String packetClass;

    private PacketType(String name, String sender, String packetClass) {
        this.name = name;
        this.sender = sender;
        this.packetClass = packetClass;
    }

    public String getPacketClass() {
        return packetClass;
    }

    /**
     * Other packet classes give null here, whereas ProtocolLib knows a type for every packet
     * class.
     */
    public static PacketType fromPacket(Object packet) {
        String simpleName = packet.getClass().getSimpleName();
        return simpleName.equals(Play.Client.TAB_COMPLETE.packetClass) ? Play.Client.TAB_COMPLETE : simpleName.equals(Play.Server.TAB_COMPLETE.packetClass) ? Play.Server.TAB_COMPLETE : null;
    }

    @Override
    public String toString() {
        return name + "[PLAY, " + sender + "]";
    }

    public static class Play {
        public static class Client {
            public static final PacketType TAB_COMPLETE = new PacketType("TAB_COMPLETE", "CLIENT", "PacketPlayInTabComplete");
        }

        public static class Server {
            public static final PacketType TAB_COMPLETE = new PacketType("TAB_COMPLETE", "SERVER", "PacketPlayOutTabComplete");
        }
    }
}
