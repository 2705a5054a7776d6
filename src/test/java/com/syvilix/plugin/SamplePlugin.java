package com.syvilix.plugin;

import com.syvilix.api.plugin.Plugin;
import com.syvilix.api.plugin.PluginContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The main class of the plugin jars the tests build. */
public class SamplePlugin implements Plugin {
    /** The strings the enabled instances hear on the event bus, and "disabled" for each one disabled. */
    static final List<String> heard = new CopyOnWriteArrayList<>();

    @Override
    public void onEnable(PluginContext context) {
        context.getLogger().info("Sample enabled in " + context.getDataFolder());
        PluginManager.getInstance().registerSidebarTab(this, "Sample Tab");
        context.getEventBus().subscribe(String.class, heard::add);
    }

    @Override
    public void onDisable(PluginContext context) { heard.add("disabled"); }

    @Override
    public String[] getSidebarTabContent() { return new String[]{"first line", "second line"}; }
}
