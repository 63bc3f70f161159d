package me.Entity303.AntiPluginLookUp.Dependencies;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

/**
 * Adds jars to the plug-in's own class loader, a URLClassLoader, through its protected addURL. On Java 16+ the
 * server must be started with --add-opens java.base/java.net=ALL-UNNAMED.
 */
public class ReflectionClassLoader {
    private final URLClassLoader classLoader;

    public ReflectionClassLoader(ClassLoader classLoader) {
        if (!(classLoader instanceof URLClassLoader)) {
            throw new IllegalStateException("The plug-in was not loaded by a URLClassLoader");
        }
        this.classLoader = (URLClassLoader) classLoader;
    }

    public void addDependency(Path file) {
        try {
            Method addURL = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
            addURL.setAccessible(true);
            addURL.invoke(classLoader, file.toUri().toURL());
        } catch (ReflectiveOperationException | java.net.MalformedURLException exception) {
            throw new IllegalStateException("Could not add " + file + " to the class path", exception);
        }
    }
}
