// Stand-in for the Minecraft 1.11.2 client's tab-complete request (v1_11_R1).
package net.minecraft.server.v1_11_R1;

import org.bukkit.craftbukkit.TabRequest;

/**
 * TabRequest is stub-only; the real packet doesn't implement it.
 */
public class PacketPlayInTabComplete implements Packet<Object>, TabRequest {
    private String a;

    public PacketPlayInTabComplete() {
    }

    public PacketPlayInTabComplete(String a) {
        this.a = a;
    }

    @Override
    public String a() {
        return a;
    }
}
