// Stand-in for Minecraft's NarratableEntry (host stub): no narration.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {}
