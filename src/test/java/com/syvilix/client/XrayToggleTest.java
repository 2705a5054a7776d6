/*
 * Toggles xray with the X key in singleplayer, on a plain server, on a modded server and on a
 * realm. It reads the host's output for section rebuilds, chat refusals and player effects. All
 * tests share one game and the XrayState singleton, so each test leaves xray off when it ends.
 */
package com.syvilix.client;

import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.Host;
import com.syvilix.XrayState;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 and 3: the xray key, and the handshake that allows it on a multiplayer server. */
class XrayToggleTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void start() throws Exception {
        Host.start(gameDir);
    }

    /**
     * The host's player command prints the player's state, including active effects by name.
     */
    private static String effects() throws Exception {
        return Host.run("player");
    }

    @Test
    void keyXTurnsXrayOnWithNightVisionAndOffAgain() throws Exception {
        String on = Host.run("world single", "key x");
        assertTrue(XrayState.getInstance().isActive());
        assertTrue(on.contains("[RENDER] all sections rebuilt"));
        assertTrue(effects().contains("night_vision"));

        String off = Host.run("key x");
        assertFalse(XrayState.getInstance().isActive());
        assertTrue(off.contains("[RENDER] all sections rebuilt"));
        assertFalse(effects().contains("night_vision"));

        // The setting is turned off before xray goes back on and turned on again before the last
        // toggle. The test therefore ends with xray off and Night Vision at true.
        XrayState.getInstance().setNightVision(false);
        Host.run("key x");
        assertTrue(XrayState.getInstance().isActive());
        assertFalse(effects().contains("night_vision"), "no effect when the Night Vision setting is off");
        XrayState.getInstance().setNightVision(true);
        Host.run("key x");
    }

    @Test
    void aServerWithoutTheHandshakeRefusesXray() throws Exception {
        String out = Host.run("world server", "key x");
        assertTrue(out.contains("[CHAT] §cXray is blocked on this server"), out);
        assertFalse(XrayState.getInstance().isActive());
        // A refused key press rebuilds no sections.
        assertFalse(out.contains("[RENDER]"));
    }

    @Test
    void theHandshakeOfAModdedServerAllowsXrayUntilLeaving() throws Exception {
        // The modded server's handshake is handled as the world is joined, before any key press.
        Host.run("world modded");
        assertTrue(XrayState.getInstance().isServerAllowsXray());
        Host.run("key x");
        assertTrue(XrayState.getInstance().isActive());
        // Leaving must clear the server's permission, or it would carry over to the next world.
        Host.run("key x", "leave");
        assertFalse(XrayState.getInstance().isServerAllowsXray());
    }

    @Test
    void aRealmNeedsNoHandshake() throws Exception {
        Host.run("world realm", "key x");
        assertTrue(XrayState.getInstance().isActive());
        Host.run("key x");
        // A realm has no integrated server, so the permission here does not come from
        // singleplayer.
        assertNull(Minecraft.getInstance().getSingleplayerServer());
    }
}
