/*
 * Wraps one protocol message as a protobuf Base.Header plus a Netty ByteBuf body, and converts it
 * to and from the wire frame. Outgoing packets are built from a message or from raw bytes, with
 * ids resolved through the connection's protocol indexer. getStreamToNIC writes a one-byte header
 * length, a two-byte body length, the header and then the body. Incoming packets wrap a decoded
 * header and body slice; every read first resets the body's reader index to offset. getStream
 * inflates an LZ4 body when the header carries a decompress size, and extractMultiMessage splits a
 * multi-message into ordered packets; release drops the body's reference, as PacketCodec.encode
 * does after writing.
 */
package com.nhn.gameanvilcore.gamehammer.tester;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.exception.HammerException;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvilcore.gamehammer.protocol.Allocator;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Base.MultiMessage;
import com.nhn.gameanvilcore.protocol.Base.Payload;
import com.nhn.gameanvilcore.protocol.Base.TargetType;
import com.nhn.gameanvilcore.protocol.Error;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Exception;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalPacket {
	private static final Logger logger = LoggerFactory.getLogger(InternalPacket.class);
	/**
	 * Largest body length the two-byte length field of a frame can carry (65535); isSizeOver
	 * compares against it.
	 */
	public static final int MAX_PACKET_SIZE = 0xFFFF;
	// An LZ4 block never yields more than 255 output bytes per input byte.
	private static final int LZ4_MAX_EXPANSION = 255;

	/**
	 * Index in body where the payload starts; readers reset the body's reader index to it because
	 * reads consume the buffer.
	 */
	private int offset = 0;
	private final int msgId;
	private final int seq;
	private long queuedTimestamp = 0;
	private String name;
	private Base.Header header;
	private ByteBuf body;

	/**
	 * Builds a multi-message reply: every field comes from the received reply except seq, which
	 * comes from the container packet so the reply carries the container's sequence number.
	 */
	private InternalPacket(InternalPacket sentPacket, InternalPacket receivedPacket) {
		this.offset = receivedPacket.offset;
		this.msgId = receivedPacket.msgId;
		this.name = receivedPacket.name;
		this.seq = sentPacket.seq;
		this.queuedTimestamp = receivedPacket.queuedTimestamp;
		this.header = receivedPacket.header;
		this.body = receivedPacket.body;
	}

	/**
	 * Serializes msg into a new body. msgId comes from the message's descriptor through the
	 * connection's indexer, so msg's file must be registered there. The decompress size is 0,
	 * which marks the body as uncompressed for getStream.
	 */
	public InternalPacket(Connection connection, int subId, int serviceId, GeneratedMessageV3 msg, int packetSeq,
			TargetType targetType, Error.ErrorCode errorCode) throws IOException, HammerException {
		this.msgId = connection.getProtocolIndexer().getMsgId(msg.getDescriptorForType());
		this.name = connection.getProtocolIndexer().getMsgName(this.msgId);
		this.seq = packetSeq;
		this.body = makeBody(msg);
		this.header = makeHeader(subId, serviceId, this.msgId, packetSeq, targetType, 0, errorCode);
	}

	public InternalPacket(Connection connection, int subId, int serviceId, int msgId, ByteString data, int packetSeq, TargetType targetType,
						  Error.ErrorCode errorCode) throws HammerException, IOException {
		this(subId, serviceId, msgId, data, packetSeq, 0, targetType, errorCode);
		this.name = connection.getProtocolIndexer().getMsgName(this.msgId);
	}

	/**
	 * Leaves name null; the overload taking a Connection fills it afterwards. decompressSize goes
	 * into the header as given, so a nonzero value tells getStream that data is LZ4-compressed
	 * from that original length.
	 */
	public InternalPacket(int subId, int serviceId, int msgId, ByteString data, int packetSeq, int decompressSize, TargetType targetType,
						   Error.ErrorCode errorCode) throws HammerException, IOException {
		this.msgId = msgId;
		this.seq = packetSeq;
		this.body = makeBody(data);
		this.header = makeHeader(subId, serviceId, this.msgId, packetSeq, targetType, decompressSize, errorCode);
	}

	/**
	 * Keeps the decoded header and body as given; the body reference now belongs to this packet
	 * and is freed through release.
	 */
	public InternalPacket(Base.Header header, String msgName, ByteBuf bodyBuf,int offset) {
		this.msgId = header.getMsgId();
		this.seq = header.getSeq();
		this.name = msgName;
		this.body = bodyBuf;
		this.header = header;
		this.offset=offset;
	}

	public void getStreamToNIC(ByteBuf targetByteBuf) {
		// writeByte and writeShort keep only the low 8 and 16 bits of their argument.
		int headerSize = this.header.getSerializedSize();
		int bodySize = this.body.readableBytes();
		targetByteBuf.writeByte(headerSize);
		targetByteBuf.writeShort(bodySize);

		// The header is encoded straight into the target's memory through an NIO view at the
		// current writer index. Writing through the view does not move the ByteBuf's writer index,
		// hence the manual advance after flush.
		ByteBuffer headerBuffer = targetByteBuf.internalNioBuffer(targetByteBuf.writerIndex(), headerSize);
		CodedOutputStream os = CodedOutputStream.newInstance(headerBuffer);
		try {
			this.header.writeTo(os);
			os.flush();
			targetByteBuf.writerIndex(targetByteBuf.writerIndex() + headerSize);
			// Transfers the body's readable bytes and advances the body's reader index, so the
			// body reads as empty until something resets it to offset.
			targetByteBuf.writeBytes(this.body);
		} catch (IOException e) {
			logger.error("InternalPacket::getStreamToNIC()", e);
			// On failure the writer index is rewound to zero, discarding what the target buffer
			// held.
			targetByteBuf.writerIndex(0);
		}
	}

	public int getSeq() {
		return this.seq;
	}

	public String getName() {
		return this.name;
	}

	public int getMsgId() {
		return this.msgId;
	}

	public Base.Header getHeader() {
		return this.header;
	}

	public ByteBuf getBody() {
		return this.body;
	}

	/**
	 * Copies from offset up to the writer index and leaves the reader index at the end, so the
	 * body's readableBytes() is 0 afterwards.
	 */
	public byte[] getBodyBytes(){
		this.body.readerIndex(this.offset);
		byte[] bytes = new byte[this.body.readableBytes()];
		this.body.readBytes(bytes);
		return bytes;
	}

	public InputStream getStream() {
		// A positive decompress size marks an LZ4 body; decompress replaces the body and zeroes
		// that size, so a second getStream does not inflate twice.
		if (this.header.getDecompressSize() > 0) {
			decompress();
		}
		this.body.readerIndex(this.offset);
		return new ByteBufInputStream(this.body);
	}

	public int getSize() {
		// Counts body bytes from offset plus the serialized header, without the 3-byte length
		// prefix.
		this.body.readerIndex(this.offset);
		return this.body.readableBytes() + this.header.getSerializedSize();
	}

	private Base.Header makeHeader(int subId, int serviceId, int msgId, int packetSeq, TargetType targetType, int decompressSize,
			Error.ErrorCode errorCode) {
		Base.Header.Builder header = Base.Header.newBuilder();
		header.setMsgId(msgId);
		header.setSubId(subId);
		header.setServiceId(serviceId);
		header.setSeq(packetSeq);
		header.setDecompressSize(decompressSize);
		header.setTargetType(targetType);
		header.setErrorCode(errorCode);
		return header.build();
	}

	private ByteBuf makeBody(GeneratedMessageV3 msg) throws HammerException, IOException {
		return makeBuf(msg);
	}

	private ByteBuf makeBody(ByteString data) throws IOException {
		return makeBuf(data);
	}

	/**
	 * The size is passed to Allocator.getBuf, and writing through ByteBufOutputStream advances the
	 * returned buffer's writer index, so what writeTo produced becomes readable.
	 */
	private ByteBuf makeBuf(GeneratedMessageV3 msg) throws HammerException, IOException {
		int size = msg.getSerializedSize();
		ByteBuf buffer = Allocator.getBuf(size, size);
		OutputStream output = new ByteBufOutputStream(buffer);
		msg.writeTo(output);
		return buffer;
	}

	private ByteBuf makeBuf(ByteString data) throws IOException {
		int size = data.size();
		ByteBuf buffer = Allocator.getBuf(size, size);
		OutputStream output = new ByteBufOutputStream(buffer);
		data.writeTo(output);
		return buffer;
	}

	public boolean isMultiMessage(Connection connection) {
		return connection.getProtocolIndexer().isMultiMessage(this.msgId);
	}

	public List<InternalPacket> extractMultiMessage(Connection connection) {
		List<InternalPacket> messages = new ArrayList<>();
		// Any other packet yields an empty list.
		if (!this.isMultiMessage(connection)) {
			return messages;
		}
		try {
			// getStream inflates a compressed container first. Protobuf repeated-field lists are
			// unmodifiable, so the payloads are copied before sorting.
			MultiMessage raw = MultiMessage.parseFrom(getStream());
			List<Payload> payloadList = new ArrayList<>(raw.getPayloadList());
			// Orders by priority ascending, with ties by msgId ascending; e.g. (priority 2, id 5),
			// (1, 9), (1, 3) become (1, 3), (1, 9), (2, 5).
			payloadList.sort((p1, p2) -> {
				if (p1.getPriority() == p2.getPriority()) {
					return Integer.compare(p1.getMsgId(), p2.getMsgId());
				} else if (p1.getPriority() < p2.getPriority()) {
					return -1;
				} else {
					return 1;
				}
			});

			// A payload that fails to convert is logged and skipped, and the rest are still added.
			payloadList.forEach(payload -> {
				try {
					messages.add(PayloadConverter.convertFrom(payload));
				} catch (HammerException | IOException e) {
					logger.error("InternalPacket::extractMultiMessage()", e);
				}
			});

			// The reply, if present, goes after all payloads and takes this packet's seq through
			// the private constructor.
			if (raw.hasReply()) {
				messages.add(new InternalPacket(this, PayloadConverter.convertFrom(raw.getReply())));
			}

		} catch (Exception e) {
			// A parse failure is logged and the list collected so far is returned; the caller
			// never sees the exception.
			logger.error("InternalPacket::extractMultiMessage()", e);
		}

		return messages;
	}

	public void release() {
		if (this.body != null) {
			this.body.release();
		}
	}

	/**
	 * Measures from the body's current reader index, which is not reset here, so right after
	 * getBodyBytes this is false. E.g. 65536 readable bytes gives true and 65535 gives false.
	 */
	public boolean isSizeOver(){
		if(MAX_PACKET_SIZE < getBody().readableBytes()){
			return true;
		}

		return false;
	}

	public InternalPacket decompress() {
		LZ4Factory factory = LZ4Factory.fastestInstance();
		LZ4SafeDecompressor compressor = factory.safeDecompressor();
		byte[] compressedData = this.getBodyBytes();
		int decompressSize = this.header.getDecompressSize();
		// Rejects a negative size, or one beyond the LZ4 expansion limit, before allocating; e.g.
		// a 100-byte body allows at most 25500. The long cast keeps the product from overflowing
		// int.
		if (decompressSize < 0 || decompressSize > (long) compressedData.length * LZ4_MAX_EXPANSION) {
			throw new LZ4Exception("Invalid decompress size : " + decompressSize);
		}
		byte[] decompressedData = new byte[decompressSize];

		int decompressedLength = compressor.decompress(compressedData, 0, compressedData.length, decompressedData, 0,
			decompressSize);
		// The safe decompressor stops at decompressSize, so a shorter result means the header's
		// size disagrees with the data and is rejected rather than returned with trailing zeros.
		if (decompressedLength != decompressSize) {
			throw new LZ4Exception("Decompressed size mismatch : " + decompressedLength + " / " + decompressSize);
		}

		// Zeroing the decompress size marks the body as plain. The old body is released, and
		// offset is reset because the new buffer starts at index 0.
		this.header = makeHeader(this.header.getSubId(), this.header.getServiceId(), this.msgId, this.header.getSeq(),
			this.header.getTargetType(), 0, this.header.getErrorCode());
		this.body.release();
		this.body = Unpooled.wrappedBuffer(decompressedData);
		this.offset = 0;
		return this;
	}

	public InternalPacket compress() {
		byte[] bodyBytes = this.getBodyBytes();
		// An empty body stays as it is, and its header keeps decompress size 0, so it is not
		// marked compressed.
		if (bodyBytes.length == 0) {
			return this;
		}
		LZ4Factory factory = LZ4Factory.fastestInstance();
		LZ4Compressor compressor = factory.fastCompressor();

		// The header records the original length as the decompress size, which decompress later
		// uses as the exact output size.
		this.header = makeHeader(this.header.getSubId(), this.header.getServiceId(), this.msgId, this.header.getSeq(),
			this.header.getTargetType(), bodyBytes.length, this.header.getErrorCode());

		byte[] compressedData = compressor.compress(bodyBytes);
		this.body = Unpooled.wrappedBuffer(compressedData);
		return this;
	}
}
