// Stand-in for Minecraft's Font (host stub): every character is 6 px wide.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.length() * 6; }
}
