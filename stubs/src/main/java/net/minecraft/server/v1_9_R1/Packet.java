// Stand-in for the Minecraft 1.9 server's packet interface (v1_9_R1).
package net.minecraft.server.v1_9_R1;

public interface Packet<T> {
}
