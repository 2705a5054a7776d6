// Stand-in for Minecraft's Packet (host stub).
package net.minecraft.network.protocol;

public interface Packet<T> {}
