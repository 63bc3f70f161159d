// Stand-in for the Minecraft 1.8.8 client's tab-complete request (v1_8_R3).
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.TabRequest;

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
