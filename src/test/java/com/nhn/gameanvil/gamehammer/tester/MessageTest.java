/*
 * Sends the TestMessage protobuf and raw custom packets with id 7 through both a Connection and a
 * User. Requests must echo their body back, whether compressed or not. The text and raw helpers
 * assert success, then decode the body as a TestMessage or as UTF-8 text. StubGameServer counts
 * what it receives by full descriptor name or by "custom:" plus the id, and the test uses those
 * counts to confirm each request arrived exactly once. Sends come back as pushes, caught by
 * listeners and waits registered before the send. A second test checks that an oversized request
 * is answered SIZE_OVER once, with no later TIMEOUT.
 */
package com.nhn.gameanvil.gamehammer.tester;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.proto.TestContent.TestMessage;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** J6 own protobuf and raw byte messages, sent and requested from Connection and User, compressed or not; listeners and waits. */
class MessageTest extends StubGameServer {
    /**
     * Custom packet id for raw byte bodies; the server counts these under "custom:7".
     */
    static final int RAW = 7;
    static TestMessage msg(String text) {
        // The number field is the text length, so "c-plain" becomes number 7.
        return TestMessage.newBuilder().setText(text).setNumber(text.length()).build();
    }

    static String text(PacketResult result) {
        assertTrue(result.isSuccess());
        try {
            // Parses through the result's stream; a parse failure becomes an AssertionError so
            // callbacks and listeners fail the same way as direct checks.
            return TestMessage.parseFrom(result.getStream()).getText();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String raw(PacketResult result) {
        assertTrue(result.isSuccess());
        // Raw bodies are compared as UTF-8 text of their body bytes, with no protobuf parsing.
        return new String(result.getBodyBytes(), StandardCharsets.UTF_8);
    }

    static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    void ownMessages() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        Connection connection = tester.createConnection(1);
        // a descriptor listener added before authentication is keyed once the protocol ids are known
        CompletableFuture<String> heard = new CompletableFuture<>();
        // The listener is added before connect and authentication, and it fires on the first
        // TestMessage response below.
        connection.addListener(TestMessage.getDescriptor(), r -> heard.complete(text(r)));
        assertTrue(get(connection.connect(tester.getConfig().getTargetServerList().get(0))).isSuccess());
        assertTrue(get(connection.authentication("j6", "password", "device")).isSuccess());
        User user = StubGameServer.login(connection, 1, "ch1");

        assertEquals("c-plain", text(get(connection.request(msg("c-plain")))));
        // The request's own result and the descriptor listener both see the same response.
        assertEquals("c-plain", get(heard));
        assertEquals("c-lz4", text(get(connection.request(msg("c-lz4"), true))));
        assertEquals("c-raw", raw(get(connection.request(RAW, bytes("c-raw")))));
        assertEquals("c-raw-lz4", raw(get(connection.request(RAW, bytes("c-raw-lz4"), true))));
        CompletableFuture<String> byCallback = new CompletableFuture<>(); // a callback reads the body at once
        connection.request(msg("c-cb"), r -> byCallback.complete(text(r)));
        assertEquals("c-cb", get(byCallback));

        assertEquals("u-plain", text(get(user.request(msg("u-plain")))));
        // requestToSession with true sends compressed through the user's session path; the echo
        // must still decode to the same text.
        assertEquals("u-session", text(get(user.requestToSession(msg("u-session"), true))));
        assertEquals("u-raw", raw(get(user.request(RAW, bytes("u-raw"), true))));
        assertEquals("u-raw-session", raw(get(user.requestToSession(RAW, bytes("u-raw-session")))));
        // each reached the stand-in once, compressed or not
        assertEquals(5, stub.received(TestMessage.getDescriptor().getFullName()));
        assertEquals(4, stub.received("custom:" + RAW));
        // Asking for compression on an empty body still echoes an empty body.
        assertEquals("", raw(get(connection.request(RAW, new byte[0], true)))); // an empty body leaves uncompressed
        assertEquals(StubGameServer.SERVICE_ID, get(user.request(msg("u-ids"))).getServiceId()); // the Future form keeps the header
        // A 70000-byte body is over the size limit, so the result carries SIZE_OVER instead of an
        // echoed body.
        assertEquals(PacketResult.PacketResultCode.SIZE_OVER, get(connection.request(RAW, new byte[70000])).getPacketResultCode());

        // sends come back as pushes: listeners and waits by descriptor and by custom id
        Future<PacketResult> waited = connection.waitFor(TestMessage.getDescriptor());
        connection.send(msg("c-wait"), true);
        assertEquals("c-wait", text(get(waited)));

        CompletableFuture<String> rawHeard = new CompletableFuture<>();
        // Same ordering as above: the custom-id listener is registered before the send whose push
        // it must catch.
        connection.addListenerForCustomPacket(RAW, r -> rawHeard.complete(raw(r)));
        connection.send(RAW, bytes("c-raw-send"), true);
        assertEquals("c-raw-send", get(rawHeard));

        Future<PacketResult> userWaited = user.waitForCustomPacket(RAW);
        user.sendToSession(RAW, bytes("u-raw-send"));
        assertEquals("u-raw-send", raw(get(userWaited)));
        Future<PacketResult> userMsg = user.waitFor(TestMessage.getDescriptor());
        user.send(msg("u-send"));
        assertEquals("u-send", text(get(userMsg)));
        // The server's last TestMessage bytes equal the serialized u-send message; this send
        // passes no compression flag.
        assertArrayEquals(msg("u-send").toByteArray(), stub.lastReceived(TestMessage.getDescriptor().getFullName()));
    }

    @Test
    void sizeOverAnsweredOnce() throws Exception {
        // A one-second packet timeout with timeout callbacks on means that if the oversized
        // request stayed pending, a TIMEOUT would reach the callback within the second poll's
        // window.
        Tester tester = StubGameServer.builder(stub, false).setDefaultPacketTimeoutSeconds(1).setEnableTimeoutCallback(true).Build();
        Connection connection = StubGameServer.connect(tester, 1, "j6-size");
        BlockingQueue<PacketResult.PacketResultCode> answers = new LinkedBlockingQueue<>();
        connection.request(RAW, new byte[70000], r -> answers.add(r.getPacketResultCode()));
        // The first answer must be SIZE_OVER within five seconds; the queue collects every
        // callback call so a second one would show up below.
        assertEquals(PacketResult.PacketResultCode.SIZE_OVER, answers.poll(5, TimeUnit.SECONDS));
        assertNull(answers.poll(2, TimeUnit.SECONDS)); // no TIMEOUT once the request timeout has passed
    }
}
