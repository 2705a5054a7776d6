// Stand-in for Fabric API's ClientPlayerBlockBreakEvents (host stub).
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class ClientPlayerBlockBreakEvents {
    public static final Event<After> AFTER = new Event<>(all -> (level, player, pos, state) -> all.forEach(l -> l.afterBlockBreak(level, player, pos, state)));

    public interface After {
        void afterBlockBreak(ClientLevel level, LocalPlayer player, BlockPos pos, BlockState state);
    }
}
