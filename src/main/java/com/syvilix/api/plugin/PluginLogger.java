/*
 * A logging sink with three severity levels, handed to a plugin through its PluginContext.
 */
package com.syvilix.api.plugin;

public interface PluginLogger {
    void info(String message);

    void warn(String message);

    void error(String message);
}
