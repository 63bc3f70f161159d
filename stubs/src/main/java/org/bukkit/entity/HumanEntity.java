// Stand-in for the Bukkit API's HumanEntity interface.
package org.bukkit.entity;

public interface HumanEntity extends Entity {
    String getName();
}
