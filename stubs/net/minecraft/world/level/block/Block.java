// Stand-in for Minecraft's Block (host stub): one block state and a block item of the same id.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public BlockState defaultBlockState() { return defaultState; }
    public Component getName() { return Component.literal(toString()); }

    @Override
    public Item asItem() { return new Item(BuiltInRegistries.BLOCK.getKey(this)); }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(this)); }
}
