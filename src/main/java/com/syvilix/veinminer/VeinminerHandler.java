/*
 * When a whitelisted block is broken, finds connected blocks of the same type, up to a configured
 * count, and breaks them too. In singleplayer each block is cleared on the client level, and a
 * task queued on the integrated server drops its items with the player's tool and destroys it;
 * otherwise two player-action packets are sent per block. Silk Touch changes and extra tool damage
 * go through onServer, so in singleplayer they run on the server thread in queue order between the
 * break tasks.
 */
package com.syvilix.veinminer;

import com.syvilix.plugin.PluginState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class VeinminerHandler {
    private static final VeinminerHandler INSTANCE = new VeinminerHandler();

    /**
     * A call made while a vein is being processed returns at once, so no second vein starts from
     * inside the first.
     */
    private boolean mining = false;

    private VeinminerHandler() {}

    public static VeinminerHandler getInstance() { return INSTANCE; }

    public void onBlockBroken(BlockPos pos, Block sourceBlock) {
        if (mining) return;
        VeinminerState state = VeinminerState.getInstance();
        if (!state.isEnabled()) return;
        if (!PluginState.getInstance().isInstalled("Veinminer")) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        if (!state.isWhitelisted(sourceBlock)) return;

        // The vein never contains pos itself; it is empty when no same-type block touches pos, or
        // when the maximum is 0, and then nothing happens.
        List<BlockPos> vein = findVein(mc, pos, sourceBlock, state.getMaxBlocks());
        if (vein.isEmpty()) return;

        mining = true;
        try {
            // Mode 2 adds Silk Touch, mode 0 removes it, and any other value leaves the
            // enchantments alone.
            int mode = state.getSilkTouchMode();
            // In singleplayer the tool is the integrated server's own stack, and it is changed by
            // tasks queued around the server's breaks (onServer), so the mode and the damage count.
            IntegratedServer server = mc.getSingleplayerServer();
            ItemStack tool = server != null
                    ? server.getPlayerList().getPlayer(mc.player.getUUID()).getMainHandItem()
                    : mc.player.getMainHandItem();
            Holder.Reference<Enchantment> silkTouchHolder = (server != null ? server.registryAccess() : mc.level.registryAccess())
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(Enchantments.SILK_TOUCH);
            // Only read for modes 0 and 2, to decide at the end whether a change has to be undone.
            boolean hadSilkTouch = false;

            // Mode 2 temporarily adds Silk Touch, mode 0 temporarily removes it; restored after mining
            if (mode == 2) {
                // Example: the tool already has Silk Touch level 1, so hadSilkTouch is true and
                // nothing is added now or removed afterwards.
                hadSilkTouch = EnchantmentHelper.getItemEnchantmentLevel(silkTouchHolder, tool) > 0;
                if (!hadSilkTouch) {
                    onServer(mc, () -> EnchantmentHelper.updateEnchantments(tool, (mutable) -> mutable.set(silkTouchHolder, 1)));
                }
            } else if (mode == 0) {
                hadSilkTouch = EnchantmentHelper.getItemEnchantmentLevel(silkTouchHolder, tool) > 0;
                if (hadSilkTouch) {
                    onServer(mc, () -> EnchantmentHelper.updateEnchantments(tool, (mutable) -> mutable.set(silkTouchHolder, 0)));
                }
            }

            // mineBlockServer returns true whenever an integrated server and its level exist, so
            // packets are sent only without one; the DOWN face is used for every block.
            for (BlockPos veinPos : vein) {
                if (mineBlockServer(mc, veinPos)) continue;
                mc.player.connection.send(new ServerboundPlayerActionPacket(
                        ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, veinPos, Direction.DOWN));
                mc.player.connection.send(new ServerboundPlayerActionPacket(
                        ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, veinPos, Direction.DOWN));
            }

            // Queued after every break task, so in singleplayer the server rolls all drops before
            // the enchantment is restored.
            if (mode == 2 && !hadSilkTouch) {
                onServer(mc, () -> EnchantmentHelper.updateEnchantments(tool, (mutable) -> mutable.set(silkTouchHolder, 0)));
            } else if (mode == 0 && hadSilkTouch) {
                onServer(mc, () -> EnchantmentHelper.updateEnchantments(tool, (mutable) -> mutable.set(silkTouchHolder, 1)));
            }

            int cost = state.getDurabilityCost();
            if (cost > 0 && !tool.isEmpty()) {
                // The vein holds only the blocks mined here, not the one the player broke.
                int extra = cost * vein.size();
                if (extra > 0) {
                    onServer(mc, () -> tool.setDamageValue(tool.getDamageValue() + extra));
                }
            }
        } finally {
            // Clears the flag even when a lookup above throws, so later breaks are not blocked for
            // good.
            mining = false;
        }
    }

    private boolean mineBlockServer(Minecraft mc, BlockPos pos) {
        IntegratedServer singleplayerServer = mc.getSingleplayerServer();
        // A false result tells the caller to fall back to sending packets.
        if (singleplayerServer == null || mc.level == null || mc.player == null) return false;

        ServerLevel serverLevel = singleplayerServer.getLevel(mc.level.dimension());
        if (serverLevel == null) return false;

        ServerPlayer serverPlayer = singleplayerServer
                .getPlayerList().getPlayer(mc.player.getUUID());

        // Flag 3 notifies neighbours and listeners; the block vanishes on the client at once,
        // while the server break runs later on the server thread.
        mc.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);

        // destroyBlock drops as if broken with no tool, so the drops are rolled with the player's
        // tool first.
        singleplayerServer.execute(() -> {
            // Reads the server's block state when the task runs, before destroyBlock removes it;
            // destroyBlock is passed false so the block does not drop items a second time.
            Block.dropResources(serverLevel.getBlockState(pos), serverLevel, pos, null, serverPlayer, serverPlayer.getMainHandItem());
            serverLevel.destroyBlock(pos, false, serverPlayer, 3);
        });

        return true;
    }

    /** In singleplayer the task joins the integrated server's queue; else it runs at once. */
    private void onServer(Minecraft mc, Runnable task) {
        IntegratedServer singleplayerServer = mc.getSingleplayerServer();
        if (singleplayerServer != null) singleplayerServer.execute(task); else task.run();
    }

    /**
     * Breadth-first search over the six face neighbours; start is marked visited but never added,
     * and the search stops once the result holds max positions.
     */
    private List<BlockPos> findVein(Minecraft mc, BlockPos start, Block target, int max) {
        List<BlockPos> result = new ArrayList<>();
        Queue<BlockPos> queue = new LinkedList<>();
        Set<BlockPos> visited = new HashSet<>();

        // The first ring around start is scanned the same way as the loop below, which then
        // expands from the matches found here.
        visited.add(start);
        for (Direction dir : Direction.values()) {
            BlockPos neighbor = start.relative(dir);
            if (visited.contains(neighbor)) continue;
            visited.add(neighbor);
            BlockState state = mc.level.getBlockState(neighbor);
            if (state.getBlock() == target && result.size() < max) {
                queue.add(neighbor);
                result.add(neighbor);
            }
        }

        while (!queue.isEmpty() && result.size() < max) {
            BlockPos current = queue.poll();
            for (Direction dir : Direction.values()) {
                BlockPos neighbor = current.relative(dir);
                // Marking every inspected position visited, matching or not, means each block is
                // read at most once.
                if (visited.contains(neighbor)) continue;
                visited.add(neighbor);
                BlockState state = mc.level.getBlockState(neighbor);
                // The size check inside the ring can stop partway through it: with max 3 and six
                // matching neighbours, only the first three in Direction order are taken.
                if (state.getBlock() == target && result.size() < max) {
                    queue.add(neighbor);
                    result.add(neighbor);
                }
            }
        }

        return result;
    }
}
