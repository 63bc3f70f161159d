// Stand-in for the Minecraft 1.13.2 server's packet interface (v1_13_R2).
package net.minecraft.server.v1_13_R2;

public interface Packet<T> {
}
