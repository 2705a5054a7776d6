package com.syvilix.plugin;

import com.syvilix.api.plugin.Plugin;
import com.syvilix.api.plugin.PluginContext;

/** The Plugin of a built-in: enabling it installs it, disabling uninstalls it. */
public class BuiltinPluginWrapper implements Plugin {
    private final PluginData data;

    public BuiltinPluginWrapper(PluginData data) { this.data = data; }

    @Override
    public void onEnable(PluginContext context) { data.setInstalled(true); }

    @Override
    public void onDisable(PluginContext context) { data.setInstalled(false); }
}
