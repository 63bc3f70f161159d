// Stand-in for Bukkit's PluginClassLoader: a URLClassLoader over one plug-in jar (or classes folder) that reads its
// plugin.yml and creates its main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

public class PluginClassLoader extends URLClassLoader {
    public PluginClassLoader(Path file, ClassLoader parent) throws IOException {
        super(new URL[] {file.toUri().toURL()}, parent);
    }

    public JavaPlugin createPlugin(Server server, File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        // A missing plugin.yml gives a NullPointerException here, where Bukkit's loader throws an
        // InvalidDescriptionException.
        try (InputStream in = findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        JavaPlugin plugin = loadClass(String.valueOf(description.get("main"))).asSubclass(JavaPlugin.class).getConstructor().newInstance();
        plugin.init(server, name, new File(pluginsFolder, name));
        return plugin;
    }
}
