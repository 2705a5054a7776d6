/*
 * Holds the four strings read from a plugin.json. PluginLoader passes an empty string for any key
 * the file lacks and refuses an empty name, so only the name is sure to have text.
 */
package com.syvilix.api.plugin;

/** A plugin jar's plugin.json: name, version, description and author. */
public class PluginDescriptor {
    private final String name;
    private final String version;
    private final String description;
    private final String author;

    public PluginDescriptor(String name, String version, String description, String author) {
        this.name = name;
        this.version = version;
        this.description = description;
        this.author = author;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getDescription() { return description; }
    public String getAuthor() { return author; }
}
