// Stand-in for Fabric API's KeyBindingHelper (host stub): a KeyMapping is live once constructed.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    public static KeyMapping registerKeyBinding(KeyMapping keyMapping) { return keyMapping; }
}
