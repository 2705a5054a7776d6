/*
 * A checked exception whose message gives a short reason why a plugin jar could not be loaded.
 */
package com.syvilix.plugin;

public class PluginLoadException extends Exception {
    public PluginLoadException(String message) { super(message); }
}
