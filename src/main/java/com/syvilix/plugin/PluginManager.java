/*
 * Keeps one shared registry of plugins: built-in ones wrapped from PluginState entries, external
 * ones loaded from jar files in a folder, the sidebar tabs they register and a single EventBus
 * they all share. initBuiltin fills the built-in map. loadExternalPlugins disables and drops the
 * previous jar plugins, clears the bus and tabs, loads every jar, then enables each one.
 * enablePlugin and disablePlugin look a name up among built-ins first and then among external
 * plugins, and call onEnable or onDisable with a fresh context that carries a named logger, a data
 * folder under the game directory and the shared bus.
 */
package com.syvilix.plugin;

import com.syvilix.api.plugin.Plugin;
import com.syvilix.api.plugin.PluginContext;
import com.syvilix.api.plugin.PluginLogger;
import com.syvilix.api.plugin.event.EventBus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginManager {
    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static final PluginManager INSTANCE = new PluginManager();
    private static final Logger LOGGER = LoggerFactory.getLogger("SyviLix-Plugins");

    private final List<ExternalPlugin> externalPlugins = new ArrayList<>();
    /**
     * Insertion order follows PluginState's list; keyed by name, so a second entry with the same
     * name replaces the earlier wrapper.
     */
    private final Map<String, Plugin> builtinPlugins = new LinkedHashMap<>();
    /**
     * Keyed by tab name in registration order; registering the same tab name again replaces the
     * plugin behind it.
     */
    private final Map<String, Plugin> sidebarTabs = new LinkedHashMap<>();
    private final EventBus eventBus = new EventBus();
    /**
     * Set only at the end of loadExternalPlugins: a failed folder creation returns before it, but
     * a failed folder scan still reaches it.
     */
    private boolean loaded = false;

    private PluginManager() {}

    public static PluginManager getInstance() { return INSTANCE; }

    /**
     * Does not enable anything; calling it again replaces each wrapper with a new one under the
     * same name.
     */
    public void initBuiltin() {
        PluginState state = PluginState.getInstance();
        for (PluginData data : state.getPlugins()) {
            builtinPlugins.put(data.getName(), new BuiltinPluginWrapper(data));
        }
    }

    public synchronized void loadExternalPlugins(Path pluginsFolder, PluginContext context) {
        // Enabled jar plugins get onDisable while the bus still holds their subscriptions, before
        // the list and the bus are cleared.
        for (ExternalPlugin ext : externalPlugins) {
            if (ext.isEnabled()) disablePlugin(ext.getDescriptor().getName());
        }
        externalPlugins.clear();
        // Every jar plugin subscribes and registers its tab again when it is enabled below; a removed one's go.
        eventBus.clear();
        sidebarTabs.clear();
        if (!Files.exists(pluginsFolder)) {
            // If the folder cannot be created, nothing is loaded and the loaded flag keeps its old
            // value.
            try { Files.createDirectories(pluginsFolder); } catch (Exception e) { return; }
        }
        try (Stream<Path> stream = Files.list(pluginsFolder)) {
            // Matches a case-sensitive suffix of the path, so "a.JAR" is skipped; load order is
            // whatever Files.list yields.
            List<Path> jars = stream.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList());
            for (Path jar : jars) {
                try {
                    ExternalPlugin plugin = PluginLoader.loadPlugin(jar, context);
                    externalPlugins.add(plugin);
                    LOGGER.info("Loaded external plugin: {} v{}", plugin.getDescriptor().getName(), plugin.getDescriptor().getVersion());
                } catch (PluginLoadException e) {
                    LOGGER.error("Failed to load plugin {}: {}", jar.getFileName(), e.getMessage());
                }
            }
            // Enabled once all are loaded, so one can reach another in onEnable; one enabled that way is not enabled again.
            for (ExternalPlugin plugin : externalPlugins) {
                if (!plugin.isEnabled()) enablePlugin(plugin.getDescriptor().getName());
            }
        } catch (Exception e) {
            LOGGER.error("Failed to scan plugins folder", e);
        }
        this.loaded = true;
    }

    /**
     * A built-in name shadows an external plugin with the same name, and among external plugins
     * the first match in list order wins. Only external plugins carry an enabled flag, so
     * built-ins are not checked for being already enabled. Returns false for an unknown name or
     * when onEnable throws, and in that case the flag is left unchanged.
     */
    public boolean enablePlugin(String name) {
        Plugin plugin = builtinPlugins.get(name);
        ExternalPlugin extPlugin = null;
        if (plugin == null) {
            for (ExternalPlugin ext : externalPlugins) {
                if (ext.getDescriptor().getName().equals(name)) { plugin = ext.getInstance(); extPlugin = ext; break; }
            }
        }
        if (plugin == null) return false;
        try {
            // Each call builds a new context whose constructor reads the Minecraft game directory,
            // so the client instance must already exist.
            PluginContext ctx = new SimplePluginContext(name, eventBus);
            plugin.onEnable(ctx);
            if (extPlugin != null) extPlugin.setEnabled(true);
            return true;
        } catch (Exception e) {
            LOGGER.error("Failed to enable plugin " + name, e);
            return false;
        }
    }

    /**
     * The enabled flag is cleared only after onDisable returns normally; if it throws, the plugin
     * stays marked enabled and the next reload calls onDisable on it again.
     */
    public boolean disablePlugin(String name) {
        Plugin plugin = builtinPlugins.get(name);
        ExternalPlugin extPlugin = null;
        if (plugin == null) {
            for (ExternalPlugin ext : externalPlugins) {
                if (ext.getDescriptor().getName().equals(name)) { plugin = ext.getInstance(); extPlugin = ext; break; }
            }
        }
        if (plugin == null) return false;
        try {
            PluginContext ctx = new SimplePluginContext(name, eventBus);
            plugin.onDisable(ctx);
            if (extPlugin != null) extPlugin.setEnabled(false);
            return true;
        } catch (Exception e) {
            LOGGER.error("Failed to disable plugin " + name, e);
            return false;
        }
    }

    public void registerSidebarTab(Plugin plugin, String tabName) {
        // A null plugin or a null or empty tab name is ignored without any message.
        if (plugin == null || tabName == null || tabName.isEmpty()) return;
        sidebarTabs.put(tabName, plugin);
    }

    /**
     * These return the live internal collections, so callers see later reloads, and any change
     * they make alters the manager itself.
     */
    public Map<String, Plugin> getSidebarTabs() { return sidebarTabs; }
    public List<ExternalPlugin> getExternalPlugins() { return externalPlugins; }
    public Map<String, Plugin> getBuiltinPlugins() { return builtinPlugins; }
    public EventBus getEventBus() { return eventBus; }
    public boolean isLoaded() { return loaded; }

    private static class SimplePluginContext implements PluginContext {
        private final String name;
        private final EventBus bus;
        private final Path dataFolder;
        private final org.slf4j.Logger logger;

        SimplePluginContext(String name, EventBus bus) {
            this.name = name;
            this.bus = bus;
            Path gameDir = net.minecraft.client.Minecraft.getInstance().gameDirectory.toPath();
            // For name "Foo" this gives <gameDir>/syvilix/plugins/Foo; only the path is computed
            // here, and no folder is created.
            this.dataFolder = gameDir.resolve("syvilix").resolve("plugins").resolve(name);
            this.logger = LoggerFactory.getLogger("SyviLix-" + name);
        }

        /**
         * Each call returns a new wrapper, and each wrapper forwards to the one slf4j logger named
         * "SyviLix-" plus the plugin name.
         */
        @Override public PluginLogger getLogger() {
            return new PluginLogger() {
                @Override public void info(String message) { logger.info(message); }
                @Override public void warn(String message) { logger.warn(message); }
                @Override public void error(String message) { logger.error(message); }
            };
        }

        @Override public Path getDataFolder() { return dataFolder; }
        @Override public EventBus getEventBus() { return bus; }
    }
}
