/*
 * Puts two logged-in users in the same party room, then has a start and later cancel party
 * matchmaking while b waits for the matching notifications. Each wait is created before the
 * request that causes the notification, so b is already waiting when the push is sent.
 */
package com.nhn.gameanvil.gamehammer.user;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchPartyCancel;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchPartyStart;

import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

/** J15 party matchmaking from a party room: start and cancel; the other member is notified of both. */
class MatchPartyTest extends StubGameServer {
    @Test
    void matchParty() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        User a = StubGameServer.login(StubGameServer.connect(tester, 1, "j15-a"), 1, "ch1");
        User b = StubGameServer.login(StubGameServer.connect(tester, 2, "j15-b"), 1, "ch1");
        // The true argument asks for a party room, which the party matchmaking below is started
        // from. b joins the same room by its name, p1.
        assertTrue(get(a.namedRoom("party", "p1", true)).isSuccess());
        assertTrue(get(b.namedRoom("party", "p1", true)).isSuccess());

        Future<ResultMatchPartyStart> started = b.waitForMatchPartyStartNoti();
        assertTrue(get(a.matchPartyStart("duel", "g1")).isSuccess());
        assertTrue(get(started).isSuccess());

        Future<ResultMatchPartyCancel> canceled = b.waitForMatchPartyCancelNoti();
        assertTrue(get(a.matchPartyCancel("duel")).isSuccess());
        assertTrue(get(canceled).isSuccess());
        // The first cancel already ended the matchmaking, so a second cancel of the same type has
        // nothing to stop and fails.
        assertFalse(get(a.matchPartyCancel("duel")).isSuccess());
    }
}
