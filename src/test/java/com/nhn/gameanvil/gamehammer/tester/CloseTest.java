/*
 * Exercises Connection.close with and without logging users out first, in callback and Future
 * forms, then Tester.closeAllConnections and Tester.close. After each step, seen waits until
 * StubGameServer has counted given totals of LogoutReq messages and closed sockets. The totals are
 * cumulative over the whole test, because the counters belong to the shared server. So each step's
 * expected numbers are the previous ones plus the logouts its users send and the sockets it
 * closes.
 */
package com.nhn.gameanvil.gamehammer.tester;

import static com.nhn.gameanvil.gamehammer.StubGameServer.connect;
import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static com.nhn.gameanvil.gamehammer.StubGameServer.login;
import static com.nhn.gameanvil.gamehammer.StubGameServer.until;
import static com.nhn.gameanvil.gamehammer.tester.result.ResultClose.ResultCodeClose.CLOSE_SUCCESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.tester.result.ResultClose;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** J10 close with and without logout, callback and Future forms; a tester closes all its connections. */
class CloseTest extends StubGameServer {
    /**
     * Waits through until for both totals to match exactly, so a count that overshoots never
     * satisfies it either.
     */
    static void seen(int logouts, int closedSockets) throws InterruptedException {
        until(() -> stub.received("LogoutReq") == logouts && stub.closedSockets() == closedSockets);
    }

    @Test
    void closeConnections() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        Connection a = connect(tester, 1, "j10-a");
        login(a, 1, "ch1");
        login(a, 2, "ch1");
        CompletableFuture<ResultClose> closedA = new CompletableFuture<>();
        a.close(true, closedA::complete);
        assertEquals(CLOSE_SUCCESS, get(closedA).getResultCode());
        // Two users on a each send a LogoutReq when closing with logout: 0+2 logouts, 0+1 closed
        // sockets.
        seen(2, 1);

        Connection b = connect(tester, 2, "j10-b");
        login(b, 1, "ch1");
        assertEquals(CLOSE_SUCCESS, get(b.close(true)).getResultCode());
        // The Future form with one user adds one of each: 3 logouts, 2 sockets.
        seen(3, 2);

        // without logout the users stay logged in on the server
        Connection c = connect(tester, 3, "j10-c");
        login(c, 1, "ch1");
        CompletableFuture<ResultClose> closedC = new CompletableFuture<>();
        c.close(closedC::complete);
        assertEquals(CLOSE_SUCCESS, get(closedC).getResultCode());
        // d is connected but never logged in, then closed with no arguments.
        assertEquals(CLOSE_SUCCESS, get(connect(tester, 4, "j10-d").close()).getResultCode());
        // c and d close without logout, so logouts stay at 3 while sockets go from 2 to 4.
        seen(3, 4);

        // a user already logged out: the callback still comes
        Connection e = connect(tester, 5, "j10-e");
        // This explicit logout supplies the fourth LogoutReq; the close(true) that follows finds
        // no logged-in user, so it adds none.
        assertTrue(get(login(e, 1, "ch1").logout()).isSuccess());
        CompletableFuture<ResultClose> closedE = new CompletableFuture<>();
        e.close(true, closedE::complete);
        get(closedE);
        // 3+1 logouts from the explicit logout and 4+1 sockets from e's close.
        seen(4, 5);

        Tester other = StubGameServer.builder(stub, false).Build();
        login(connect(other, 1, "j10-f"), 1, "ch1");
        login(connect(other, 2, "j10-g"), 1, "ch1");
        // Closes both of other's connections, each with one logged-in user: 4+2 logouts, 5+2
        // sockets.
        other.closeAllConnections();
        seen(6, 7);
        // Sub id 1 is reused on the same tester after the earlier connections were closed.
        Connection h = connect(other, 1, "j10-h");
        login(h, 1, "ch1");
        other.close();
        // Tester.close also logs h's user out: 6+1 logouts, 7+1 sockets, and h then reports not
        // connected.
        seen(7, 8);
        assertFalse(h.isConnected());
    }
}
