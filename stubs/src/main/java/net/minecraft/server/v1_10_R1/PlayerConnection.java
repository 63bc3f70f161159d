// Stand-in for the Minecraft 1.10.2 server's player connection (v1_10_R1): sends packets through the player's channel.
package net.minecraft.server.v1_10_R1;

public class PlayerConnection {
    private final NetworkManager networkManager;

    public PlayerConnection(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    public NetworkManager a() {
        return networkManager;
    }

    public void sendPacket(Packet<?> packet) {
        networkManager.channel.writeAndFlush(packet);
    }
}
