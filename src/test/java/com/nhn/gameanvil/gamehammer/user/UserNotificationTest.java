/*
 * Two users share a battle room. The stub's admin commands then push a notice to every user, force
 * a out of the room and force b to log out. Each push is observed either through a wait future or
 * through a listener that completes a CompletableFuture, and each is set up before its command.
 * The checks after each push show the client state follows: a can no longer leave, and b is no
 * longer logged in.
 */
package com.nhn.gameanvil.gamehammer.user;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceLeaveRoomNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceLogoutNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultNotice;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

/** J18 notice, force leave room and force logout reach the user's listeners and futures. */
class UserNotificationTest extends StubGameServer {
    @Test
    void notifications() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        User a = StubGameServer.login(StubGameServer.connect(tester, 1, "j18-a"), 1, "ch1");
        User b = StubGameServer.login(StubGameServer.connect(tester, 2, "j18-b"), 1, "ch1");
        int room = get(a.createRoom("battle")).getRoomId();
        assertTrue(get(b.joinRoom("battle", room)).isSuccess());

        Future<ResultNotice> noticeA = a.waitForNotice();
        CompletableFuture<ResultNotice> noticeB = new CompletableFuture<>();
        b.addListenerNotice(noticeB::complete);
        // Everything after the command word, spaces included, becomes the notice text, so both
        // users see the full phrase.
        stub.command("notice server going down");
        assertEquals("server going down", get(noticeA).getMessage());
        assertEquals("server going down", get(noticeB).getMessage());

        Future<ResultForceLeaveRoomNoti> left = a.waitForForceLeaveRoomNoti();
        assertEquals("ok", stub.command("forceleaveroom " + a.getUserId()));
        // The notification carries the id of the room a was removed from.
        assertEquals(room, get(left).getRoomId());
        // a is already out of the room, so an ordinary leave request now fails.
        assertFalse(get(a.leaveRoom()).isSuccess());

        CompletableFuture<ResultForceLogoutNoti> out = new CompletableFuture<>();
        b.addListenerForceLogoutNoti(out::complete);
        assertEquals("ok", stub.command("forcelogout " + b.getUserId()));
        get(out);
        // isLogin is checked only after the logout notification has been received, because the
        // client learns of the forced logout from that notification.
        assertFalse(b.isLogin());
    }
}
