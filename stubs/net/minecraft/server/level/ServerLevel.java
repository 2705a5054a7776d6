// Stand-in for Minecraft's ServerLevel (host stub): destroying a block prints it and what drops.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ServerLevel(RegistryAccess registryAccess) { super(registryAccess); }

    /** Sets the block to air; with dropBlock it drops as broken with no tool. Air is not destroyed. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.getBlock() == Blocks.AIR) return false;
        if (dropBlock) Block.dropResources(state, this, pos, null, breaker, ItemStack.EMPTY);
        setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        System.out.println("[SERVER] destroyed " + state.getBlock() + " at " + pos);
        return true;
    }
}
