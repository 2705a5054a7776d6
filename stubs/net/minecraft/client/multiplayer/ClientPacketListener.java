// Stand-in for Minecraft's ClientPacketListener (host stub): packets sent to the server are printed.
// The server finishes a block break when STOP_DESTROY_BLOCK follows START_DESTROY_BLOCK at the same
// position, and its block update sets the block to air in the client level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.level.block.Blocks;

public class ClientPacketListener {
    private BlockPos destroying;

    public void send(Packet<?> packet) {
        System.out.println("[C->S] " + packet);
        if (!(packet instanceof ServerboundPlayerActionPacket action)) return;
        if (action.action() == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) {
            destroying = action.pos();
        } else if (action.action() == ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK && action.pos().equals(destroying)) {
            destroying = null;
            System.out.println("[SERVER] broke the block at " + action.pos());
            Minecraft.getInstance().level.setBlock(action.pos(), Blocks.AIR.defaultBlockState(), 3);
        }
    }
}
