// Stand-in for Minecraft's Options (host stub): FOV, render distance (2 to 32 chunks) and the movement keys.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    private static final KeyMapping.Category MOVEMENT = KeyMapping.Category.register(net.minecraft.resources.Identifier.withDefaultNamespace("movement"));
    public final KeyMapping keyUp = key("key.forward", InputConstants.KEY_W);
    public final KeyMapping keyDown = key("key.back", InputConstants.KEY_S);
    public final KeyMapping keyLeft = key("key.left", InputConstants.KEY_A);
    public final KeyMapping keyRight = key("key.right", InputConstants.KEY_D);
    public final KeyMapping keyJump = key("key.jump", InputConstants.KEY_SPACE);
    public final KeyMapping keyShift = key("key.sneak", InputConstants.KEY_LSHIFT);
    /**
     * Any value is allowed here, unlike the game, where the FOV option only accepts 30 to 110.
     */
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12, v -> v >= 2 && v <= 32);

    private static KeyMapping key(String name, int code) { return new KeyMapping(name, InputConstants.Type.KEYSYM, code, MOVEMENT); }

    public OptionInstance<Integer> fov() { return fov; }
    public OptionInstance<Integer> renderDistance() { return renderDistance; }
}
