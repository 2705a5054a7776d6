/*
 * Checks one game start against a config file written before Host.start runs. Keys in the file
 * override the defaults, keys it lacks keep them, and whitelist entries that do not resolve to a
 * block are dropped. The state singletons and the output of that single start are shared by every
 * test in the class. The Order annotation makes the config check run first, before the other tests
 * change settings it reads.
 */
package com.syvilix;

import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.hitboxes.HitboxesState;
import com.syvilix.plugin.PluginState;
import com.syvilix.veinminer.VeinminerState;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1, 14 and 15: the start loads an earlier run's config and skips Discord without an Application ID. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {
    @TempDir
    static Path gameDir;
    /**
     * Everything printed during the start, captured once, so the Discord test can read it without
     * starting the game again.
     */
    static String startOutput;

    @BeforeAll
    static void start() throws Exception {
        // Files.writeString does not create parent folders, so the config folder is made first.
        Files.createDirectories(gameDir.resolve("config"));
        // The whitelist holds one id that resolves, one with an unknown namespace and one that is
        // not a valid id at all; only Blocks.STONE is expected back.
        Files.writeString(gameDir.resolve("config/syvilix.json"), """
                {"renderDistance": 7, "nightVision": false, "whitelist": ["minecraft:stone", "nosuch:block", "Stone Bricks"],
                 "veinminerSilkTouchMode": 2, "hitboxesColors": [-1, -1, -1, -1], "installedPlugins": ["Hitboxes"]}""");
        startOutput = Host.start(gameDir);
    }

    @Test
    @Order(1)
    void startLoadsTheConfigAndKeepsDefaultsForMissingKeys() {
        XrayState xray = XrayState.getInstance();
        assertEquals(7, xray.getRenderDistance());
        assertFalse(xray.isNightVision());
        assertTrue(xray.isRenderWhileMoving(), "a key the file lacks keeps its default");
        assertEquals(java.util.List.of(Blocks.STONE), xray.getWhitelist(), "unknown and malformed ids are skipped");
        assertEquals(2, VeinminerState.getInstance().getSilkTouchMode());
        // The file has no Veinminer whitelist, so diamond ore can only come from the default list.
        assertTrue(VeinminerState.getInstance().isWhitelisted(Blocks.DIAMOND_ORE));
        // Colors are stored as -1 in the file, and getColorName reads that back as White.
        assertEquals("White", HitboxesState.getInstance().getColorName(1));
        assertTrue(PluginState.getInstance().isInstalled("Hitboxes"));
        assertFalse(PluginState.getInstance().isInstalled("Veinminer"));
    }

    @Test
    void discordWithoutApplicationIdWarnsAndConnectsNothing() {
        // Host.start points the simple logger at System.out, which is why a WARN log line shows up
        // in the captured output.
        assertTrue(startOutput.contains("WARN SyviLix - [Discord IPC] No Application ID"), startOutput);
        assertFalse(startOutput.contains("Connected"));
    }

    @Test
    void savedSettingsComeBackAfterARestart() throws Exception {
        XrayState.getInstance().setRenderDistance(40);
        XrayState.getInstance().addToWhitelist(Blocks.DIAMOND_BLOCK);
        VeinminerState.getInstance().setMaxBlocks(5);
        HitboxesState.getInstance().setShown(3, false);
        PluginState.getInstance().install("Veinminer");
        // The values are saved first and then reset, so after the load they can only have come
        // from the file, not from memory.
        ConfigManager.save();

        XrayState.getInstance().resetToDefault();
        VeinminerState.getInstance().resetToDefault();
        HitboxesState.getInstance().resetToDefault();
        // PluginState is not reset here, so the plugin is uninstalled by hand before the load.
        PluginState.getInstance().uninstall("Veinminer");
        ConfigManager.load();

        assertEquals(40, XrayState.getInstance().getRenderDistance());
        assertTrue(XrayState.getInstance().getWhitelist().contains(Blocks.DIAMOND_BLOCK));
        assertEquals(5, VeinminerState.getInstance().getMaxBlocks());
        assertFalse(HitboxesState.getInstance().isShown(3));
        assertTrue(PluginState.getInstance().isInstalled("Veinminer"));
    }

    @Test
    void aBrokenConfigFileChangesNothing() throws Exception {
        Path file = gameDir.resolve("config/syvilix.json");
        String saved = Files.readString(file);
        // Unparsable JSON. The load must leave the value set just before it in place, not fall
        // back to defaults.
        Files.writeString(file, "{ not json");
        XrayState.getInstance().setRenderDistance(9);
        ConfigManager.load();
        assertEquals(9, XrayState.getInstance().getRenderDistance());
        // The valid file is written back so that tests running after this one still load it.
        Files.writeString(file, saved);
    }
}
