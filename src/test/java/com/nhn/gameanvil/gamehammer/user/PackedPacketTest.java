/*
 * Checks how packed replies are unpacked. With the stub set to answer as a multi-message with
 * compressed body and payloads, two held payloads reach the user's listener in priority order
 * before the reply reaches the request callback, and the body bytes come back uncompressed. A
 * second test builds an InternalPacket by hand with an LZ4 block after a two-byte offset, checking
 * that decompression starts at the offset and releases the compressed buffer.
 */
package com.nhn.gameanvil.gamehammer.user;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.proto.TestContent.TestMessage;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.protocol.Base;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import net.jpountz.lz4.LZ4Factory;

import org.junit.jupiter.api.Test;

/** J19 a MultiMessage with LZ4 body and payloads: payloads delivered by priority, then the reply as the response. */
class PackedPacketTest extends StubGameServer {
    /**
     * Gives a message whose text is the word repeated three times, separated by spaces. The
     * assertions compare against the same call, so the text only has to match itself.
     */
    static TestMessage message(String text) {
        return TestMessage.newBuilder().setText(text + " " + text + " " + text).build();
    }

    /**
     * A parse failure returns the exception's text instead of throwing, so a bad packet shows up
     * as a wrong entry in the order list rather than as an exception inside a listener or
     * callback.
     */
    static String text(PacketResult result) {
        try {
            return TestMessage.parseFrom(result.getStream()).getText();
        } catch (IOException e) {
            return e.toString();
        }
    }

    @Test
    void multiMessage() throws Exception {
        User a = StubGameServer.login(StubGameServer.connect(StubGameServer.builder(stub, false).Build(), 1, "j19"), 1, "ch1");
        List<String> order = new CopyOnWriteArrayList<>();
        // Records every TestMessage pushed to the user, in arrival order, into a list that is safe
        // to add to from the network thread.
        a.addListener(TestMessage.getDescriptor(), r -> order.add(text(r)));
        // The three flags turn on the multi-message reply, the LZ4 body and the LZ4 payloads.
        stub.setPacking(true, true, true);
        // Priority 2 is held before priority 1. Seeing "first" before "later" therefore shows
        // payloads are handed out by priority, not in the order they were held.
        stub.pack(a.getUserId(), 2, message("later"));
        stub.pack(a.getUserId(), 1, message("first"));

        CompletableFuture<Boolean> reply = new CompletableFuture<>();
        // The stub sends this request's reply together with the two held payloads in one
        // multi-message. The callback adds its entry after the listener's entries.
        a.request(message("reply"), r -> {
            order.add("response " + text(r));
            reply.complete(r.isSuccess());
        });
        assertTrue(get(reply));
        // copyOf takes a snapshot of the list, and only its first three entries are compared
        // against the expected order.
        assertEquals(List.of(message("first").getText(), message("later").getText(), "response " + message("reply").getText()),
                List.copyOf(order).subList(0, 3));
        CompletableFuture<byte[]> body = new CompletableFuture<>(); // read before getStream(), which decompresses in place
        a.request(message("bytes"), r -> body.complete(r.getBodyBytes()));
        // Body compression is still on, yet the bytes equal the plain message, so getBodyBytes
        // gives the decompressed body.
        assertArrayEquals(message("bytes").toByteArray(), get(body));
    }

    @Test
    void compressedBodyAfterOffset() throws Exception {
        byte[] plain = message("offset").toByteArray();
        // Two filler bytes come before the LZ4 block. The constructor's last argument, 2, tells
        // the packet where the compressed data starts.
        ByteBuf body = Unpooled.buffer().writeBytes(new byte[2]).writeBytes(LZ4Factory.fastestInstance().fastCompressor().compress(plain));
        // decompressSize is set to the plain length, the size decompression has to produce.
        InternalPacket packet = new InternalPacket(Base.Header.newBuilder().setDecompressSize(plain.length).build(), "", body, 2);
        assertEquals(message("offset"), TestMessage.parseFrom(packet.getStream()));
        assertEquals(0, body.refCnt()); // the compressed buffer is released once decompressed
    }
}
