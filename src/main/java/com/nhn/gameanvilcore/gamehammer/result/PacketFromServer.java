/*
 * Wraps a packet received from the server, taking its body buffer, name and message id. When the
 * header reports a decompressed size, it LZ4-decompresses the body at construction, so readers
 * always get plain bytes.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;

import java.io.InputStream;

import net.jpountz.lz4.LZ4Decompressor;
import net.jpountz.lz4.LZ4Factory;

public final class PacketFromServer implements Packet
{
    private ByteBuf data;
    private String name;
    private int msgId;

    public PacketFromServer(InternalPacket internalPacket) {
        this.data = internalPacket.getBody();
        this.name = internalPacket.getName();
        this.msgId = internalPacket.getMsgId();

        // Zero or a negative size leaves the body exactly as received.
        if(internalPacket.getHeader().getDecompressSize() > 0) {
            decompress(internalPacket.getHeader().getDecompressSize());
        }
    }

    @Override
    public InputStream getStream()
    {
        // Rewinding first lets every call read the whole body. Streams share the buffer's reader
        // index, though, so two streams read at once interfere with each other.
        data.readerIndex(0);
        return new ByteBufInputStream(data);
    }

    @Override
    public byte[] getBytes()
    {
        data.readerIndex(0);
        byte[] bytes = new byte[data.readableBytes()];
        data.readBytes(bytes);
        return bytes;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getMsgId() {
        return msgId;
    }

    @Override
    public boolean isCompressed() {
        // False because any compressed body was already expanded in the constructor.
        return false;
    }

    public void decompress(int decompressSize) {
        LZ4Factory factory = LZ4Factory.fastestInstance();

        LZ4Decompressor decompressor = factory.fastDecompressor();

        byte[] decompressedData = new byte[decompressSize];

        // The fast decompressor needs the exact original length, here the header's size. The
        // compressed input is the whole current body, read from index zero.
        decompressor.decompress(getBytes(),0, decompressedData, 0, decompressSize);

        data = Unpooled.wrappedBuffer(decompressedData);
    }
}
