// Stand-in for Minecraft's RegistryFriendlyByteBuf (host stub): the buffer of play payloads.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {}
