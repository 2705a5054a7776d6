/*
 * Holds the fixed catalog of built-in plugins, seeded with two entries in the constructor, along
 * with an installed flag for each. Names are compared exactly and the first match wins.
 */
package com.syvilix.plugin;

import java.util.ArrayList;
import java.util.List;

public class PluginState {
    private static final PluginState INSTANCE = new PluginState();
    private final List<PluginData> plugins = new ArrayList<>();

    private PluginState() {
        plugins.add(new PluginData("Veinminer", "Mine Whole Ore-Veins At Once!", "Acme Modding Co"));
        plugins.add(new PluginData("Hitboxes", "View Hitboxes!", "Acme Modding Co"));
    }

    public static PluginState getInstance() { return INSTANCE; }
    public List<PluginData> getPlugins() { return plugins; }

    /**
     * An unknown name reads as not installed, and install or uninstall of an unknown name does
     * nothing.
     */
    public boolean isInstalled(String name) {
        for (PluginData p : plugins) { if (p.getName().equals(name)) return p.isInstalled(); }
        return false;
    }

    public void install(String name) {
        for (PluginData p : plugins) { if (p.getName().equals(name)) { p.setInstalled(true); return; } }
    }

    public void uninstall(String name) {
        for (PluginData p : plugins) { if (p.getName().equals(name)) { p.setInstalled(false); return; } }
    }
}
