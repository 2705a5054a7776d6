package com.syvilix.client.mixin;

import com.syvilix.client.gui.XrayModMenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public class MixinScreenXrayButton {

    @Shadow public int field_22789;
    @Shadow public int field_22790;

    @Shadow
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
        return widget;
    }

    /**
     * Runs at the end of every call to init, after the screen's own setup.
     */
    @Inject(method = "init", at = @At("RETURN"))
    private void syvilix$addXrayButton(CallbackInfo ci) {
        // Only the pause menu gets the button
        if (!((Object)this instanceof class_433)) return;
        // The cast through Object is needed because this mixin class is not a subtype of class_437
        // at compile time.
        var button = class_4185.method_46430(net.minecraft.class_2561.method_43470("X To Xray"), btn ->
                        class_310.method_1551().method_1507(new XrayModMenu((class_437)(Object)this)))
                .method_46434(this.field_22789 / 2 - 102, this.field_22790 / 4 + 140 + 5, 204, 20)
                .method_46431();
        this.method_37063(button);
    }
}
