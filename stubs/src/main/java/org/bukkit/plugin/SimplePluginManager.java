// Stand-in for Bukkit's SimplePluginManager: the stand-in server's enabled plug-ins and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class SimplePluginManager implements PluginManager {
    private final List<Plugin> plugins = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public List<Plugin> getPlugins() {
        return plugins;
    }

    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equalsIgnoreCase(name)) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored here, whereas Bukkit throws if that plug-in is not
        // enabled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                HandlerList.register(listener, method);
            }
        }
    }

    @Override
    public boolean isPluginEnabled(String name) {
        // Any added plug-in counts as enabled here, whereas Bukkit checks Plugin.isEnabled().
        return getPlugin(name) != null;
    }

    public void callEvent(Event event) {
        HandlerList.call(event);
    }
}
