/*
 * Tests the plugin manager in three ways: built-in plugins installed from the Plugins tab,
 * external plugins loaded from jars in syvilix/plugins under the game folder, and the shared event
 * bus. Each jar is built on the spot with a single entry, either plugin.json or a readme when no
 * descriptor is wanted. The folder is emptied before each test, and opening the screen rescans it,
 * so a test sees only the jars it writes. The manager, its bus and PluginState stay shared.
 */
package com.syvilix.plugin;

import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.Host;
import com.syvilix.api.plugin.event.EventBus;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 8, 11 and 12: the Plugins tab, plugin sidebar tabs and the plugin API. */
class PluginsTest {
    /**
     * Descriptor of the one valid external plugin. Its main class, SamplePlugin, is on the test
     * classpath.
     */
    static final String SAMPLE = "{\"name\": \"Sample\", \"version\": \"1.2\", \"description\": \"A sample\", "
            + "\"author\": \"Tester\", \"main\": \"com.syvilix.plugin.SamplePlugin\"}";
    @TempDir
    static Path gameDir;
    @TempDir
    Path elsewhere;
    static Path plugins;

    @BeforeAll
    static void start() throws Exception {
        Host.start(gameDir);
        // Files.list in emptyFolder throws if the folder is missing, so it is created once here.
        plugins = Files.createDirectories(gameDir.resolve("syvilix/plugins"));
    }

    @BeforeEach
    void emptyFolder() throws Exception {
        try (var files = Files.list(plugins)) {
            // toList collects every entry before the first delete.
            for (Path file : files.toList()) Files.delete(file);
        }
    }

