/*
 * Checks channel queries against a fixed layout. Connection one has user a in ch1, plus one room
 * that a creates. Connection two has two users, sub ids 1 and 2, both in ch2 with no rooms.
 * Connection queries take a service name or id and a channel, while the User forms either take a
 * service id or, with no arguments, use the user's own service and channel. Channel info bodies
 * are read as UTF-8 text of the form users=N,rooms=M, so the info and count answers must agree.
 */
package com.nhn.gameanvil.gamehammer.tester;

import static com.nhn.gameanvil.gamehammer.StubGameServer.SERVICE;
import static com.nhn.gameanvil.gamehammer.StubGameServer.SERVICE_ID;
import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.tester.result.Payload;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelCountInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelCountInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J5 channel list, channel info, all channel info, channel count, all channel count: from Connection and User. */
class ChannelTest extends StubGameServer {
    /**
     * Decodes only the first packet of the payload as UTF-8 text; a payload with no packets would
     * fail here.
     */
    static String text(Payload payload) {
        return new String(payload.get(0).getBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void channelQueries() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        Connection one = StubGameServer.connect(tester, 1, "j5-a");
        Connection two = StubGameServer.connect(tester, 2, "j5-b");
        User a = StubGameServer.login(one, 1, "ch1");
        User b = StubGameServer.login(two, 1, "ch2");
        // A second user on the same connection in the same channel raises ch2 to two users while
        // its rooms stay at zero.
        StubGameServer.login(two, 2, "ch2");
        // This room is what makes ch1 report rooms=1 in every later check.
        assertTrue(get(a.createRoom("battle")).isSuccess());

        // The list is compared in order, ch1 then ch2.
        assertEquals(List.of("ch1", "ch2"), get(one.getChannelList(SERVICE)).getChannelList());
        assertEquals("users=1,rooms=1", text(get(one.getChannelInfo(SERVICE_ID, "ch1")).getChannelInfo()));
        assertEquals("users=2,rooms=0", text(get(one.getAllChannelInfo(SERVICE_ID)).getChannelInfo("ch2")));
        assertEquals(2, get(one.getChannelCountInfo(SERVICE_ID, "ch2")).getChannelUserCount());
        ResultAllChannelCountInfo all = get(one.getAllChannelCountInfo(SERVICE_ID));
        assertEquals(1, all.getChannelRoomCount("ch1"));
        assertEquals(2, all.getChannelUserCount("ch2"));

        // from a user: the no-argument forms ask about the user's own service and channel
        ResultChannelInfo info = get(a.getChannelInfo());
        // The supplier builds the failure message from the result code only when the assertion
        // fails.
        assertTrue(info.isSuccess(), () -> "" + info.getResultCode());
        assertEquals("users=1,rooms=1", text(info.getChannelInfo()));
        ResultChannelCountInfo count = get(b.getChannelCountInfo());
        assertTrue(count.isSuccess(), () -> "" + count.getResultCode());
        // b logged into ch2, so the no-argument count query reports ch2 and its two users.
        assertEquals("ch2", count.getChannelId());
        assertEquals(2, count.getChannelUserCount());
        // A user can still ask about another channel by passing a service id; here b reads ch1's
        // info.
        assertEquals("users=1,rooms=1", text(get(b.getAllChannelInfo(SERVICE_ID)).getChannelInfo("ch1")));
        assertEquals(1, get(b.getAllChannelCountInfo(SERVICE_ID)).getChannelUserCount("ch1"));
    }
}
