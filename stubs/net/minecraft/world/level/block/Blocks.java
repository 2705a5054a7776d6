// Stand-in for Minecraft's Blocks (host stub): the blocks the mod and the host name, registered at load.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block DEEPSLATE = register("deepslate");
    public static final Block DIRT = register("dirt");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block NETHERRACK = register("netherrack");
    public static final Block OBSIDIAN = register("obsidian");
    public static final Block DIAMOND_BLOCK = register("diamond_block");
    public static final Block GOLD_BLOCK = register("gold_block");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block COAL_ORE = register("coal_ore");
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore");
    public static final Block IRON_ORE = register("iron_ore");
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore");
    public static final Block COPPER_ORE = register("copper_ore");
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore");
    public static final Block GOLD_ORE = register("gold_ore");
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore");
    public static final Block REDSTONE_ORE = register("redstone_ore");
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore");
    public static final Block EMERALD_ORE = register("emerald_ore");
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore");
    public static final Block LAPIS_ORE = register("lapis_ore");
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore");
    public static final Block DIAMOND_ORE = register("diamond_ore");
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore");
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore");
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore");
    public static final Block ANCIENT_DEBRIS = register("ancient_debris");

    /**
     * Each block here is a plain Block with no properties. The game registers each one with its
     * own properties, and some with a subclass, such as the ore blocks.
     */
    private static Block register(String name) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), new Block());
    }

    public static void bootstrap() {}
}
