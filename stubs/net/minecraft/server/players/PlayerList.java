// Stand-in for Minecraft's PlayerList (host stub).
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public ServerPlayer getPlayer(UUID uuid) { return players.get(uuid); }
    /**
     * The game adds players through placeNewPlayer, not add.
     */
    public void add(ServerPlayer player) { players.put(player.getUUID(), player); }
}
