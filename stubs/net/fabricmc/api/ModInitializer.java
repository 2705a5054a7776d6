// Stand-in for Fabric Loader's ModInitializer (host stub): the "main" entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
