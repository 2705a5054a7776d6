// Stand-in for Minecraft's Player (host stub): system messages are printed as the chat shows them.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    public Player(UUID uuid, Vec3 position) { super(uuid, position); }

    public void sendSystemMessage(Component message) { System.out.println("[CHAT] " + message.getString()); }
}
