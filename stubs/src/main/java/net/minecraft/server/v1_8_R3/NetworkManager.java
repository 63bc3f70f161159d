// Stand-in for the Minecraft 1.8.8 server's network manager (v1_8_R3): the player's channel and its "packet_handler".
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.StandInConnection;
import org.bukkit.craftbukkit.StandInPlayer;

public class NetworkManager extends StandInConnection {
    public NetworkManager(StandInPlayer player) {
        super(player);
    }
}
