package com.syvilix.api.plugin;

import com.syvilix.api.plugin.event.EventBus;

import java.nio.file.Path;

/** What a plugin gets when it is enabled or disabled. */
public interface PluginContext {
    PluginLogger getLogger();

    /** syvilix/plugins/<plugin name> under the game directory. */
    Path getDataFolder();

    /** The one bus that all plugins share. */
    EventBus getEventBus();
}
