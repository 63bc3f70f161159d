// Stand-in for CraftBukkit's server class of Minecraft 1.9 (v1_9_R1); the stand-in server itself is StandInServer.
package org.bukkit.craftbukkit.v1_9_R1;

import java.io.PrintStream;

import org.bukkit.craftbukkit.StandInServer;

public class CraftServer extends StandInServer {
    public CraftServer(PrintStream out) {
        super(out);
    }
}
