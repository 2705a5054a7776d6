// Stand-in for Fabric API's PacketSender (host stub): handed to connection events, not used.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {}
