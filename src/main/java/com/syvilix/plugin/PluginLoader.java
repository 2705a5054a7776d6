/*
 * Loading happens in three stages: read plugin.json from the jar, check its name and main keys,
 * then load and construct the main class. Each stage turns its failure into a PluginLoadException
 * with its own message.
 */
package com.syvilix.plugin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvilix.api.plugin.Plugin;
import com.syvilix.api.plugin.PluginContext;
import com.syvilix.api.plugin.PluginDescriptor;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Loads a plugin jar: plugin.json at its root names the plugin (name, version, description, author)
 * and its main class, which is loaded from the jar with the mod's class loader as parent.
 */
public class PluginLoader {

    public static ExternalPlugin loadPlugin(Path jar, PluginContext context) throws PluginLoadException {
        JsonObject json;
        // The jar file is closed once the JSON has been read; the class loader created below opens
        // the jar on its own.
        try (JarFile file = new JarFile(jar.toFile())) {
            ZipEntry entry = file.getEntry("plugin.json");
            if (entry == null) throw new PluginLoadException("no plugin.json");
            try (Reader reader = new InputStreamReader(file.getInputStream(entry), StandardCharsets.UTF_8)) {
                // A JSON root that is not an object makes getAsJsonObject throw, and that error is
                // reported as unreadable.
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (PluginLoadException e) {
            // Rethrown as it is, so "no plugin.json" is not rewrapped by the general catch below.
            throw e;
        } catch (Exception e) {
            throw new PluginLoadException("unreadable plugin.json: " + e.getMessage());
        }
        String name = string(json, "name");
        String main = string(json, "main");
        // A missing key and an empty string are treated the same, because string returns "" for
        // both.
        if (name.isEmpty() || main.isEmpty()) throw new PluginLoadException("plugin.json needs a name and a main class");
        PluginDescriptor descriptor = new PluginDescriptor(name, string(json, "version"), string(json, "description"), string(json, "author"));

        Class<?> mainClass;
        try {
            // Each call creates a new loader, so loading the same jar again produces new classes.
            // The mod's loader as parent lets plugin code see the Plugin API classes.
            URLClassLoader loader = new URLClassLoader(new URL[]{jar.toUri().toURL()}, PluginLoader.class.getClassLoader());
            // Passing true runs the class's static initializers now. LinkageError is caught
            // because a missing dependency class surfaces as an Error, not an Exception.
            mainClass = Class.forName(main, true, loader);
        } catch (Exception | LinkageError e) {
            throw new PluginLoadException("main class " + main + " not found");
        }
        // Checked before the cast so that a wrong main class produces a clear message instead of a
        // ClassCastException.
        if (!Plugin.class.isAssignableFrom(mainClass)) throw new PluginLoadException(main + " is not a Plugin");
        try {
            // The main class needs a no-argument constructor; any exception thrown by that
            // constructor is wrapped in the message.
            return new ExternalPlugin(descriptor, (Plugin) mainClass.getDeclaredConstructor().newInstance());
        } catch (Exception | LinkageError e) {
            throw new PluginLoadException("could not create " + main + ": " + e);
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        // JSON null and an absent key both become "", so the descriptor never holds null.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
