// Stand-in for Minecraft's GuiEventListener (host stub).
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.MouseButtonEvent;

public interface GuiEventListener {
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }
    /**
     * This is an empty default here; in the game, setFocused has no default body.
     */
    default void setFocused(boolean focused) {}
}
