// Stand-in for Minecraft's Vec3 (host stub).
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    /**
     * Two decimals here; Minecraft prints (x, y, z) unrounded.
     */
    @Override
    public String toString() { return String.format("%.2f %.2f %.2f", x, y, z); }
}
