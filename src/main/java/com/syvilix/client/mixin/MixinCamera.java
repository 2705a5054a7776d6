/*
 * Places the camera at the freecam position. While FreeCamHandler is active, the code injected at
 * the start of alignWithEntity sets the camera to the handler's position and rotation and cancels
 * the usual alignment to the entity.
 */
package com.syvilix.client.mixin;

import com.syvilix.client.FreeCamHandler;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class MixinCamera {

    /**
     * Shadowed so the mixin can call Camera's own setters.
     */
    @Shadow
    protected abstract void setPosition(Vec3 position);

    @Shadow
    protected abstract void setRotation(float yaw, float pitch);

    // require = 0 so that the injection is skipped instead of failing
    // when the target method cannot be found.
    @Inject(method = "alignWithEntity", at = @At("HEAD"), cancellable = true, require = 0)
    private void syvilix$cancelAlignInFreeCam(float partialTick, CallbackInfo ci) {
        if (!FreeCamHandler.isActive()) return;

        Vec3 cam = FreeCamHandler.getCameraPosition();
        // With no position set, alignment is still cancelled, so the camera keeps its last
        // placement.
        if (cam != null) {
            setPosition(cam);
            setRotation(FreeCamHandler.getCameraYRot(), FreeCamHandler.getCameraXRot());
        }
        ci.cancel();
    }
}
