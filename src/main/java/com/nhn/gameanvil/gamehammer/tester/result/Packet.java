/*
 * Outgoing or received message seen as a stream or bytes, with name, message id and compression
 * flag. makePacket looks up the id in the connection's protocol indexer from the payload's
 * protobuf descriptor and compresses the PacketToServer when asked; makeInvalidPacket uses the
 * caller's id with no lookup or compression.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvilcore.gamehammer.result.PacketToServer;

import java.io.InputStream;

public interface Packet {
    InputStream getStream();
    byte[] getBytes();

    String getName();
    int getMsgId();

    boolean isCompressed();

    static Packet makePacket(Connection connection, GeneratedMessageV3 payload, boolean isCompress) {
        final Descriptors.Descriptor descriptor = payload.getDescriptorForType();
        final int msgId = connection.getProtocolIndexer().getMsgId(descriptor);
        return (isCompress)? new PacketToServer(msgId, payload).compress() : new PacketToServer(msgId, payload);
    }

    static Packet makeInvalidPacket(int msgId, GeneratedMessageV3 payload) {
        return new PacketToServer(msgId, payload);
    }

}
