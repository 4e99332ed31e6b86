/*
 * Turns test packets and protobuf message builders into Payload messages for sending, and turns
 * received Payloads back into InternalPacket objects. Each outgoing message is tagged either with
 * its message name or with a numeric id, chosen by the needMessageName flag; builder-based ids
 * come from the connection's protocol indexer. Only the Packet path can compress: it records the
 * uncompressed length in decompressSize and then LZ4-compresses the data. The list and array
 * overloads call the single-item converters in input order, so the output order matches the input.
 */
package com.nhn.gameanvilcore.gamehammer.tool;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.Builder;
import com.nhn.gameanvil.gamehammer.exception.HammerException;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvilcore.gamehammer.result.PacketToServer;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Base.Payload;
import com.nhn.gameanvilcore.protocol.Error;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;

public class PayloadConverter {

    /**
     * The packet must be a PacketToServer, or the cast fails with a ClassCastException.
     */
    public static Payload convertTo(Packet aPacket, boolean needMessageName) {

        PacketToServer aSendData = (PacketToServer)aPacket;

        // decompressSize holds the uncompressed length, so the receiver knows the original size;
        // for example, a 100-byte packet that needs compression gets 100 here. It stays 0 when
        // compression is not needed.
        Payload.Builder builder = Payload.newBuilder()
            .setData(ByteString.copyFrom(aPacket.getBytes()))
            .setPriority(0)
            .setDecompressSize(aSendData.needCompress() ? aSendData.getBytes().length : 0);

        if(needMessageName){
            builder.setMsgName(aSendData.getName());
        }
        else {
            builder.setMsgId(aSendData.getMsgId());
        }

        // A packet that needs compression but has zero bytes also gets a size of 0, so it is sent
        // uncompressed.
        if (builder.getDecompressSize() > 0) {
            return compress(builder.build());
        } else {
            return builder.build();
        }
    }

    public static Collection<Payload> convertTo(List<Packet> aRequestPacketList) {
        return convertTo(aRequestPacketList, false);
    }
    /**
     * A null list gives an empty collection rather than an exception.
     */
    public static Collection<Payload> convertTo(List<Packet> aRequestPacketList, boolean needMessageName) {
        if (aRequestPacketList == null) {
            return Collections.emptyList();
        }

        Collection<Payload> returnList = new ArrayList<>(aRequestPacketList.size());

        for (Packet eachPacket : aRequestPacketList) {
            Payload payload = convertTo(eachPacket, needMessageName);
            returnList.add(payload);
        }
        return returnList;
    }

    /**
     * Builder payloads are never compressed, and decompressSize stays unset.
     */
    public static Payload convertTo(Connection connection, Builder<?> builder, boolean needMessageName) {
        GeneratedMessageV3 message = (GeneratedMessageV3) builder.build();

        Payload.Builder payloadBuilder = Payload.newBuilder();
        payloadBuilder.setData(ByteString.copyFrom(message.toByteArray()));
        payloadBuilder.setPriority(0);

        if(needMessageName){
            payloadBuilder.setMsgName(builder.getDescriptorForType().getFullName());
        }
        else {
            // The id is looked up from the message descriptor through the connection, so that
            // connection's protocol indexer must know this message type.
            payloadBuilder.setMsgId(connection.getProtocolIndexer().getMsgId(message.getDescriptorForType()));
        }

        return payloadBuilder.build();
    }

    public static Collection<Payload> convertTo(Connection connection, Builder<?>[] aRequestPacketList) {
        return convertTo(connection, aRequestPacketList, false);
    }
    /**
     * A null array gives an empty collection; otherwise each builder becomes one payload, in array
     * order.
     */
    public static Collection<Payload> convertTo(Connection connection, Builder<?>[] aRequestPacketList, boolean needMessageName) {
        if (aRequestPacketList ==  null) {
            return Collections.emptyList();
        }

        Collection<Payload> returnList = new ArrayList<>(aRequestPacketList.length);

        for (Builder<?> eachPacket : aRequestPacketList) {
            Payload payload = convertTo(connection, eachPacket, needMessageName);
            returnList.add(payload);
        }
        return returnList;
    }

    /**
     * Always tags the message by id, never by name, and never compresses.
     */
    public static Payload convertTo(Connection connection, Builder<?> aRequestPacket) {
        GeneratedMessageV3 message = (GeneratedMessageV3) aRequestPacket.build();

        Payload.Builder builder = Payload.newBuilder();
        builder.setMsgId(connection.getProtocolIndexer().getMsgId(message.getDescriptorForType()));
        builder.setData(ByteString.copyFrom(message.toByteArray()));
        builder.setPriority(0);

        return builder.build();
    }

    /**
     * Unlike the array overload, there is no null check here, so the list must not be null.
     */
    public static Collection<Payload> convertTo(Connection connection, List<Builder<?>> aRequestPacketList) {
        Collection<Payload> returnList = new ArrayList<>(aRequestPacketList.size());

        for (Builder<?> eachPacket : aRequestPacketList) {
            returnList.add(convertTo(connection, eachPacket));
        }

        return returnList;
    }

    /**
     * Works like the List overload but accepts any collection, and keeps the collection's
     * iteration order.
     */
    public static Iterable<Payload> convertTo(Connection aTestConnection,
        Collection<Builder<?>> userEvents) {
        List<Payload> basePayloads = new ArrayList<>(userEvents.size());

        for (Builder<?> event : userEvents) {
            basePayloads.add(convertTo(aTestConnection, event));
        }

        return basePayloads;
    }

    /**
     * Only the message id, data and decompressSize come from the payload; the other arguments are
     * fixed at 0, GAME_USER and SUCCESS.
     */
    public static InternalPacket convertFrom(Payload aResponsePayload) throws HammerException, IOException {

        return new InternalPacket(
            0,
            0,
            aResponsePayload.getMsgId(),
            aResponsePayload.getData(),
            0,
            aResponsePayload.getDecompressSize(),
            Base.TargetType.GAME_USER,
            Error.ErrorCode.SUCCESS
        );
    }

    /**
     * Replaces only the data with its LZ4-compressed form and copies every other field, including
     * decompressSize, from the input payload.
     */
    public static Payload compress(Payload payload) {
        LZ4Factory lz4Factory = LZ4Factory.fastestInstance();

        LZ4Compressor compressor = lz4Factory.fastCompressor();

        byte[] compressed = compressor.compress(payload.getData().toByteArray());

        return Payload.newBuilder(payload)
            .setData(ByteString.copyFrom(compressed))
            .build();
    }
}
