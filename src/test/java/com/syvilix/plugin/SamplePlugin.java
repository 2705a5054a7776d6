package com.syvilix.plugin;

import com.syvilix.api.plugin.Plugin;
import com.syvilix.api.plugin.PluginContext;

/** The main class of the plugin jars the tests build. */
public class SamplePlugin implements Plugin {
    @Override
    public void onEnable(PluginContext context) {
        context.getLogger().info("Sample enabled in " + context.getDataFolder());
        PluginManager.getInstance().registerSidebarTab(this, "Sample Tab");
    }

    @Override
    public String[] getSidebarTabContent() { return new String[]{"first line", "second line"}; }
}
