// Stand-in for Minecraft's LocalPlayer (host stub): the client's player and its connection.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    public ClientPacketListener connection;

    public LocalPlayer(UUID uuid, Vec3 position, ClientPacketListener connection) {
        super(uuid, position);
        this.connection = connection;
    }
}
