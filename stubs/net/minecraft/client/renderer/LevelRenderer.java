// Stand-in for Minecraft's LevelRenderer (host stub): a rebuild of all sections is printed.
package net.minecraft.client.renderer;

public class LevelRenderer {
    public void allChanged() { System.out.println("[RENDER] all sections rebuilt"); }
}
