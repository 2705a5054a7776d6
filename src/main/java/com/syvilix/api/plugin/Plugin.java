package com.syvilix.api.plugin;

/**
 * A plugin: a built-in one, or the main class of a jar in syvilix/plugins. A plugin that registers a
 * sidebar tab with PluginManager shows the lines of getSidebarTabContent there.
 */
public interface Plugin {
    void onEnable(PluginContext context);

    default void onDisable(PluginContext context) {}

    /** The lines of this plugin's sidebar tab, or null for none. */
    default String[] getSidebarTabContent() { return null; }
}
