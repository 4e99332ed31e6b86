/*
 * Three users in ch1 exercise user matchmaking in turn. a starts and cancels alone; then a and b
 * start in the same type and group, and both get a done notification naming one room; finally c,
 * alone in group g2, waits for the timeout notification. Every notification future is taken before
 * the start request that leads to it.
 */
package com.nhn.gameanvil.gamehammer.user;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserDone;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserTimeout;

import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

/** J14 user matchmaking: start and cancel; two users of a group matched into one room; a lone user times out. */
class MatchUserTest extends StubGameServer {
    @Test
    void matchUser() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        User a = StubGameServer.login(StubGameServer.connect(tester, 1, "j14-a"), 1, "ch1");
        User b = StubGameServer.login(StubGameServer.connect(tester, 2, "j14-b"), 1, "ch1");
        User c = StubGameServer.login(StubGameServer.connect(tester, 3, "j14-c"), 1, "ch1");

        assertTrue(get(a.matchUserStart("duel", "g1")).isSuccess());
        assertTrue(get(a.matchUserCancel("duel")).isSuccess());
        // The first cancel already ended a's matchmaking, so nothing is in progress and the second
        // cancel fails.
        assertFalse(get(a.matchUserCancel("duel")).isSuccess());

        Future<ResultMatchUserDone> doneA = a.waitForMatchUserDoneNoti();
        Future<ResultMatchUserDone> doneB = b.waitForMatchUserDoneNoti();
        assertTrue(get(a.matchUserStart("duel", "g1")).isSuccess());
        // b's start completes the pair with a in duel/g1. Only after this are the two done
        // notifications expected.
        assertTrue(get(b.matchUserStart("duel", "g1")).isSuccess());
        int room = get(doneA).getRoomId();
        // A positive id shows the done notification carried an actual room, and b's must name the
        // same one.
        assertTrue(room > 0);
        assertEquals(room, get(doneB).getRoomId());

        // c is the only one in g2, so no partner arrives and the wait ends with the timeout
        // notification. The time this takes is set by the server's match timeout.
        Future<ResultMatchUserTimeout> timeout = c.waitForMatchUserTimeoutNoti();
        assertTrue(get(c.matchUserStart("duel", "g2")).isSuccess());
        assertTrue(get(timeout).isSuccess());
    }
}
