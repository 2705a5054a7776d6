/*
 * Opens the config screen with the host's open command, drives it with clicks by label or by
 * screen position, typing and screen dumps, then checks the state singletons and the saved file.
 * Before each test, xray settings are reset and any screen is closed. Veinminer and Hitboxes state
 * carries over between tests, so those tests end with Reset and Done. Whitelist Add applies at
 * once, while slider and toggle edits wait for Done, which also saves the file and closes the
 * screen.
 */
package com.syvilix.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.Host;
import com.syvilix.XrayState;
import com.syvilix.hitboxes.HitboxesState;
import com.syvilix.plugin.PluginState;
import com.syvilix.veinminer.VeinminerState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 7, 10, 13 and 14: the Xray, Veinminer, Hitboxes and Bug Report tabs, and Done. */
class XrayConfigScreenTest {
    /**
     * Host command that opens the screen by its class name.
     */
    static final String OPEN = "open com.syvilix.client.gui.XrayConfigScreen";
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void start() throws Exception {
        Host.start(gameDir);
    }

    @BeforeEach
    void defaults() {
        XrayState.getInstance().resetToDefault();
        // Closes any screen a failed test left open, so OPEN builds a fresh one.
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void whitelistAddsByIdAndIgnoresEmptyAndUnknownIds() throws Exception {
        // Clicking Block focuses the id box before the typing.
        Host.run(OPEN, "click Block", "type stone", "click Add");
        assertTrue(XrayState.getInstance().getWhitelist().contains(Blocks.STONE), "a bare name gets minecraft:");
        int size = XrayState.getInstance().getWhitelist().size();
        // An Add with the box empty comes first, then one with an unknown id; neither may change
        // the size.
        Host.run("click Add", "click Block", "type nosuch_block", "click Add");
        assertEquals(size, XrayState.getInstance().getWhitelist().size());
        assertTrue(Host.run("screen").contains("value \"nosuch_block\""), "an unknown id stays in the box");
        // An id with nothing before the colon must be turned away as well.
        Host.run("click Block", "type :x", "click Add");
        assertEquals(size, XrayState.getInstance().getWhitelist().size());
        // Ids may not hold spaces or capitals, so Diamond Ore fails to parse instead of being
        // looked up.
        Host.run("click Block", "type Diamond Ore", "click Add");
        assertEquals(size, XrayState.getInstance().getWhitelist().size(), "a malformed id adds nothing");
    }

    @Test
    void clickingASlotRemovesItsBlockAndResetRestoresTheDefaults() throws Exception {
        // The position of the second whitelist slot. The default list starts with coal ore, then
        // deepslate coal ore.
        Host.run(OPEN, "clickat 175 170");
        assertFalse(XrayState.getInstance().getWhitelist().contains(Blocks.DEEPSLATE_COAL_ORE), "the second slot");
        assertTrue(XrayState.getInstance().getWhitelist().contains(Blocks.COAL_ORE));
        // A point between two slots. The size check shows that only the first click removed a
        // block.
        Host.run("clickat 189 170");
        assertEquals(XrayState.defaultOres().size() - 1, XrayState.getInstance().getWhitelist().size(), "a gap between slots misses");
        Host.run("click Reset");
        assertEquals(XrayState.defaultOres(), XrayState.getInstance().getWhitelist());
    }

    @Test
    void doneWritesTheSlidersAndBoxesAppliesNightVisionAndSaves() throws Exception {
        // With xray already on, the click at 154,40 moves the Render Distance slider to 1, and
        // Night Vision switches the setting off.
        Host.run("world single", "key x", OPEN, "clickat 154 40", "click Night Vision");
        assertTrue(Host.run("screen").contains("\"Render Distance: 1\""));
        // 32 is the default render distance. It stays because the screen holds slider edits until
        // Done.
        assertEquals(32, XrayState.getInstance().getRenderDistance(), "nothing is written before Done");
        String done = Host.run("click Done");
        assertEquals(1, XrayState.getInstance().getRenderDistance());
        assertFalse(XrayState.getInstance().isNightVision());
        assertFalse(Host.run("player").contains("night_vision"), "xray is on, so the effect follows the setting");
        assertTrue(done.contains("[RENDER] all sections rebuilt"));
        assertNull(Minecraft.getInstance().screen);
        String saved = Files.readString(gameDir.resolve("config/syvilix.json"));
        // The file is written with a space after each colon, which these substring checks rely on.
        assertTrue(saved.contains("\"renderDistance\": 1") && saved.contains("\"nightVision\": false"), saved);
        // Xray goes off and the world is left, so later tests start from no world.
        Host.run("key x", "leave");
    }

    @Test
    void veinminerTabCyclesSilkTouchAndResets() throws Exception {
        // The Veinminer tab is only shown while the plugin is installed.
        PluginState.getInstance().install("Veinminer");
        int size = VeinminerState.getInstance().getWhitelist().size();
        Host.run(OPEN, "click Veinminer", "click Block", "type Diamond Ore", "click Add");
        assertEquals(size, VeinminerState.getInstance().getWhitelist().size(), "a malformed id adds nothing");
        // The default mode is 1, and one click moves it to 2, shown as Always. The click at 346,70
        // sets the Max Blocks slider to 64.
        Host.run("click Silk Touch", "clickat 346 70");
        assertTrue(Host.run("screen").contains("\"Silk Touch: Always\""));
        Host.run("click Done");
        assertEquals(2, VeinminerState.getInstance().getSilkTouchMode());
        assertEquals(64, VeinminerState.getInstance().getMaxBlocks());
        // Reset brings back mode 1 and 32 blocks only once Done is clicked, which leaves the
        // defaults for later tests.
        Host.run(OPEN, "click Veinminer", "click Reset", "click Done");
        assertEquals(1, VeinminerState.getInstance().getSilkTouchMode());
        assertEquals(32, VeinminerState.getInstance().getMaxBlocks());
    }

    @Test
    void hitboxesColorsCycleAndDoneKeepsThem() throws Exception {
        PluginState.getInstance().install("Hitboxes");
        // One click on the first color turns White into Red, and Show Items clears shown index 3.
        Host.run(OPEN, "click Hitboxes", "click Color: White", "click Show Items");
        assertTrue(Host.run("screen").contains("\"Color: Red\""));
        Host.run("click Done");
        assertEquals("Red", HitboxesState.getInstance().getColorName(0));
        assertFalse(HitboxesState.getInstance().isShown(3));
        // Reset and Done restore White and shown index 3 for later tests.
        Host.run(OPEN, "click Hitboxes", "click Reset", "click Done");
        assertEquals("White", HitboxesState.getInstance().getColorName(0));
        assertTrue(HitboxesState.getInstance().isShown(3));
    }

    @Test
    void bugReportShowsNewLogLinesByLevelAndScrolls() throws Exception {
        // The Bug Report tab reads logs/latest.log under the game folder.
        Path log = Files.createDirectories(gameDir.resolve("logs")).resolve("latest.log");
        // A WARN line, an ERROR line, a line without the bracket prefix, and an INFO-less line
        // whose only colon ends it. The first two are expected to show just their message, and the
        // last is expected in full.
        Files.writeString(log, "[10:00:00] [main] WARN: low memory\n[10:00:01] [main] ERROR: broke\nplain line\n[10:00:02] [main] Loading 5 mods:\n");
        Host.run(OPEN, "click Bug Report");
        // New lines appear only after queued tasks run, so await repeats the empty command until
        // the text is shown.
        assertTrue(Host.await(() -> {
            try { return Host.run("screen").contains("\"low memory\""); } catch (Exception e) { return false; }
        }));
        String screen = Host.run("screen");
        // Warnings draw in #FFFFAA00 and errors in #FFFF5555.
        assertTrue(screen.contains("text \"low memory\" at") && screen.contains("#FFFFAA00"), screen);
        assertTrue(screen.contains("text \"broke\"") && screen.contains("#FFFF5555"));
        assertTrue(screen.contains("text \"plain line\""));
        assertTrue(screen.contains("text \"[10:00:02] [main] Loading 5 mods:\""), "a colon that ends the line");

        Files.writeString(log, String.join("\n", IntStream.range(0, 30).mapToObj(i -> "line " + i).toList()) + "\n",
                java.nio.file.StandardOpenOption.APPEND);
        assertTrue(Host.await(() -> {
            try { return Host.run("screen").contains("\"line 29\""); } catch (Exception e) { return false; }
        }), "the view follows the newest line");
        Host.run("scroll 5");
        screen = Host.run("screen");
        assertFalse(screen.contains("\"line 29\""));
        assertTrue(screen.contains("\"line 20\""));
        // Esc closes the screen before the test ends.
        Host.run("esc");
    }
}
