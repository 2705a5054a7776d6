// Stand-in for Minecraft's BlockEntity (host stub): no block here has one.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
