// Stand-in for Minecraft's Enchantment (host stub): enchantments are told apart by their registry key.
package net.minecraft.world.item.enchantment;

public class Enchantment {}
