// Stand-in for Minecraft's PauseScreen (host stub): the game menu, which the mod's button mixin targets.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) { super(Component.literal("Game Menu")); }
}
