// Stand-in for Minecraft's MinecraftServer (host stub): one level, its players, and tasks queued by
// execute that run when the host ticks (the real server runs them on its own thread).
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(ServerLevel overworld) { this.overworld = overworld; }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return Level.OVERWORLD.equals(dimension) ? overworld : null; }
    public PlayerList getPlayerList() { return playerList; }
    public RegistryAccess registryAccess() { return overworld.registryAccess(); }
    public void execute(Runnable task) { tasks.add(task); }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
