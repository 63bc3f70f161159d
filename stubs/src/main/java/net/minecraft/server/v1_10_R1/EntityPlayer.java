// Stand-in for the Minecraft 1.10.2 server's player (v1_10_R1).
package net.minecraft.server.v1_10_R1;

public class EntityPlayer {
    public PlayerConnection playerConnection;
}
