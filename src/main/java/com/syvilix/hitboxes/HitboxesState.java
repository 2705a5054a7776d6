package com.syvilix.hitboxes;

/**
 * Hitboxes settings: per category (0 players, 1 hostile mobs, 2 passive mobs, 3 items) whether its
 * boxes show and their color, which cycles through a fixed palette.
 */
public class HitboxesState {
    private static final String[] CATEGORY_NAMES = {"Players", "Hostile Mobs", "Passive Mobs", "Items"};
    private static final int[] COLORS = {0xFFFFFFFF, 0xFFFF5555, 0xFF55FF55, 0xFF5555FF, 0xFFFFFF55, 0xFF55FFFF, 0xFFFF55FF};
    private static final String[] COLOR_NAMES = {"White", "Red", "Green", "Blue", "Yellow", "Aqua", "Pink"};
    private static final int[] DEFAULT_COLORS = {COLORS[0], COLORS[1], COLORS[2], COLORS[4]};
    private static final HitboxesState INSTANCE = new HitboxesState();

    private boolean enabled;
    private boolean seeThroughWalls;
    private int maxDistance;
    private final boolean[] shown = new boolean[4];
    private final int[] colors = new int[4];

    private HitboxesState() { resetToDefault(); }

    public static HitboxesState getInstance() { return INSTANCE; }

    public void resetToDefault() {
        enabled = true;
        seeThroughWalls = false;
        maxDistance = 64;
        for (int i = 0; i < 4; i++) {
            shown[i] = true;
            colors[i] = DEFAULT_COLORS[i];
        }
    }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isSeeThroughWalls() { return seeThroughWalls; }
    public void setSeeThroughWalls(boolean seeThroughWalls) { this.seeThroughWalls = seeThroughWalls; }
    public int getMaxDistance() { return maxDistance; }
    public void setMaxDistance(int maxDistance) { this.maxDistance = maxDistance; }
    public boolean isShown(int category) { return shown[category]; }
    public void setShown(int category, boolean show) { shown[category] = show; }
    public int getColor(int category) { return colors[category]; }
    public void setColor(int category, int color) { colors[category] = color; }
    public String getCategoryName(int category) { return CATEGORY_NAMES[category]; }

    /** A color outside the palette, as a config file may hold, is named by its hex value. */
    public String getColorName(int category) {
        int i = paletteIndex(colors[category]);
        return i < 0 ? String.format("#%08X", colors[category]) : COLOR_NAMES[i];
    }

    /** The next palette color; from a color outside the palette, the first. */
    public void cycleColor(int category) {
        colors[category] = COLORS[(paletteIndex(colors[category]) + 1) % COLORS.length];
    }

    private static int paletteIndex(int color) {
        for (int i = 0; i < COLORS.length; i++) if (COLORS[i] == color) return i;
        return -1;
    }
}
