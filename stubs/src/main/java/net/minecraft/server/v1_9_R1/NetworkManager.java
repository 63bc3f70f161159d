// Stand-in for the Minecraft 1.9 server's network manager (v1_9_R1): the player's channel and its "packet_handler".
package net.minecraft.server.v1_9_R1;

import org.bukkit.craftbukkit.StandInConnection;
import org.bukkit.craftbukkit.StandInPlayer;

public class NetworkManager extends StandInConnection {
    public NetworkManager(StandInPlayer player) {
        super(player);
    }
}
