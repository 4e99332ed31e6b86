/*
 * Wraps an outgoing protobuf message with its message id, serializes it afresh on each getStream
 * or getBytes call, and carries a compression flag.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;

import java.io.InputStream;

public final class PacketToServer implements Packet
{
    private final GeneratedMessageV3 message;
    private final int msgId;

    private boolean needCompress = false;

    public PacketToServer(int msgId, GeneratedMessageV3 message) {
        this.message = message;
        this.msgId = msgId;
    }

    @Override
    public InputStream getStream() {
        return message.toByteString().newInput();
    }

    @Override
    public byte[] getBytes() {
        return message.toByteArray();
    }

    @Override
    public String getName() {
        // The fully qualified protobuf type name, taken from the message's descriptor.
        return message.getDescriptorForType().getFullName();
    }

    @Override
    public int getMsgId() {
        return msgId;
    }

    @Override
    public boolean isCompressed() {
        return needCompress;
    }

    /**
     * Only sets the flag and returns this for chaining. getBytes and getStream still produce the
     * uncompressed serialization, and nothing in this class clears the flag.
     */
    public Packet compress() {
        this.needCompress = true;
        return this;
    }

    public boolean needCompress() {
        return needCompress;
    }
}
