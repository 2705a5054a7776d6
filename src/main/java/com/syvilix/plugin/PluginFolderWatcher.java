package com.syvilix.plugin;

import com.syvilix.client.gui.XrayConfigScreen;

import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches the plugins folder. When a jar is added, changed or removed, the plugins are loaded again
 * and the open XrayConfigScreen is rebuilt, both on the client thread. One watcher runs at most;
 * changes that come before the client thread has run the pending reload share it.
 */
public class PluginFolderWatcher {
    private static final Logger LOGGER = LoggerFactory.getLogger("SyviLix-Plugins");
    private static Thread thread;
    private static final AtomicBoolean reloadPending = new AtomicBoolean();

    public static synchronized void start(Path folder) {
        if (thread != null) return;
        WatchService watcher;
        try {
            watcher = FileSystems.getDefault().newWatchService();
            folder.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
        } catch (Exception e) {
            LOGGER.error("Cannot watch the plugins folder {}", folder, e);
            return;
        }
        thread = new Thread(() -> {
            try {
                while (true) {
                    WatchKey key = watcher.take();
                    boolean jarChanged = false;
                    for (WatchEvent<?> event : key.pollEvents()) {
                        if (event.context() != null && event.context().toString().endsWith(".jar")) jarChanged = true;
                    }
                    key.reset();
                    if (jarChanged && reloadPending.compareAndSet(false, true)) {
                        Minecraft.getInstance().execute(() -> reload(folder));
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "SyviLix-PluginWatcher");
        thread.setDaemon(true);
        thread.start();
    }

    private static void reload(Path folder) {
        reloadPending.set(false);
        PluginManager.getInstance().loadExternalPlugins(folder, null);
        if (Minecraft.getInstance().screen instanceof XrayConfigScreen screen) screen.populateWidgets();
    }
}
