// Stand-in for the Bukkit API's ConfigurationSection interface.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * Declares only five of Bukkit's many section methods.
 */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    String getString(String path);

    boolean getBoolean(String path);

    List<String> getStringList(String path);

    ConfigurationSection getConfigurationSection(String path);
}
