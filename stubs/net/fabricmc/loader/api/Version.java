// Stand-in for Fabric Loader's Version (host stub).
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
