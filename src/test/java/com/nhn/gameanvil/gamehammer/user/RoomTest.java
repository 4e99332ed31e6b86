/*
 * Two users in ch1 go through the room lifecycle. a creates a battle room, b joins it by id, both
 * leave, and joining again then fails because the room no longer exists once empty. A named room
 * follows: the first ask creates it and the second joins it, and the ch1 room count of one
 * confirms both users share it.
 */
package com.nhn.gameanvil.gamehammer.user;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.ResultCreateRoom;
import com.nhn.gameanvil.gamehammer.tester.result.ResultJoinRoom;
import com.nhn.gameanvil.gamehammer.tester.result.ResultJoinRoom.ResultCodeJoinRoom;
import com.nhn.gameanvil.gamehammer.tester.result.ResultNamedRoom;

import org.junit.jupiter.api.Test;

/** J12 create, join by id, leave; named room created then joined; joining a missing room fails. */
class RoomTest extends StubGameServer {
    @Test
    void rooms() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        User a = StubGameServer.login(StubGameServer.connect(tester, 1, "j12-a"), 1, "ch1");
        Connection two = StubGameServer.connect(tester, 2, "j12-b");
        User b = StubGameServer.login(two, 1, "ch1");

        ResultCreateRoom created = get(a.createRoom("battle"));
        assertTrue(created.isSuccess());
        ResultJoinRoom joined = get(b.joinRoom("battle", created.getRoomId()));
        assertTrue(joined.isSuccess());
        // The joiner is told the same room name the creator was given.
        assertEquals(created.getRoomName(), joined.getRoomName());
        // Leaving answers with the id of the room that was left. b leaves first, so the room is
        // still there when a leaves.
        assertEquals(created.getRoomId(), get(b.leaveRoom()).getRoomId());
        assertEquals(created.getRoomId(), get(a.leaveRoom()).getRoomId());
        // With both members gone, the id no longer names a room.
        assertEquals(ResultCodeJoinRoom.JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST,
                get(b.joinRoom("battle", created.getRoomId())).getResultCode());

        ResultNamedRoom first = get(a.namedRoom("lobby", "hall", false));
        assertTrue(first.isSuccess());
        assertTrue(first.getCreated());
        ResultNamedRoom second = get(b.namedRoom("lobby", "hall", false));
        assertTrue(second.isSuccess());
        // The second ask with the same type and name joins the existing room instead of creating
        // one.
        assertFalse(second.getCreated());
        assertEquals(first.getRoomId(), second.getRoomId());
        // Read through connection two: the battle room is gone and both users are in hall, so ch1
        // holds exactly one room.
        assertEquals(1, get(two.getChannelCountInfo(StubGameServer.SERVICE_ID, "ch1")).getChannelRoomCount());
    }
}
