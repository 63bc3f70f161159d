// Stand-in for ProtocolLib's ProtocolLibrary: the static access point to the packet manager, which the stand-in
// server creates when it starts with ProtocolLib present.
package com.comphenix.protocol;

public class ProtocolLibrary {
    private static ProtocolManager protocolManager;

    public static ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    public static void setProtocolManager(ProtocolManager manager) {
        protocolManager = manager;
    }
}
