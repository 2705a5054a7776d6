package com.syvilix.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientPayloadHandler {
    public static void onHandshakeS2C() {
        XrayToggleHandler.setServerAllowsXray(true); // Synchronizes client with server
    }
}
