/*
 * A singleton settings holder whose silk touch mode is an index from 0 to 2 into
 * SILK_TOUCH_MODE_NAMES. Its whitelist is a separate, live, duplicate-free list that starts from
 * XrayState's default ores. ConfigManager reads and writes every field, replacing the whitelist
 * contents in place through getWhitelist.
 */
package com.syvilix.veinminer;

import com.syvilix.XrayState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;

/**
 * Veinminer settings. Silk touch mode 0 removes Silk Touch from the tool while mining, 1 leaves the
 * tool as it is, 2 adds Silk Touch; VeinminerHandler restores the tool afterwards.
 */
public class VeinminerState {
    private static final VeinminerState INSTANCE = new VeinminerState();
    /**
     * Each index equals a silk touch mode value, so getSilkTouchModeName reads the name directly.
     */
    private static final String[] SILK_TOUCH_MODE_NAMES = {"Silk Touch: Never", "Silk Touch: As Tool", "Silk Touch: Always"};

    private boolean enabled;
    private int maxBlocks;
    private int silkTouchMode;
    private int durabilityCost;
    private final List<Block> whitelist = new ArrayList<>();

    private VeinminerState() { resetToDefault(); }

    public static VeinminerState getInstance() { return INSTANCE; }

    public void resetToDefault() {
        enabled = true;
        // Defaults: up to 32 blocks per vein, silk touch left as the tool has it, and a durability
        // cost of 1.
        maxBlocks = 32;
        silkTouchMode = 1;
        durabilityCost = 1;
        whitelist.clear();
        // addAll copies into this class's own list, so editing the veinminer whitelist never
        // changes xray's list or the immutable defaultOres.
        whitelist.addAll(XrayState.defaultOres());
    }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getMaxBlocks() { return maxBlocks; }
    public void setMaxBlocks(int maxBlocks) { this.maxBlocks = maxBlocks; }
    public int getSilkTouchMode() { return silkTouchMode; }
    public void setSilkTouchMode(int silkTouchMode) { this.silkTouchMode = silkTouchMode; }
    public String getSilkTouchModeName() { return SILK_TOUCH_MODE_NAMES[silkTouchMode]; }
    /**
     * Wraps around through 0, 1, 2 and back to 0.
     */
    public void cycleSilkTouchMode() { silkTouchMode = (silkTouchMode + 1) % SILK_TOUCH_MODE_NAMES.length; }
    public int getDurabilityCost() { return durabilityCost; }
    public void setDurabilityCost(int durabilityCost) { this.durabilityCost = durabilityCost; }

    /** The live list, in the order blocks were added. */
    public List<Block> getWhitelist() { return whitelist; }

    public void addToWhitelist(Block block) {
        // The contains check keeps each block at most once, at its first position.
        if (!whitelist.contains(block)) whitelist.add(block);
    }

    public void removeFromWhitelist(Block block) { whitelist.remove(block); }
    public boolean isWhitelisted(Block block) { return whitelist.contains(block); }
}
