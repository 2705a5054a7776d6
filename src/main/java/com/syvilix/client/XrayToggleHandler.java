package com.syvilix.client;

import com.syvilix.XrayState;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * The xray toggle. Like FreeCam, it needs the server's handshake on a multiplayer server that is not
 * a Realm; singleplayer has no current server.
 */
public class XrayToggleHandler {

    public static void setServerAllowsXray(boolean allowed) {
        XrayState.getInstance().setServerAllowsXray(allowed);
    }

    /**
     * Flips xray on or off; with no player or level loaded it does nothing. Night vision follows the
     * setting while on and is removed when off, and the level is rebuilt either way.
     */
    public static void toggle() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) return;
        XrayState state = XrayState.getInstance();

        if (!state.isActive() && client.getCurrentServer() != null && !client.getCurrentServer().isRealm()
                && !state.isServerAllowsXray()) {
            client.player.sendSystemMessage(
                Component.literal("§cXray is blocked on this server (install SyviLix on the server too)")
            );
            return;
        }
        state.setActive(!state.isActive());

        if (state.isActive() && state.isNightVision()) {
            client.player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, -1, 0, false, false, false));
        } else {
            client.player.removeEffect(MobEffects.NIGHT_VISION);
        }
        rebuildAllSections(client);
    }

    /** Every section of the level is built again, so the changed block visibility shows. */
    public static void rebuildAllSections(Minecraft client) {
        client.levelRenderer.allChanged();
    }
}
