// Stand-in for the Minecraft 1.11.2 server's player (v1_11_R1).
package net.minecraft.server.v1_11_R1;

public class EntityPlayer {
    public PlayerConnection playerConnection;
}
