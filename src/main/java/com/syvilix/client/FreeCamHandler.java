/*
 * Runs a client-side free camera that flies apart from the player. toggle() saves the player's
 * position, rotation, FOV and physics flag into shared static fields and turns the mode on.
 * onTick() then moves a separate camera position each client tick from the movement keys, and
 * disable() restores the saved state. The camera mixin reads isActive() and the camera getters to
 * place the view. register() must run once so that ticks reach onTick().
 */
package com.syvilix.client;

import com.syvilix.XrayState;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

/**
 * FreeCam — detaches the camera from the player and flies it with the movement keys.
 *
 * While active the player is made invisible, loses physics and stays where it was;
 * only the tracked camera position moves. Unless chunk rendering is enabled for
 * freecam, the render distance is set to 2, the least the option allows, and restored
 * on disable. On disable the player is put back at its saved position and rotation and
 * the saved FOV is restored.
 */
public class FreeCamHandler {

    private static boolean freecamActive = false;
    private static Vec3 savedPlayerPos = null;
    private static float savedYaw = 0, savedPitch = 0;
    private static double savedFov = 0;
    private static Vec3 freecamPos = null;
    private static float freecamYaw = 0, freecamPitch = 0;
    /**
     * -1 means no render distance is saved; disable() restores it only when it is 0 or more, then
     * resets it to -1 so a later session with chunk rendering on won't restore a stale value.
     */
    private static int originalRenderDistance = -1;
    private static boolean originalNoPhysics = false;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(FreeCamHandler::onTick);
    }

    public static boolean isActive() { return freecamActive; }
    public static Vec3 getCameraPosition() { return freecamPos; }
    public static float getCameraYRot() { return freecamYaw; }
    public static float getCameraXRot() { return freecamPitch; }

    public static void toggle() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) return;

        if (freecamActive) {
            disable(client);
        } else {
            // Singleplayer has no current server and Realms are let through, so only other servers
            // need the permission check.
            if (client.getCurrentServer() != null && !isRealmsServer(client)) {
                if (!XrayState.getInstance().isServerAllowsXray()) {
                    client.player.sendSystemMessage(
                        Component.literal("§cFreeCam is blocked on this server (install SyviLix on the server too)")
                    );
                    return;
                }
            }
            enable(client);
        }
    }

    private static void enable(Minecraft client) {
        savedPlayerPos = client.player.position();
        savedYaw = client.player.getYRot();
        savedPitch = client.player.getXRot();
        savedFov = client.options.fov().get();
        // onTick replaces freecamPos through add(), which returns a new vector, so savedPlayerPos
        // keeps the starting point.
        freecamPos = savedPlayerPos;
        freecamYaw = savedYaw;
        freecamPitch = savedPitch;
        originalNoPhysics = client.player.noPhysics;
        freecamActive = true;

        client.player.noPhysics = true;
        client.player.setDeltaMovement(Vec3.ZERO);
        client.player.setInvisible(true);
        // Duration -1 keeps the effect until disable() removes it.
        client.player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, -1, 0, false, false, true));

        float zoomMultiplier = XrayState.getInstance().getFreeCamZoom();
        // (int) truncates the result: zoom 1 gives 90, 1.5 gives 60 and 4 gives 22.
        client.options.fov().set((int)(90.0 / zoomMultiplier));

        XrayState.getInstance().setFreeCam(true);

        if (!XrayState.getInstance().isFreeCamRenderChunks()) {
            originalRenderDistance = client.options.renderDistance().get();
            client.options.renderDistance().set(2);
        }
    }

    private static void disable(Minecraft client) {
        freecamActive = false;

        client.player.noPhysics = originalNoPhysics;
        client.player.setInvisible(false);
        client.player.removeEffect(MobEffects.INVISIBILITY);

        client.options.fov().set((int) savedFov);

        if (originalRenderDistance >= 0) {
            client.options.renderDistance().set(originalRenderDistance);
            originalRenderDistance = -1;
        }

        // savedPlayerPos is null only if enable() never ran. Velocity and fall distance are reset
        // and invulnerableTime is set to 20 ticks after the teleport back.
        if (savedPlayerPos != null) {
            client.player.teleportTo(savedPlayerPos.x, savedPlayerPos.y, savedPlayerPos.z);
            client.player.setYRot(savedYaw);
            client.player.setXRot(savedPitch);
            client.player.setDeltaMovement(Vec3.ZERO);
            client.player.fallDistance = 0;
            client.player.invulnerableTime = 20;
        }
        savedPlayerPos = null;
        freecamPos = null;

        XrayState.getInstance().setFreeCam(false);
    }

    private static void onTick(Minecraft client) {
        // Does nothing unless freecam is on, so normal ticks cost only this check.
        if (!freecamActive || client.player == null || client.options == null) return;

        float freecamSpeed = XrayState.getInstance().getFreeCamSpeed();
        // The base step is 0.5 blocks per tick, scaled by the speed setting, so speed 2 moves 1
        // block per tick.
        double speed = 0.5 * freecamSpeed;
        double forward = 0, strafe = 0, vertical = 0;

        // Each axis sums to -1, 0 or 1, and opposite keys cancel.
        if (client.options.keyUp.isDown()) forward += 1;
        if (client.options.keyDown.isDown()) forward -= 1;
        if (client.options.keyLeft.isDown()) strafe += 1;
        if (client.options.keyRight.isDown()) strafe -= 1;
        if (client.options.keyJump.isDown()) vertical += 1;
        if (client.options.keyShift.isDown()) vertical -= 1;

        double pitchCos = Math.cos(Math.toRadians(freecamPitch));
        double pitchSin = Math.sin(Math.toRadians(freecamPitch));
        double yawSin = Math.sin(Math.toRadians(freecamYaw));
        double yawCos = Math.cos(Math.toRadians(freecamYaw));

        // Forward follows the full look direction. At yaw 0 and pitch 0 it gives dz +1, at yaw 90
        // it gives dx -1, and at pitch 90 (looking down) it gives dy -1. Strafe stays horizontal,
        // and forward plus strafe moves about 1.41 times as far.
        double dx = forward * -yawSin * pitchCos + strafe * yawCos;
        double dz = forward * yawCos * pitchCos + strafe * yawSin;
        double dy = forward * -pitchSin + vertical;

        dx *= speed;
        dz *= speed;
        dy *= speed;
        freecamPos = freecamPos.add(dx, dy, dz);

        // Mouse look still turns the player entity and the camera copies it here, so this tick's
        // move used last tick's angles.
        freecamYaw = client.player.getYRot();
        freecamPitch = client.player.getXRot();
    }

    /**
     * Leaves freecam without toggling, and does nothing when it is off.
     */
    public static void disableIfActive() {
        if (freecamActive) {
            Minecraft client = Minecraft.getInstance();
            if (client != null) {
                disable(client);
            }
        }
    }

    private static boolean isRealmsServer(Minecraft client) {
        ServerData server = client.getCurrentServer();
        if (server == null) return false;
        // An exception from isRealm() counts as not Realms, so that server gets the permission
        // check.
        try {
            return server.isRealm();
        } catch (Exception e) {
            return false;
        }
    }
}
