// Stand-in for Minecraft's Camera (host stub): the target of the mod's camera mixin, which the host
// does not apply.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;

    protected void setPosition(Vec3 position) { this.position = position; }
    protected void setRotation(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
}
