// Stand-in for Minecraft's MouseButtonEvent (host stub): the point and the button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
