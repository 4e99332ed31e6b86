/*
 * Three users in ch1 ask to be matched into a battle room, and the test compares the created flag
 * and room ids across matching groups g1 and g2. The order matters: b asks first without create
 * while no room exists, a then creates one in g1 with a payload attached, b finds that same room,
 * and c, asking in g2, gets a new room even though g1's room still has space.
 */
package com.nhn.gameanvil.gamehammer.user;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.proto.TestContent.TestMessage;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchRoom;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchRoom.ResultCodeMatchRoom;

import java.util.List;

import org.junit.jupiter.api.Test;

/** J13 match room: none fits and create false fails; create when asked; finds the open room of its type and group. */
class MatchRoomTest extends StubGameServer {
    @Test
    void matchRoom() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        Connection one = StubGameServer.connect(tester, 1, "j13-a");
        User a = StubGameServer.login(one, 1, "ch1");
        User b = StubGameServer.login(StubGameServer.connect(tester, 2, "j13-b"), 1, "ch1");
        User c = StubGameServer.login(StubGameServer.connect(tester, 3, "j13-c"), 1, "ch1");

        // No battle room exists yet and creation is not allowed, so the only possible answer is
        // that no matching room exists, reported through the result code rather than a thrown
        // error.
        assertEquals(ResultCodeMatchRoom.MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST,
                get(b.matchRoom("battle", "g1", false, false)).getResultCode());
        // a compressed payload comes back as it was sent
        TestMessage hello = TestMessage.newBuilder().setText("hello hello hello hello").build();
        // The payload packet is made on connection one, the connection a logged in on. It must
        // survive compression on the way out and decompression on the way back to compare equal
        // below.
        ResultMatchRoom created = get(a.matchRoom("battle", "g1", true, false, List.of(Packet.makePacket(one, hello, true))));
        assertTrue(created.isSuccess());
        assertTrue(created.getCreated());
        assertEquals(hello, TestMessage.parseFrom(created.getPayload().get(0).getBytes()));

        // b asks the same type and group without create and lands in a's room, so created is false
        // and the room ids match.
        ResultMatchRoom found = get(b.matchRoom("battle", "g1", false, false));
        assertFalse(found.getCreated());
        assertEquals(created.getRoomId(), found.getRoomId());
        ResultMatchRoom other = get(c.matchRoom("battle", "g2", true, false));
        assertTrue(other.getCreated());
        // Room ids are ints, so != compares their values. A different group is enough to make the
        // server create a separate room.
        assertTrue(other.getRoomId() != created.getRoomId());
    }
}
