// Stand-in for Minecraft's Entity (host stub): position, rotation, motion and flags; no physics.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid;
    private Vec3 position;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean invisible;
    public boolean noPhysics;
    public double fallDistance;
    public int invulnerableTime;

    public Entity(UUID uuid, Vec3 position) { this.uuid = uuid; this.position = position; }

    public UUID getUUID() { return uuid; }
    public Vec3 position() { return position; }
    public void teleportTo(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public float getYRot() { return yRot; }
    /**
     * Any float is stored here, whereas the game's Entity ignores a non-finite rotation.
     */
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
}
