/*
 * Client-only handler that records the server's x-ray permission when the server's handshake reply
 * arrives.
 */
package com.syvilix.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientPayloadHandler {
    public static void onHandshakeS2C() {
        XrayToggleHandler.setServerAllowsXray(true); // Synchronizes client with server
    }
}
