/*
 * Drives four server-initiated ends of a connection through StubGameServer's command method:
 * kickout, closeconnection, closesession for a user id, and reset. Each case registers its waits
 * and listeners before sending the command. It then checks the notification, the connection's
 * disconnect result, and that eventOnDisconnect queued that same connection. eventOnConnect
 * collects connections in order, so the final list matches the four in creation order. The
 * eventOnForceDisconnect future is awaited only in the reset case.
 */
package com.nhn.gameanvil.gamehammer.tester;

import static com.nhn.gameanvil.gamehammer.StubGameServer.connect;
import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAdminKickoutNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultDisconnect;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceCloseConnectionNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceCloseSessionNoti;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** J7 admin kickout, force close connection and session, disconnect: listeners, waits and the tester's events. */
class NotificationTest extends StubGameServer {
    @Test
    void connectionNotifications() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        // Concurrent collections let the test thread read what the tester's event handlers add.
        List<Connection> connected = new CopyOnWriteArrayList<>();
        BlockingQueue<Connection> disconnected = new LinkedBlockingQueue<>();
        CompletableFuture<Throwable> forced = new CompletableFuture<>();
        tester.eventOnConnect.add(connected::add);
        tester.eventOnDisconnect.add(disconnected::add);
        // Only the first cause is kept, because later completions of a completed CompletableFuture
        // are ignored.
        tester.eventOnForceDisconnect.add((connection, cause) -> forced.complete(cause));

        Connection kicked = connect(tester, 1, "j7-kick");
        kicked.waitForAdminKickoutNoti().cancel(true); // a dropped wait leaves the next one its notification
        Future<ResultAdminKickoutNoti> kick = kicked.waitForAdminKickoutNoti();
        CompletableFuture<ResultAdminKickoutNoti> kickHeard = new CompletableFuture<>();
        kicked.addListenerAdminKickoutNoti(kickHeard::complete);
        Future<ResultDisconnect> kickGone = kicked.waitForDisconnect();
        // The command names the account and a message; "bye" must come back in both the wait and
        // the listener result.
        stub.command("kickout j7-kick bye");
        assertEquals("bye", get(kick).getMessage());
        assertEquals("bye", get(kickHeard).getMessage());
        // A kickout ends with the socket-level disconnect code on the connection's own disconnect
        // wait.
        assertEquals(ResultDisconnect.ResultCodeDisconnect.SOCKET_DISCONNECT, get(kickGone).getResultCode());
        // poll returns null after five seconds with no event, which would fail assertSame.
        assertSame(kicked, disconnected.poll(5, TimeUnit.SECONDS));

        Connection closed = connect(tester, 2, "j7-conn");
        Future<ResultForceCloseConnectionNoti> close = closed.waitForForceCloseConnectionNoti();
        CompletableFuture<ResultForceCloseConnectionNoti> closeHeard = new CompletableFuture<>();
        closed.addListenerForceCloseConnectionNoti(closeHeard::complete);
        CompletableFuture<ResultDisconnect> closeGone = new CompletableFuture<>();
        closed.addListenerDisconnect(closeGone::complete);
        // All three futures must complete: the wait, the listener and the disconnect listener.
        stub.command("closeconnection j7-conn");
        get(close);
        get(closeHeard);
        get(closeGone);
        assertSame(closed, disconnected.poll(5, TimeUnit.SECONDS));
        assertFalse(closed.isConnected());

        Connection session = connect(tester, 3, "j7-session");
        User user = StubGameServer.login(session, 5, "ch1");
        Future<ResultForceCloseSessionNoti> sessionClose = session.waitForForceCloseSessionNoti();
        CompletableFuture<ResultForceCloseSessionNoti> sessionHeard = new CompletableFuture<>();
        session.addListenerForceCloseSessionNoti(sessionHeard::complete);
        // The session is chosen by user id, so sub id 5 and SERVICE_ID in the notification
        // identify the closed user.
        stub.command("closesession " + user.getUserId());
        assertEquals(5, get(sessionClose).getSubId());
        assertEquals(StubGameServer.SERVICE_ID, get(sessionHeard).getServiceId());
        assertFalse(user.isLogin());
        // its only user gone, the connection closes itself
        assertSame(session, disconnected.poll(5, TimeUnit.SECONDS));

        Connection reset = connect(tester, 4, "j7-reset");
        // After reset, only the tester-level force-disconnect event is checked, for a non-null
        // cause.
        stub.command("reset j7-reset");
        assertNotNull(get(forced));
        assertSame(reset, disconnected.poll(5, TimeUnit.SECONDS));
        // Compared as an ordered list, so the connect events must have fired in creation order:
        // kicked, closed, session, reset.
        assertEquals(List.of(kicked, closed, session, reset), connected);
    }
}
