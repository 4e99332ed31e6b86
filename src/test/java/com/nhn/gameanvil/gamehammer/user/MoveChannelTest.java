/*
 * Logs two users into ch1, moves a to ch2 by its own request and b by a server-pushed move, and
 * checks each user's channel id and the per-channel user counts after every step. Counts are read
 * through the user for its current channel, or through the connection for any service and channel.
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
import com.nhn.gameanvil.gamehammer.tester.result.ResultMoveChannel;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMoveChannelNoti;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** J16 move channel (the channel counts follow) and a move channel notification reaching its listener. */
class MoveChannelTest extends StubGameServer {
    @Test
    void moveChannel() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        Connection one = StubGameServer.connect(tester, 1, "j16-a");
        User a = StubGameServer.login(one, 1, "ch1");
        User b = StubGameServer.login(StubGameServer.connect(tester, 2, "j16-b"), 1, "ch1");

        ResultMoveChannel moved = get(a.moveChannel("ch2"));
        assertTrue(moved.isSuccess());
        assertEquals("ch2", a.getChannelId());
        // After the move, a is alone in ch2 and b is alone in ch1, so both counts are one.
        assertEquals(1, get(a.getChannelCountInfo()).getChannelUserCount());
        assertEquals(1, get(one.getChannelCountInfo(StubGameServer.SERVICE_ID, "ch1")).getChannelUserCount());
        // Asking to move into the channel already joined fails.
        assertFalse(get(a.moveChannel("ch2")).isSuccess());

        CompletableFuture<ResultMoveChannelNoti> noti = new CompletableFuture<>();
        // The listener is registered before the command, so the pushed notification completes this
        // future.
        b.addListenerMoveChannelNoti(noti::complete);
        // The stub's movechannel command moves b on the server and pushes the notification. b
        // makes no request, so its channel id changes from the push alone.
        assertEquals("ok", stub.command("movechannel " + b.getUserId() + " ch2"));
        assertEquals("ch2", get(noti).getChannelId());
        assertEquals("ch2", b.getChannelId());
        // With both users now in ch2, that channel counts two.
        assertEquals(2, get(one.getChannelCountInfo(StubGameServer.SERVICE_ID, "ch2")).getChannelUserCount());
    }
}
