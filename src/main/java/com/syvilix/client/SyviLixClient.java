/*
 * Connects client startup to the handlers. Key presses are polled once per client tick, and the
 * server handshake grants xray permission through ClientPayloadHandler. Leaving a server withdraws
 * that permission again and turns FreeCam off. Rich presence starts during init and shuts down
 * when the client stops.
 */
package com.syvilix.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.syvilix.ConfigManager;
import com.syvilix.XrayNetwork;
import com.syvilix.veinminer.VeinminerHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.client.player.ClientPlayerBlockBreakEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/**
 * The mod's client entrypoint: loads the config, binds X to the xray toggle and F6 to FreeCam, and
 * hands the handshake, broken blocks, disconnects and the client's stop to their handlers.
 */
public class SyviLixClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Loading runs first, so the states already hold the saved settings before any key or
        // handler can act on them.
        ConfigManager.load();

        KeyMapping.Category category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("syvilix", "main"));
        KeyMapping xrayKey = KeyBindingHelper.registerKeyBinding(
                new KeyMapping("key.syvilix.xray", InputConstants.Type.KEYSYM, InputConstants.KEY_X, category));
        KeyMapping freeCamKey = KeyBindingHelper.registerKeyBinding(
                new KeyMapping("key.syvilix.freecam", InputConstants.Type.KEYSYM, InputConstants.KEY_F6, category));
        // The while loops drain every click queued since the last tick, so two presses of X within
        // one tick toggle twice.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (xrayKey.consumeClick()) XrayToggleHandler.toggle();
            while (freeCamKey.consumeClick()) FreeCamHandler.toggle();
        });
        FreeCamHandler.register();

        // The payload carries no data; its arrival alone is treated as the server's permission.
        ClientPlayNetworking.registerGlobalReceiver(XrayNetwork.XrayHandshakePayload.TYPE,
                (payload, context) -> ClientPayloadHandler.onHandshakeS2C());
        ClientPlayerBlockBreakEvents.AFTER.register((level, player, pos, state) ->
                VeinminerHandler.getInstance().onBlockBroken(pos, state.getBlock()));
        // Permission is reset on disconnect, so the next server has to send its own handshake
        // before xray works there.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            FreeCamHandler.disableIfActive();
            XrayToggleHandler.setServerAllowsXray(false);
        });

        // The handler is started here and stopped only by the CLIENT_STOPPING registration below.
        DiscordRichPresenceHandler.getInstance().init();
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> DiscordRichPresenceHandler.getInstance().shutdown());
    }
}
