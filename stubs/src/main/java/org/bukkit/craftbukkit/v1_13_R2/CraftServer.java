// Stand-in for CraftBukkit's server class of Minecraft 1.13.2 (v1_13_R2); the stand-in server itself is StandInServer.
package org.bukkit.craftbukkit.v1_13_R2;

import java.io.PrintStream;

import org.bukkit.craftbukkit.StandInServer;

public class CraftServer extends StandInServer {
    public CraftServer(PrintStream out) {
        super(out);
    }
}
