/*
 * Hands out unpooled heap Netty ByteBufs from the shared default allocator, plus one reusable
 * two-byte buffer per thread.
 */
package com.nhn.gameanvilcore.gamehammer.protocol;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;

public class Allocator
{
    /**
     * Created lazily on a thread's first getBodySizeBuf call, and the same instance is reused on
     * every later call from that thread.
     */
    private static ThreadLocal<ByteBuf> bodySizeBuf = new ThreadLocal<>();

    static UnpooledByteBufAllocator unpooledByteBufAllocator = UnpooledByteBufAllocator.DEFAULT;

    public static ByteBuf getBodySizeBuf()
    {
        if (bodySizeBuf.get() == null) {
            bodySizeBuf.set(getBuf(2));
        }

        // Both indices are reset, so the caller writes from position zero. Because the same
        // instance comes back on each call, a caller must be done with it before its thread calls
        // again.
        return bodySizeBuf.get().readerIndex(0).writerIndex(0);
    }

    public static ByteBuf getBuf(int defaultBufferSize, int maxBufferSize)
    {
        return Allocator.unpooledByteBufAllocator.heapBuffer(defaultBufferSize, maxBufferSize);
    }

    public static ByteBuf getBuf(int size)
    {
        return Allocator.getBuf(size, size);
    }

    public static ByteBuf getBuf()
    {
        return Allocator.unpooledByteBufAllocator.heapBuffer();
    }

    public static ByteBuf newBuffer(byte[] bytes)
    {
        ByteBuf byteBuf = Allocator.unpooledByteBufAllocator.heapBuffer(bytes.length);
        byteBuf.writeBytes(bytes);
        return byteBuf;
    }
}
