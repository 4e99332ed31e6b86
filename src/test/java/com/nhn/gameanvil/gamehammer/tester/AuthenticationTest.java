/*
 * Drives one tester through account authentication against StubGameServer. A connection first
 * connects to the first configured target server, and an empty account id is refused. Then a login
 * carrying a TestMessage payload succeeds, and the payload comes back in the result. The service
 * id from the result's map must match the id a newly created user reports. A second connection
 * that never connected shows that the callback form still answers, with a packet-level code and no
 * payload.
 */
package com.nhn.gameanvil.gamehammer.tester;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.proto.TestContent.TestMessage;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult.PacketResultCode;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAuthentication;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAuthentication.ResultCodeAuthentication;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** J4 authentication with a payload; services and content protocols registered; empty account refused. */
class AuthenticationTest extends StubGameServer {
    @Test
    void authenticate() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        Connection connection = tester.createConnection(1);
        assertTrue(get(connection.connect(tester.getConfig().getTargetServerList().get(0))).isSuccess());

        // The refusal comes back as a result code, not as an exception, so the same connected
        // connection can authenticate again right after.
        ResultAuthentication empty = get(connection.authentication("", "password", "device"));
        assertEquals(ResultCodeAuthentication.AUTH_FAIL_INVALID_ACCOUNT_ID, empty.getResultCode());

        // The builder is passed unbuilt as the payload; text "hello" and number 4 are the values
        // checked after the echo.
        ResultAuthentication result = get(connection.authentication("j4", "password", "device",
                TestMessage.newBuilder().setText("hello").setNumber(4)));
        assertTrue(result.isSuccess());
        assertEquals(StubGameServer.SERVICE_ID, result.getServiceIdsMap().get(StubGameServer.SERVICE));
        // createUser looks the service name up and gets the same id, so the name-to-id mapping
        // seen in the result is the one users rely on.
        assertEquals(StubGameServer.SERVICE_ID, connection.createUser(StubGameServer.SERVICE, 1).getServiceId());
        // the payload comes back numbered as a registered content message
        Packet packet = result.getPacketFromPayload(TestMessage.getDescriptor());
        // The packet is found by the message descriptor, then read once from its bytes and once
        // from its stream; both must give equal messages.
        TestMessage echoed = TestMessage.parseFrom(packet.getBytes());
        assertEquals("hello", echoed.getText());
        assertEquals(4, echoed.getNumber());
        assertEquals(echoed, TestMessage.parseFrom(packet.getStream())); // the stream reads it again

        // a connection not connected answers the callback, and its result has no payload packets
        CompletableFuture<ResultAuthentication> offline = new CompletableFuture<>();
        // Connection 2 is created but never connected; completing the future from the callback
        // lets get wait on the callback form.
        tester.createConnection(2).authentication(offline::complete, "j4", "password", "device");
        assertEquals(PacketResultCode.NOT_CONNECTED, get(offline).getPacketResultCode());
        // With no payload in a failed result, looking a packet up by descriptor gives null rather
        // than throwing.
        assertNull(get(offline).getPacketFromPayload(TestMessage.getDescriptor()));
    }
}
