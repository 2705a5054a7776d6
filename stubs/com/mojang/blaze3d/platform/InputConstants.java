// Stand-in for Minecraft's InputConstants (host stub): GLFW key codes of the keys in use.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_SPACE = 32, KEY_A = 65, KEY_D = 68, KEY_S = 83, KEY_W = 87, KEY_X = 88;
    public static final int KEY_F1 = 290, KEY_F6 = 295, KEY_LSHIFT = 340;

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
