/*
 * Declares a custom network payload that carries no data, identified by one namespaced id, for use
 * as a bare handshake signal.
 */
package com.syvilix;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class XrayNetwork {

    public static final Identifier HANDSHAKE_ID = Identifier.parse("syvilix:handshake");

    public record XrayHandshakePayload() implements CustomPacketPayload {
        /**
         * Binds this payload to HANDSHAKE_ID; type() returns this same constant.
         */
        public static final Type<XrayHandshakePayload> TYPE = new Type<>(HANDSHAKE_ID);
        /**
         * The unit codec writes no bytes and decodes every packet to this one shared instance,
         * since the record has no fields.
         */
        public static final StreamCodec<? super FriendlyByteBuf, XrayHandshakePayload> CODEC =
                StreamCodec.unit(new XrayHandshakePayload());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
