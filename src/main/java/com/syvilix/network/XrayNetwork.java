/*
 * Registers three message types on one shared Forge channel. An empty client handshake is answered
 * on the server main thread with an empty reply sent only to that player, and the reply marks
 * x-ray as allowed on the client. A third message carries one boolean that sets vein mining in the
 * shared state.
 */
package com.syvilix.network;

import com.syvilix.XrayState;
import com.syvilix.client.XrayToggleHandler;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

public class XrayNetwork {
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel CHANNEL;

    public static SimpleChannel getChannel() {
        // Built on the first call and reused afterwards, so every caller gets the same channel.
        if (CHANNEL == null) {
            CHANNEL = ChannelBuilder.named(Identifier.parse("syvilix:network"))
                    .networkProtocolVersion(1)
                    .simpleChannel();
        }
        return CHANNEL;
    }

    /**
     * Gives the messages ids 0, 1 and 2 in registration order, which both sides must repeat.
     */
    private static int id = 0;

    public static void init() {
        SimpleChannel ch = getChannel();
        ch.messageBuilder(HandshakeC2S.class, id++)
                .encoder((packet, buf) -> {})
                .decoder(buf -> new HandshakeC2S())
                .consumerMainThread((packet, ctx) -> {
                    ServerPlayer sender = ctx.getSender();
                    // The pattern also rejects a null sender, so only an actual sending player
                    // gets a reply.
                    if (sender instanceof ServerPlayer player) {
                        ch.send(new HandshakeS2C(), PacketDistributor.PLAYER.with(player));
                    }
                }).add();

        ch.messageBuilder(HandshakeS2C.class, id++)
                .encoder((packet, buf) -> {})
                .decoder(buf -> new HandshakeS2C())
                .consumerMainThread((packet, ctx) -> XrayToggleHandler.setServerAllowsXrayTrue()).add();



        ch.messageBuilder(SyncVeinMinerC2S.class, id++)
                .encoder((packet, buf) -> buf.writeBoolean(((SyncVeinMinerC2S) packet).active))
                .decoder(buf -> new SyncVeinMinerC2S(buf.readBoolean()))
                .consumerMainThread((packet, ctx) -> XrayState.getInstance().setVeinMiner(((SyncVeinMinerC2S) packet).active))
                .add();

    }

    public record HandshakeC2S() {}
    public record HandshakeS2C() {}
    public record SyncVeinMinerC2S(boolean active) {}
}
