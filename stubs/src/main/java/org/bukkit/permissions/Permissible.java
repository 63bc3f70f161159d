// Stand-in for the Bukkit API's Permissible interface.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);
}
