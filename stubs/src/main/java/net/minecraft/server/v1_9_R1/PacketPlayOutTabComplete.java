// Stand-in for the Minecraft 1.9 server's tab-complete reply (v1_9_R1): the completions.
package net.minecraft.server.v1_9_R1;

public class PacketPlayOutTabComplete implements Packet<Object> {
    private String[] a;

    public PacketPlayOutTabComplete() {
    }

    public PacketPlayOutTabComplete(String[] a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return "tab: " + String.join(", ", a);
    }
}
