/*
 * Drives FreeCam with F6 through host commands in one game started once, then checks the player
 * flags, the options and the camera position the handler reports. Each test that turns FreeCam on
 * turns it off again, with a second F6 or by leaving, so the next test starts from fov 70 and
 * render distance 12. The camera mixin is tested by calling its private injector by reflection on
 * a subclass that records what it receives.
 */
package com.syvilix.client;

import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.Host;
import com.syvilix.XrayState;
import com.syvilix.client.mixin.MixinCamera;

import java.lang.reflect.Method;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Jobs 4, 5 and 6: FreeCam on F6, the camera mixin that follows it, and the mixin config. */
class FreeCamTest {
    @TempDir
    static Path gameDir;
    /**
     * The same client for every test. Its player and options are put back only by the tests
     * themselves.
     */
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        Host.start(gameDir);
        mc = Minecraft.getInstance();
    }

    @Test
    void freeCamDetachesTheCameraAndPutsEverythingBack() throws Exception {
        Host.run("world single", "key f6");
        assertTrue(FreeCamHandler.isActive());
        assertTrue(mc.player.isInvisible());
        assertTrue(mc.player.noPhysics);
        // 90 is the fov at the default zoom. The zoom test expects 45 at zoom 2, so the fov is
        // divided by the zoom.
        assertEquals(90, mc.options.fov().get());
        assertEquals(2, mc.options.renderDistance().get(), "the least render distance the option allows");

        Host.run("hold forward", "tick 4", "release forward");
        Vec3 camera = FreeCamHandler.getCameraPosition();
        // 2.5 is the player's z of 0.5 plus four ticks of 0.5 blocks.
        assertEquals(2.5, camera.z, 1e-9, "yaw 0 moves +z, 0.5 blocks a tick at speed 1");
        assertEquals(0.5, mc.player.position().z, 1e-9, "the player stays");

        Host.run("key f6");
        assertFalse(FreeCamHandler.isActive());
        assertFalse(mc.player.isInvisible());
        assertFalse(mc.player.noPhysics);
        // With FreeCam off, fov and render distance return to 70 and 12, the values they had
        // before F6.
        assertEquals(70, mc.options.fov().get());
        assertEquals(12, mc.options.renderDistance().get());
    }

    @Test
    void zoomAndChunkRenderingSettingsApply() throws Exception {
        XrayState.getInstance().setFreeCamZoom(2);
        // With chunk rendering on, render distance stays at 12 instead of dropping to 2, and only
        // the fov changes.
        XrayState.getInstance().setFreeCamRenderChunks(true);
        Host.run("world single", "key f6");
        assertEquals(45, mc.options.fov().get());
        assertEquals(12, mc.options.renderDistance().get());
        Host.run("key f6");
        // These settings are static and shared with later tests, so they are reset before the test
        // returns.
        XrayState.getInstance().resetToDefault();
    }

    @Test
    void leavingTheWorldTurnsFreeCamOff() throws Exception {
        // Leave comes while FreeCam is still on, with no second F6, so the handler has to turn
        // itself off when the world is left.
        Host.run("world single", "key f6", "leave");
        assertFalse(FreeCamHandler.isActive());
        assertEquals(70, mc.options.fov().get());
    }

    @Test
    void aServerWithoutTheHandshakeBlocksFreeCam() throws Exception {
        // A plain server sends no handshake. The refusal arrives as a chat line in red (§c), and
        // FreeCam stays off.
        String out = Host.run("world server", "key f6");
        assertTrue(out.contains("[CHAT] §cFreeCam is blocked on this server"), out);
        assertFalse(FreeCamHandler.isActive());
    }

    /** The host applies no mixin, so the injector is called as the mixin would call it. */
    static class Camera extends MixinCamera {
        Vec3 position;
        /**
         * NaN until setRotation is called, so reading 90 later proves the injector set the yaw.
         */
        float yaw = Float.NaN;

        /**
         * Records the position instead of moving a real camera, so the test can read what the
         * injector passed.
         */
        @Override
        protected void setPosition(Vec3 position) { this.position = position; }

        @Override
        protected void setRotation(float yaw, float pitch) { this.yaw = yaw; }
    }

    @Test
    void theCameraFollowsFreeCamOnlyWhileItIsOn() throws Exception {
        // The injector is private to the mixin, so it is reached by reflection. It takes the
        // partial tick and the callback it may cancel.
        Method align = MixinCamera.class.getDeclaredMethod("syvilix$cancelAlignInFreeCam", float.class, CallbackInfo.class);
        align.setAccessible(true);
        Camera camera = new Camera();
        // A cancellable callback. With FreeCam off, the injector must neither cancel it nor set a
        // position.
        CallbackInfo off = new CallbackInfo("alignWithEntity", true);
        align.invoke(camera, 1f, off);
        assertFalse(off.isCancelled());
        assertNull(camera.position);

        Host.run("world single", "key f6");
        mc.player.setYRot(90);
        // A tick runs between the yaw change and the injector call, and the camera then reports
        // yaw 90.
        Host.run("tick");
        CallbackInfo on = new CallbackInfo("alignWithEntity", true);
        align.invoke(camera, 1f, on);
        assertTrue(on.isCancelled());
        // assertSame checks that the Vec3 the handler holds is the very object handed to the
        // camera.
        assertSame(FreeCamHandler.getCameraPosition(), camera.position);
        assertEquals(90, camera.yaw);
        Host.run("key f6");
    }

    @Test
    void theMixinConfigListsBothClientMixins() throws Exception {
        var config = com.google.gson.JsonParser.parseString(new String(
                getClass().getResourceAsStream("/syvilix.mixins.json").readAllBytes())).getAsJsonObject();
        // Compares the array's JSON text, so both the order and the number of client mixins are
        // fixed.
        assertEquals("[\"MixinCamera\",\"MixinScreenXrayButton\"]", config.get("client").toString());
        // Each listed name must load as a class under the config's package, or Class.forName
        // throws and the test fails.
        for (var name : config.getAsJsonArray("client")) Class.forName(config.get("package").getAsString() + "." + name.getAsString());
    }
}
