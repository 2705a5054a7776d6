/*
 * Places blocks with host commands and breaks one to check the vein miner. In singleplayer the
 * integrated server destroys the vein and prints its drops. On a modded server the client sends
 * one START_DESTROY_BLOCK packet per block. The Silk Touch modes change the held tool while
 * mining. Before each test, Veinminer state is reset and the plugin installed, since both are
 * shared with other tests.
 */
package com.syvilix.veinminer;

import static org.junit.jupiter.api.Assertions.*;

import com.syvilix.Host;
import com.syvilix.plugin.PluginState;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: breaking a whitelisted block mines its vein. */
class VeinminerTest {
    /**
     * From 0 60 0, the ores at 1 60 0, 1 61 0 and 1 62 0 join up. The ore at 3 60 0 has nothing
     * placed at 2 60 0, so it is cut off. The stone sits below the first ore.
     */
    static final String[] VEIN = {"set 0 60 0 diamond_ore", "set 1 60 0 diamond_ore", "set 1 61 0 diamond_ore",
            "set 1 62 0 diamond_ore", "set 3 60 0 diamond_ore", "set 0 59 0 stone"};
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void start() throws Exception {
        Host.start(gameDir);
    }

    @BeforeEach
    void installed() {
        VeinminerState.getInstance().resetToDefault();
        PluginState.getInstance().install("Veinminer");
    }

    static long packets(String out) {
        // Counts only the client's start-break packets, one per block the vein miner breaks.
        return out.lines().filter(l -> l.startsWith("[C->S] ServerboundPlayerActionPacket[action=START_DESTROY_BLOCK")).count();
    }

    @Test
    void theIntegratedServerDestroysTheConnectedBlocksOfTheKindAndTheToolTakesDamage() throws Exception {
        Host.run("world single");
        Host.run(VEIN);
        // 0 60 0 is broken by hand, so the server lines cover only the three other ores.
        String out = Host.run("hand diamond_pickaxe", "break 0 60 0");
        for (String pos : List.of("1 60 0", "1 61 0", "1 62 0")) {
            assertTrue(out.contains("[SERVER] " + pos + " drops the loot of minecraft:diamond_ore"), out);
            assertTrue(out.contains("[SERVER] destroyed minecraft:diamond_ore at " + pos), out);
        }
        // Neither the cut-off ore nor the stone below may appear in the output.
        assertFalse(out.contains("3 60 0") || out.contains("stone"));
        assertEquals("minecraft:air", Host.run("get 1 61 0").trim());
        assertTrue(Host.run("hand").contains("damage 3"), "cost 1 x 3 vein blocks, on the server's stack");
    }

    @Test
    void onAServerPacketsBreakTheVeinUpToMaxBlocks() throws Exception {
        VeinminerState.getInstance().setMaxBlocks(2);
        Host.run("world modded");
        Host.run(VEIN);
        // Two more ores touching 0 60 0 make six connected, more than the cap of 2.
        Host.run("set -1 60 0 diamond_ore", "set 0 61 0 diamond_ore");
        String out = Host.run("hand diamond_pickaxe", "break 0 60 0");
        // Six connected ores, yet only two packets are sent: the count stops at maxBlocks.
        assertEquals(2, packets(out));
        assertEquals(2, out.lines().filter(l -> l.startsWith("[SERVER] broke the block at")).count(), out);
    }

    @Test
    void nothingIsMinedOffTheWhitelistDisabledOrNotInstalled() throws Exception {
        Host.run("world modded");
        Host.run(VEIN);
        Host.run("set 0 58 0 stone");
        // Stone is not on the default whitelist, so breaking it sends nothing, even with stone
        // directly below.
        assertEquals(0, packets(Host.run("break 0 59 0")));
        VeinminerState.getInstance().setEnabled(false);
        assertEquals(0, packets(Host.run("break 0 60 0")));
        VeinminerState.getInstance().setEnabled(true);
        PluginState.getInstance().uninstall("Veinminer");
        // The ore is set again right before the break, so only the uninstalled plugin keeps the
        // vein from being mined.
        assertEquals(0, packets(Host.run("set 0 60 0 diamond_ore", "break 0 60 0")));
    }

    @Test
    void silkTouchModesChangeTheToolOnlyWhileMining() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        Host.run("world modded");
        Holder<Enchantment> silk = mc.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH);
        List<Integer> levelsWhileMining = new ArrayList<>();
        // Replaces the connection so that each packet records the Silk Touch level of the held
        // item at that moment, and nothing is sent.
        mc.player.connection = new ClientPacketListener() {
            @Override
            public void send(Packet<?> packet) {
                levelsWhileMining.add(EnchantmentHelper.getItemEnchantmentLevel(silk, mc.player.getMainHandItem()));
            }
        };
        VeinminerState.getInstance().setSilkTouchMode(2);
        Host.run(VEIN);
        Host.run("hand diamond_pickaxe", "break 0 60 0");
        // Three vein blocks, each with a START and a STOP, make six sends, all while Silk Touch is
        // on.
        assertEquals(List.of(1, 1, 1, 1, 1, 1), levelsWhileMining, "START and STOP for each block");
        // Once mining ends, the pickaxe no longer has Silk Touch.
        assertEquals(0, EnchantmentHelper.getItemEnchantmentLevel(silk, mc.player.getMainHandItem()));

        levelsWhileMining.clear();
        // Mode 0 removes Silk Touch from a tool that has it, but only while mining.
        VeinminerState.getInstance().setSilkTouchMode(0);
        Host.run(VEIN);
        Host.run("hand diamond_pickaxe silk_touch", "break 0 60 0");
        assertEquals(List.of(0, 0, 0, 0, 0, 0), levelsWhileMining);
        assertEquals(1, EnchantmentHelper.getItemEnchantmentLevel(silk, mc.player.getMainHandItem()));
    }

    @Test
    void inSingleplayerTheSilkTouchModeDecidesTheServersDrops() throws Exception {
        Host.run("world single");
        VeinminerState.getInstance().setSilkTouchMode(2);
        Host.run(VEIN);
        String out = Host.run("hand diamond_pickaxe", "break 0 60 0");
        // In mode 2, each of the three vein blocks drops the ore block itself rather than its
        // loot.
        assertEquals(3, out.lines().filter(l -> l.endsWith(" drops minecraft:diamond_ore")).count(), out);
        assertTrue(Host.run("hand").endsWith("enchantments []\n"), "Silk Touch is taken off again");

        VeinminerState.getInstance().setSilkTouchMode(0);
        Host.run(VEIN);
        out = Host.run("hand diamond_pickaxe silk_touch", "break 0 60 0");
        // In mode 0 the loot is normal, even though the held tool has Silk Touch.
        assertEquals(3, out.lines().filter(l -> l.endsWith(" drops the loot of minecraft:diamond_ore")).count(), out);
        assertTrue(Host.run("hand").contains("minecraft:silk_touch 1"), "Silk Touch is put back");
    }
}
