/*
 * Sends a snapshot request carrying a TestMessage builder with both fields set. The check finds
 * the echoed message in the result's payload by its descriptor and confirms text and number came
 * back unchanged.
 */
package com.nhn.gameanvil.gamehammer.user;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.proto.TestContent.TestMessage;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.ResultSnapshot;

import org.junit.jupiter.api.Test;

/** J17 snapshot answers with what was asked. */
class SnapshotTest extends StubGameServer {
    @Test
    void snapshot() throws Exception {
        User a = StubGameServer.login(StubGameServer.connect(StubGameServer.builder(stub, false).Build(), 1, "j17"), 1, "ch1");
        ResultSnapshot result = get(a.snapshot(TestMessage.newBuilder().setText("state").setNumber(17)));
        assertTrue(result.isSuccess());
        // getPacketFromPayload picks the payload packet of the given message type, and its bytes
        // parse back to the message that was sent.
        TestMessage echoed = TestMessage.parseFrom(result.getPacketFromPayload(TestMessage.getDescriptor()).getBytes());
        assertEquals("state", echoed.getText());
        assertEquals(17, echoed.getNumber());
    }
}
