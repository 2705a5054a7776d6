// Stand-in for Minecraft's GuiGraphicsExtractor (host stub): nothing is drawn; texts, widgets, item
// icons, images and tooltips are listed as lines for the host to print. Fills are left out.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final List<String> drawn = new ArrayList<>();

    public List<String> drawn() { return drawn; }
    public void add(String line) { drawn.add(line); }

    public void text(Font font, String text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %d,%d #%08X", text, x, y, color));
    }

    public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color); }
    public void fill(int x0, int y0, int x1, int y1, int color) {}
    public void item(ItemStack stack, int x, int y) { drawn.add("item " + stack.getItem() + " at " + x + "," + y); }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        drawn.add("tooltip \"" + text.getString() + "\" at " + x + "," + y);
    }

    /** A texture that is not among the resources is marked missing, as the game draws it. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean found = getClass().getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()) != null;
        drawn.add("image " + texture + " at " + x + "," + y + " " + width + "x" + height + (found ? "" : " (missing)"));
    }
}
