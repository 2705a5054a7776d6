// Stand-in for Fabric Loader's FabricLoader (host stub): the game directory and the loaded mods'
// versions, set by the host's start.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDir;
    private final Map<String, String> modVersions;

    private FabricLoader(Path gameDir, Map<String, String> modVersions) {
        this.gameDir = gameDir;
        this.modVersions = modVersions;
    }

    public static void init(Path gameDir, Map<String, String> modVersions) { instance = new FabricLoader(gameDir, modVersions); }
    public static FabricLoader getInstance() { return instance; }
    public Path getConfigDir() { return gameDir.resolve("config"); }

    public Optional<ModContainer> getModContainer(String id) {
        String version = modVersions.get(id);
        return version == null ? Optional.empty() : Optional.of(() -> () -> () -> version);
    }
}
