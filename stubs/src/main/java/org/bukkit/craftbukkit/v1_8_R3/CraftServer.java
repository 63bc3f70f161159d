// Stand-in for CraftBukkit's server class of Minecraft 1.8.8 (v1_8_R3); the stand-in server itself is StandInServer.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.PrintStream;

import org.bukkit.craftbukkit.StandInServer;

public class CraftServer extends StandInServer {
    public CraftServer(PrintStream out) {
        super(out);
    }
}
