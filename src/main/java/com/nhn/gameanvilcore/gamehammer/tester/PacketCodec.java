/*
 * Netty codec between InternalPacket objects and the length-prefixed frames on the channel.
 * Encoding writes the packet's frame and releases its body. Decoding reads as many complete frames
 * as the buffer holds, each made of a 3-byte prefix (unsigned header length, unsigned 16-bit body
 * length), a protobuf Header and a body. Each frame becomes an InternalPacket named through the
 * connection's protocol indexer; until the connection is authenticated, only AuthenticationRes
 * frames are passed on.
 */
package com.nhn.gameanvilcore.gamehammer.tester;

import com.google.protobuf.CodedInputStream;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvilcore.protocol.Base;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageCodec;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketCodec extends ByteToMessageCodec<InternalPacket> {
	private static final Logger logger = LoggerFactory.getLogger(PacketCodec.class);

	static final int HEADER_SIZE = 256;
	static final int LENGTH_FIELD_SIZE = 3;
	static final int MAX_PACKET_SIZE = 0xFFFF;

	Connection connection;

	public PacketCodec(Connection connection) {
		this.connection = connection;
	}

	@Override
	protected void encode(ChannelHandlerContext channelHandlerContext, InternalPacket inputPacket, ByteBuf output) {
		// The packet is released right after writing, so its body must not be used after sending.
		inputPacket.getStreamToNIC(output);
		inputPacket.release();
	}

	@Override
	protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> list) {
		decodePacket(byteBuf, list);
	}

	public final void decodePacket(ByteBuf stream, List<Object> packets) throws IndexOutOfBoundsException {
		int headerSize;
		int bodySize;

		while (stream.isReadable() && stream.readableBytes() >= LENGTH_FIELD_SIZE) {
			// The mark sits before the prefix so an incomplete frame can be rewound and read again
			// when more bytes arrive; e.g. prefix 05 00 10 needs 5 + 16 = 21 more readable bytes.
			stream.markReaderIndex();
			ByteBuf buffer = stream.readSlice(LENGTH_FIELD_SIZE);
			headerSize = buffer.readUnsignedByte();
			if (headerSize > HEADER_SIZE) {
				logger.error("Header size over : {}", headerSize);
				throw new IndexOutOfBoundsException("HeaderSizeOver");
			}

			bodySize = buffer.readUnsignedShort();
			if (bodySize > MAX_PACKET_SIZE) {
				logger.error("body size over : {}", headerSize);
				throw new IndexOutOfBoundsException("body");
			}

			if (stream.readableBytes() >= headerSize + bodySize) {
				ByteBuf header = stream.readSlice(headerSize);
				// The header slice is only parsed within this call, but the body is retained
				// because the packet keeps it; each path that drops the frame releases it.
				ByteBuf body = stream.readRetainedSlice(bodySize);
				try {
					Base.Header.Builder headerBuilder = Base.Header.newBuilder();
					headerBuilder.mergeFrom(CodedInputStream.newInstance(header.nioBuffer()));

					if (!this.connection.isAuthenticated()) {
						if (!Base.AuthenticationRes.getDescriptor()
												   .equals(connection.getProtocolIndexer()
																	   .getDescriptor(headerBuilder.getMsgId()))) {
							logger.warn(
									"A packet was received before authentication. That packet will be ignored (msgId: {})",
									headerBuilder.getMsgId());
							body.release();
							// The frame's bytes are already consumed, so skipping moves on to the
							// next frame.
							continue;
						}
					}

					InternalPacket internalPacket = new InternalPacket(headerBuilder.build(),
							this.connection.getProtocolIndexer().getMsgName(headerBuilder.getMsgId()), body, 0);
					packets.add(internalPacket);
				} catch (IOException e) {
					logger.warn("decodePacket throw exception - ", e);
					body.release();
				} catch (RuntimeException e) {
					body.release();
					throw e;
				}

			} else {
				stream.resetReaderIndex();
				break;
			}
		}
	}
}
