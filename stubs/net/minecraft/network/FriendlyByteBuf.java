// Stand-in for Minecraft's FriendlyByteBuf (host stub): the mod's payloads write no bytes, so it holds none.
package net.minecraft.network;

public class FriendlyByteBuf {}
