// Stand-in for Minecraft's ServerLevel (host stub): destroying a block prints it and what drops.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ServerLevel(RegistryAccess registryAccess) { super(registryAccess); }

    /** Sets the block to air; with dropBlock the block's own item drops. Air is not destroyed. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.getBlock() == Blocks.AIR) return false;
        setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        System.out.println("[SERVER] destroyed " + state.getBlock() + " at " + pos + (dropBlock ? ", drops " + state.getBlock().asItem() : ""));
        return true;
    }
}
