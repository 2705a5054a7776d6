// Stand-in for Minecraft's MobEffect (host stub): effects are told apart by their holder.
package net.minecraft.world.effect;

public class MobEffect {}
