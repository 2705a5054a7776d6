// Stand-in for Minecraft's ServerPlayer (host stub).
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public ServerPlayer(UUID uuid, Vec3 position) { super(uuid, position); }
}
