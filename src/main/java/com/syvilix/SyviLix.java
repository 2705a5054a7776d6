package com.syvilix;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's common entrypoint. A server that runs the mod sends the handshake to every player that
 * joins; the client takes its arrival as the server's permission for xray and FreeCam.
 */
public class SyviLix implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("SyviLix");

    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playS2C().register(XrayNetwork.XrayHandshakePayload.TYPE, XrayNetwork.XrayHandshakePayload.CODEC);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                ServerPlayNetworking.send(handler.player, new XrayNetwork.XrayHandshakePayload()));
    }
}
