// Stand-in for the Minecraft 1.13.2 server's player (v1_13_R2).
package net.minecraft.server.v1_13_R2;

public class EntityPlayer {
    public PlayerConnection playerConnection;
}
