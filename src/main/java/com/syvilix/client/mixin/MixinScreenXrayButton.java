/*
 * Adds a button to the pause menu by hooking Screen's init after it returns; clicking it replaces
 * the current screen with a new XrayConfigScreen.
 */
package com.syvilix.client.mixin;

import com.syvilix.client.gui.XrayConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(Screen.class)
public class MixinScreenXrayButton {

    /**
     * Screen's width and height are shadowed so the button can be placed relative to the current
     * screen size.
     */
    @Shadow public int width;
    @Shadow public int height;

    /**
     * Calls here go to Screen's own addRenderableWidget.
     */
    @Shadow
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        return widget;
    }

    /**
     * Runs at the end of each init call, after the screen has built its own widgets.
     */
    @Inject(method = "init", at = @At("RETURN"))
    private void syvilix$addXrayButton(CallbackInfo ci) {
        // Only the pause menu gets the button
        // The cast through Object is needed because this mixin class is not a subtype of Screen
        // at compile time.
        if (!((Object)this instanceof PauseScreen)) return;
        // The 204-pixel button is centred horizontally; for an 854×480 screen, x = 427 - 102 = 325
        // and y = 120 + 145 = 265.
        var button = Button.builder(Component.literal("X To Xray"), btn ->
                        Minecraft.getInstance().setScreen(new XrayConfigScreen()))
                .bounds(this.width / 2 - 102, this.height / 4 + 140 + 5, 204, 20)
                .build();
        // Registering the widget makes it drawn and clickable.
        this.addRenderableWidget(button);
    }
}
