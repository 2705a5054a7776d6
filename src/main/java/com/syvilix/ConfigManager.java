/*
 * Reads and writes one pretty-printed JSON object in the Fabric config directory. save builds a
 * Config snapshot from the XrayState, VeinminerState, HitboxesState and PluginState singletons and
 * writes it whole. load turns the file back into a Config, and apply pushes each field into the
 * same singletons. Block whitelists are stored as registry id strings: ids converts them on the
 * way out and setBlocks on the way back. Any exception from either direction is logged as a
 * warning instead of being thrown.
 */
package com.syvilix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvilix.hitboxes.HitboxesState;
import com.syvilix.plugin.PluginData;
import com.syvilix.plugin.PluginState;
import com.syvilix.veinminer.VeinminerState;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/**
 * Saves every setting of XrayState, VeinminerState and HitboxesState, both whitelists as block ids
 * and the installed built-in plugins to config/syvilix.json, and loads them back at the start.
 */
public class ConfigManager {
    /**
     * Pretty printing puts each key on its own indented line, so the file can be edited by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The path is resolved again on each call rather than cached.
     */
    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("syvilix.json");
    }

    public static void save() {
        try {
            // writeString fails when the config directory is missing, and createDirectories does
            // nothing when it already exists.
            Files.createDirectories(file().getParent());
            // The snapshot is taken at this moment, so it holds whatever the singletons contain
            // when save is called.
            Files.writeString(file(), GSON.toJson(new Config()));
        } catch (Exception e) {
            SyviLix.LOGGER.warn("Could not save the config: {}", e.toString());
        }
    }

    /** A missing file keeps the defaults; so does every key that the file lacks. */
    public static void load() {
        if (!Files.exists(file())) return;
        try (Reader reader = Files.newBufferedReader(file())) {
            // Gson returns null for an empty file, so this guard leaves every setting at its
            // current value.
            Config config = GSON.fromJson(reader, Config.class);
            if (config != null) config.apply();
        } catch (Exception e) {
            SyviLix.LOGGER.warn("Could not load the config: {}", e.toString());
        }
    }

    /**
     * Each block becomes its registry key, for example "minecraft:diamond_ore", and the list keeps
     * the whitelist's order.
     */
    private static List<String> ids(List<Block> blocks) {
        List<String> ids = new ArrayList<>();
        for (Block block : blocks) ids.add(BuiltInRegistries.BLOCK.getKey(block).toString());
        return ids;
    }

    /** Unknown and malformed ids are skipped. */
    private static void setBlocks(List<Block> whitelist, List<String> ids) {
        // Clearing makes the saved list replace the live one instead of merging into it. This is
        // safe even when the ids came from this same whitelist, because they sit in a separate
        // list of strings.
        whitelist.clear();
        for (String id : ids) {
            Identifier parsed = Identifier.tryParse(id);
            if (parsed == null) continue;
            // An id that parses but names no registered block yields an empty Optional and is
            // dropped.
            BuiltInRegistries.BLOCK.get(parsed).map(Holder.Reference::value).ifPresent(whitelist::add);
        }
    }

    /** Built from the current state, so that Gson keeps those values for keys the file lacks. */
    private static class Config {
        int renderDistance;
        boolean renderWhileMoving;
        boolean nightVision;
        List<String> whitelist;
        float freeCamZoom;
        float freeCamSpeed;
        boolean freeCamRenderChunks;
        boolean veinminerEnabled;
        int veinminerMaxBlocks;
        int veinminerSilkTouchMode;
        int veinminerDurabilityCost;
        List<String> veinminerWhitelist;
        boolean hitboxesEnabled;
        boolean hitboxesSeeThroughWalls;
        int hitboxesMaxDistance;
        /**
         * Four slots match HitboxesState's four categories; Gson replaces these arrays with the
         * file's arrays when the keys are present.
         */
        boolean[] hitboxesShown = new boolean[4];
        int[] hitboxesColors = new int[4];
        List<String> installedPlugins = new ArrayList<>();

        Config() {
            XrayState x = XrayState.getInstance();
            renderDistance = x.getRenderDistance();
            renderWhileMoving = x.isRenderWhileMoving();
            nightVision = x.isNightVision();
            whitelist = ids(x.getWhitelist());
            freeCamZoom = x.getFreeCamZoom();
            freeCamSpeed = x.getFreeCamSpeed();
            freeCamRenderChunks = x.isFreeCamRenderChunks();
            VeinminerState v = VeinminerState.getInstance();
            veinminerEnabled = v.isEnabled();
            veinminerMaxBlocks = v.getMaxBlocks();
            veinminerSilkTouchMode = v.getSilkTouchMode();
            veinminerDurabilityCost = v.getDurabilityCost();
            veinminerWhitelist = ids(v.getWhitelist());
            HitboxesState h = HitboxesState.getInstance();
            hitboxesEnabled = h.isEnabled();
            hitboxesSeeThroughWalls = h.isSeeThroughWalls();
            hitboxesMaxDistance = h.getMaxDistance();
            // Categories 0 to 3, in the order HitboxesState numbers them.
            for (int i = 0; i < 4; i++) {
                hitboxesShown[i] = h.isShown(i);
                hitboxesColors[i] = h.getColor(i);
            }
            // Only installed names are kept. A missing key therefore leaves this list as it is
            // now, and apply reinstalls the same plugins.
            for (PluginData p : PluginState.getInstance().getPlugins()) {
                if (p.isInstalled()) installedPlugins.add(p.getName());
            }
        }

        void apply() {
            XrayState x = XrayState.getInstance();
            x.setRenderDistance(renderDistance);
            x.setRenderWhileMoving(renderWhileMoving);
            x.setNightVision(nightVision);
            setBlocks(x.getWhitelist(), whitelist);
            x.setFreeCamZoom(freeCamZoom);
            x.setFreeCamSpeed(freeCamSpeed);
            x.setFreeCamRenderChunks(freeCamRenderChunks);
            VeinminerState v = VeinminerState.getInstance();
            v.setEnabled(veinminerEnabled);
            v.setMaxBlocks(veinminerMaxBlocks);
            v.setSilkTouchMode(veinminerSilkTouchMode);
            v.setDurabilityCost(veinminerDurabilityCost);
            setBlocks(v.getWhitelist(), veinminerWhitelist);
            HitboxesState h = HitboxesState.getInstance();
            h.setEnabled(hitboxesEnabled);
            h.setSeeThroughWalls(hitboxesSeeThroughWalls);
            h.setMaxDistance(hitboxesMaxDistance);
            for (int i = 0; i < 4; i++) {
                h.setShown(i, hitboxesShown[i]);
                h.setColor(i, hitboxesColors[i]);
            }
            for (PluginData p : PluginState.getInstance().getPlugins()) {
                // A plugin is installed exactly when its name is in the list. With ["Veinminer"]
                // saved, Veinminer becomes installed and every other built-in becomes uninstalled.
                p.setInstalled(installedPlugins.contains(p.getName()));
            }
        }
    }
}
