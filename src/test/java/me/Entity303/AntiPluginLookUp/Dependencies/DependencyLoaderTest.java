/*
 * Checks that a jar placed in plugins/AntiPluginLookUp/dependencies ends up on the plug-in's class
 * path. It packs this test's compiled class into library.jar. It then asks the server, through the
 * class console command, to load that class through AntiPluginLookUp.
 */
package me.Entity303.AntiPluginLookUp.Dependencies;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import me.Entity303.AntiPluginLookUp.StandIn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DependencyLoaderTest {
    @TempDir
    Path folder;

    @Test
    void aJarInTheDependenciesFolderIsOnThePluginsClassPath() throws Exception {
        // The jar holds one class, this test's own: the server's class path does not have it.
        Path jar = folder.resolve("plugins/AntiPluginLookUp/dependencies/library.jar");
        Files.createDirectories(jar.getParent());
        // The class's resource path, with dots as slashes and .class appended, is used both to
        // read it and as the jar entry name.
        String entry = DependencyLoaderTest.class.getName().replace('.', '/') + ".class";
        try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jarOut = new JarOutputStream(out); InputStream in = DependencyLoaderTest.class.getClassLoader().getResourceAsStream(entry)) {
            jarOut.putNextEntry(new JarEntry(entry));
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                jarOut.write(buffer, 0, read);
            }
        }
        // The server reports which plug-in's loader resolved the name, and the expected line names
        // AntiPluginLookUp.
        assertTrue(StandIn.run(folder, "v1_12_R1", false, null, "class AntiPluginLookUp " + DependencyLoaderTest.class.getName()).contains("[Server] " + DependencyLoaderTest.class.getName() + " loaded by AntiPluginLookUp"));
    }
}
