// Stand-in for Minecraft's BlockPos (host stub): an integer position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public BlockPos relative(Direction d) { return new BlockPos(x + d.dx, y + d.dy, z + d.dz); }

    @Override
    public String toString() { return x + " " + y + " " + z; }
}
