// Stand-in for the Bukkit API's YamlConfiguration: a configuration read from a YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<?, ?> map) {
        super(map);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration(null);
        }
        try (InputStream in = Files.newInputStream(file.toPath())) {
            // A non-map top level throws here, while Bukkit logs it and returns an empty
            // configuration.
            return new YamlConfiguration(new Yaml().load(in));
        } catch (IOException exception) {
            System.out.println("[Server] Cannot load " + file + ": " + exception);
            return new YamlConfiguration(null);
        }
    }
}
