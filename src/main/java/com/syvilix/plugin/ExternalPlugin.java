package com.syvilix.plugin;

import com.syvilix.api.plugin.Plugin;
import com.syvilix.api.plugin.PluginDescriptor;

/** A plugin loaded from a jar: its descriptor, its instance, and whether it is enabled. */
public class ExternalPlugin {
    private final PluginDescriptor descriptor;
    private final Plugin instance;
    private boolean enabled = false;

    public ExternalPlugin(PluginDescriptor descriptor, Plugin instance) {
        this.descriptor = descriptor;
        this.instance = instance;
    }

    public PluginDescriptor getDescriptor() { return descriptor; }
    public Plugin getInstance() { return instance; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