    static Path jar(Path folder, String name, String pluginJson) throws Exception {
        Path jar = folder.resolve(name);
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            // A null pluginJson makes a jar with no plugin.json at all, which triggers the "no
            // plugin.json" failure.
            out.putNextEntry(new JarEntry(pluginJson == null ? "readme.txt" : "plugin.json"));
            out.write((pluginJson == null ? "no descriptor" : pluginJson).getBytes(StandardCharsets.UTF_8));
        }
        return jar;
    }

    static List<String> loaded() {
        List<String> names = new ArrayList<>();
        // Descriptor names of the loaded external plugins, in the order the manager returns them.
        PluginManager.getInstance().getExternalPlugins().forEach(p -> names.add(p.getDescriptor().getName()));
        return names;
    }

    @Test
    void downloadInstallsABuiltinWithItsTabAndDeleteRemovesIt() throws Exception {
        // Download installs the built-in Veinminer, and its sidebar button appears at 10,72.
        Host.run("open com.syvilix.client.gui.XrayConfigScreen", "click Plugins", "click Download");
        assertTrue(PluginState.getInstance().isInstalled("Veinminer"));
        String screen = Host.run("screen");
        assertTrue(screen.contains("Button \"Veinminer\" at 10,72"), screen);
        assertTrue(screen.contains("image syvilix:textures/gui/plugins/veinminer.png at 158,69 32x32\n"), "its icon is among the assets");
        // Delete on the same card uninstalls the plugin and removes its sidebar button.
        Host.run("click Delete");
        assertFalse(PluginState.getInstance().isInstalled("Veinminer"));
        assertFalse(Host.run("screen").contains("Button \"Veinminer\""));
    }

    @Test
    void aJarPluginShowsItsCardAndItsSidebarTabAndLogsThroughItsContext() throws Exception {
        jar(plugins, "sample.jar", SAMPLE);
        String out = Host.run("open com.syvilix.client.gui.XrayConfigScreen", "click Plugins");
        // The plugin's logger is named SyviLix- plus the plugin name, and its data folder is
        // syvilix/plugins/Sample under the game folder.
        assertTrue(out.contains("INFO SyviLix-Sample - Sample enabled in " + gameDir.resolve("syvilix/plugins/Sample")), out);
        String screen = Host.run("screen");
        assertTrue(screen.contains("text \"Sample\"") && screen.contains("text \"A sample\"") && screen.contains("text \"Made by Tester\""), screen);
        assertTrue(screen.contains("Button \"Folder\""));
        screen = Host.run("click Sample Tab", "screen");
        // The tab shows the lines from getSidebarTabContent 12 pixels apart, starting at y 56.
        assertTrue(screen.contains("text \"first line\" at 150,56") && screen.contains("text \"second line\" at 150,68"), screen);
    }

    @Test
    void jarsWithoutAValidDescriptorOrPluginClassAreLoggedAndSkipped() throws Exception {
        // Five broken jars and one good one. Loading goes on past each failure and reports it by
        // file name.
        jar(plugins, "none.jar", null);
        jar(plugins, "bad.jar", "{not json");
        // Valid JSON, but it has no name.
        jar(plugins, "nameless.jar", "{\"main\": \"com.syvilix.plugin.SamplePlugin\"}");
        jar(plugins, "missing.jar", "{\"name\": \"Missing\", \"main\": \"no.such.Main\"}");
        // java.lang.String exists but does not implement Plugin.
        jar(plugins, "string.jar", "{\"name\": \"Str\", \"main\": \"java.lang.String\"}");
        jar(plugins, "sample.jar", SAMPLE);
        String out = Host.run("open com.syvilix.client.gui.XrayConfigScreen");
        // Of the six jars, only Sample loads.
        assertEquals(List.of("Sample"), loaded());
        for (String line : List.of("none.jar: no plugin.json", "bad.jar: unreadable plugin.json", "nameless.jar: plugin.json needs a name",
                "missing.jar: main class no.such.Main not found", "string.jar: java.lang.String is not a Plugin")) {
            assertTrue(out.contains("Failed to load plugin " + line), out);
        }
    }

    @Test
    void jarsAddedRemovedOrDroppedShowWithoutReopening() throws Exception {
        Host.run("open com.syvilix.client.gui.XrayConfigScreen", "click Plugins");
        // No jar is present yet, since emptyFolder ran before this test.
        assertEquals(List.of(), loaded());
        // The jar is copied in while the screen is open, and await gives the manager time to load
        // it.
        Files.copy(jar(elsewhere, "sample.jar", SAMPLE), plugins.resolve("sample.jar"));
        assertTrue(Host.await(() -> loaded().contains("Sample")));
        assertTrue(Host.run("screen").contains("text \"Made by Tester\""));
        Files.delete(plugins.resolve("sample.jar"));
        assertTrue(Host.await(() -> loaded().isEmpty()));
        assertFalse(Host.run("screen").contains("Button \"Sample Tab\""), "a removed plugin's tab goes too");

        // drop hands the host a file dropped onto the window. It is expected to be copied into the
        // plugins folder and then loaded.
        Host.run("drop " + jar(elsewhere, "dropped.jar", SAMPLE));
        assertTrue(Host.await(() -> Files.exists(plugins.resolve("dropped.jar")) && loaded().contains("Sample")));
    }

    @Test
    void pluginsAreEnabledAndDisabledByName() throws Exception {
        jar(plugins, "sample.jar", SAMPLE);
        Host.run("open com.syvilix.client.gui.XrayConfigScreen");
        PluginManager manager = PluginManager.getInstance();
        // An unknown name returns false for both calls.
        assertFalse(manager.enablePlugin("nope"));
        assertFalse(manager.disablePlugin("nope"));
        // Enabling or disabling a built-in plugin installs or uninstalls it in PluginState.
        assertTrue(manager.enablePlugin("Hitboxes"));
        assertTrue(PluginState.getInstance().isInstalled("Hitboxes"));
        assertTrue(manager.disablePlugin("Hitboxes"));
        assertFalse(PluginState.getInstance().isInstalled("Hitboxes"));
        // An external plugin can be disabled and enabled again by its descriptor name.
        assertTrue(manager.disablePlugin("Sample"));
        assertTrue(manager.enablePlugin("Sample"));
    }

    @Test
    void aReloadDisablesThePluginsItReplacesAndTheirListenersHearNoMore() throws Exception {
        jar(plugins, "sample.jar", SAMPLE);
        // Two opens load the jar twice. The single "once" below shows the listener of the replaced
        // instance was removed.
        Host.run("open com.syvilix.client.gui.XrayConfigScreen", "open com.syvilix.client.gui.XrayConfigScreen");
        // Clears the "disabled" added when the second open replaced the first instance.
        SamplePlugin.heard.clear();
        PluginManager.getInstance().getEventBus().post("once");
        assertEquals(List.of("once"), SamplePlugin.heard);
        Files.delete(plugins.resolve("sample.jar"));
        // With the jar gone, this open disables Sample and adds "disabled", so "gone" reaches no
        // listener.
        Host.run("open com.syvilix.client.gui.XrayConfigScreen");
        PluginManager.getInstance().getEventBus().post("gone");
        assertEquals(List.of("once", "disabled"), SamplePlugin.heard);
    }

    @Test
    void theEventBusHandsAnEventToTheListenersOfItsType() {
        EventBus bus = PluginManager.getInstance().getEventBus();
        List<Object> numbers = new ArrayList<>();
        List<Object> strings = new ArrayList<>();
        // The Integer 7 reaches the Number listener but not the String one, so events match by
        // assignable type.
        bus.subscribe(Number.class, numbers::add);
        bus.subscribe(String.class, strings::add);
        bus.post(7);
        bus.post("seven");
        assertEquals(List.of(7), numbers);
        assertEquals(List.of("seven"), strings);
    }
}
