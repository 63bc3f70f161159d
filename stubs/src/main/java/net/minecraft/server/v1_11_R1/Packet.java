// Stand-in for the Minecraft 1.11.2 server's packet interface (v1_11_R1).
package net.minecraft.server.v1_11_R1;

public interface Packet<T> {
}
