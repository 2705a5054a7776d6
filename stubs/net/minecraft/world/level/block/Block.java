// Stand-in for Minecraft's Block (host stub): one block state and a block item of the same id. With
// no loot tables, a block broken with Silk Touch drops its item and any other drops its loot.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public BlockState defaultBlockState() { return defaultState; }
    public Component getName() { return Component.literal(toString()); }

    /** Prints what drops at the position; air drops nothing. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        if (state.getBlock() == Blocks.AIR) return;
        boolean silkTouch = EnchantmentHelper.getItemEnchantmentLevel(
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH), tool) > 0;
        System.out.println("[SERVER] " + pos + " drops " + (silkTouch ? state.getBlock().asItem() : "the loot of " + state.getBlock()));
    }

    @Override
    public Item asItem() { return new Item(BuiltInRegistries.BLOCK.getKey(this)); }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(this)); }
}
