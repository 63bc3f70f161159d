// Stand-in: what the stand-in server reads from each version's PacketPlayInTabComplete stand-in.
package org.bukkit.craftbukkit;

public interface TabRequest {
    String a();
}
