/*
 * Maps a plugin name to a texture path and draws that texture.
 */
package com.syvilix.client.gui;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/** Draws a built-in plugin's icon, assets/syvilix/textures/gui/plugins/<name>.png, scaled to a square. */
public class PluginIconRenderer {

    private static String path(String name) {
        // Lower-casing with Locale.ROOT gives the same file name on every system locale; for
        // example "Veinminer" becomes textures/gui/plugins/veinminer.png.
        return "textures/gui/plugins/" + name.toLowerCase(Locale.ROOT) + ".png";
    }

    public static boolean hasIcon(String name) {
        // The lookup runs on the mod's classpath, so a caller can check for an icon before drawing
        // it.
        return PluginIconRenderer.class.getResource("/assets/syvilix/" + path(name)) != null;
    }

    public static void render(GuiGraphicsExtractor gge, String name, int x, int y, int size) {
        // Passing size as both the drawn area and the texture dimensions maps the whole image onto
        // a size by size square, whatever the PNG's real resolution.
        gge.blit(RenderPipelines.GUI_TEXTURED, Identifier.fromNamespaceAndPath("syvilix", path(name)), x, y, 0, 0, size, size, size, size);
    }
}
