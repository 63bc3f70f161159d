// Stand-in for CraftBukkit's player of Minecraft 1.11.2 (v1_11_R1): the Bukkit player over the server's own player.
package org.bukkit.craftbukkit.v1_11_R1.entity;

import io.netty.channel.Channel;
import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.NetworkManager;
import net.minecraft.server.v1_11_R1.PlayerConnection;
import org.bukkit.World;
import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInServer;

public class CraftPlayer extends StandInPlayer {
    /**
     * Builds its own EntityPlayer, unlike CraftBukkit, which wraps one that the server passes in.
     */
    private final EntityPlayer entity = new EntityPlayer();

    public CraftPlayer(StandInServer server, String name, World world) {
        super(server, name, world);
        entity.playerConnection = new PlayerConnection(new NetworkManager(this));
    }

    public EntityPlayer getHandle() {
        return entity;
    }

    @Override
    public Channel getChannel() {
        return entity.playerConnection.a().channel;
    }
}
