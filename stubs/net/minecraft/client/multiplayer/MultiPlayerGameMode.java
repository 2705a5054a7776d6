// Stand-in for Minecraft's MultiPlayerGameMode (host stub): present while in a world.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {}
