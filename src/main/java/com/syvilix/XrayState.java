package com.syvilix;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Xray and FreeCam settings and state. The config screen edits render distance, render while moving,
 * night vision and the whitelist; the FreeCam values come from the defaults and the config file.
 */
public class XrayState {
    private static final XrayState INSTANCE = new XrayState();

    private int renderDistance;
    private boolean renderWhileMoving;
    private boolean nightVision;
    private final List<Block> whitelist = new ArrayList<>();
    private float freeCamZoom;
    private float freeCamSpeed;
    private boolean freeCamRenderChunks;

    private boolean active = false;
    private boolean serverAllowsXray = false;
    private boolean freeCam = false;

    private XrayState() { resetToDefault(); }

    public static XrayState getInstance() { return INSTANCE; }

    /** The ores of the overworld and the nether, as the xray and veinminer whitelists start. */
    public static List<Block> defaultOres() {
        return List.of(Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE,
                Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE, Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE,
                Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE, Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE,
                Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE, Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE,
                Blocks.NETHER_GOLD_ORE, Blocks.NETHER_QUARTZ_ORE, Blocks.ANCIENT_DEBRIS);
    }

    /** Settings go back to their defaults; active, server permission and FreeCam are left alone. */
    public void resetToDefault() {
        renderDistance = 32;
        renderWhileMoving = true;
        nightVision = true;
        whitelist.clear();
        whitelist.addAll(defaultOres());
        freeCamZoom = 1.0f;
        freeCamSpeed = 1.0f;
        freeCamRenderChunks = false;
    }

    public int getRenderDistance() { return renderDistance; }
    public void setRenderDistance(int renderDistance) { this.renderDistance = renderDistance; }
    public boolean isRenderWhileMoving() { return renderWhileMoving; }
    public void setRenderWhileMoving(boolean renderWhileMoving) { this.renderWhileMoving = renderWhileMoving; }
    public boolean isNightVision() { return nightVision; }
    public void setNightVision(boolean nightVision) { this.nightVision = nightVision; }

    /** The live list, in the order blocks were added. */
    public List<Block> getWhitelist() { return whitelist; }

    public void addToWhitelist(Block block) {
        if (!whitelist.contains(block)) whitelist.add(block);
    }

    public void removeFromWhitelist(Block block) { whitelist.remove(block); }

    public float getFreeCamZoom() { return freeCamZoom; }
    public void setFreeCamZoom(float freeCamZoom) { this.freeCamZoom = freeCamZoom; }
    public float getFreeCamSpeed() { return freeCamSpeed; }
    public void setFreeCamSpeed(float freeCamSpeed) { this.freeCamSpeed = freeCamSpeed; }
    public boolean isFreeCamRenderChunks() { return freeCamRenderChunks; }
    public void setFreeCamRenderChunks(boolean freeCamRenderChunks) { this.freeCamRenderChunks = freeCamRenderChunks; }

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public boolean isServerAllowsXray() { return serverAllowsXray; }
    public void setServerAllowsXray(boolean serverAllowsXray) { this.serverAllowsXray = serverAllowsXray; }
    public void setFreeCam(boolean freeCam) { this.freeCam = freeCam; }
}
