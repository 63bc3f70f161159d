// Stand-in for CraftBukkit's world: a named world of the stand-in server.
package org.bukkit.craftbukkit;

import org.bukkit.World;

public class StandInWorld implements World {
    private final String name;

    public StandInWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
