// Stand-in for Minecraft's ClientPacketListener (host stub): packets sent to the server are printed.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    public void send(Packet<?> packet) { System.out.println("[C->S] " + packet); }
}
