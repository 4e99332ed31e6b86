/*
 * Drives one connection through its keep-alive and state check traffic and judges each step by the
 * counts of messages the stub reports having received. The ping pause is checked from both sides:
 * no Pong arrives within the wait, and the stub's Ping count is unchanged. After login, the client
 * answers a pushed state check on its own, and the pause and resume messages are confirmed by
 * count and by the body the stub kept.
 */
package com.nhn.gameanvil.gamehammer.tester;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static com.nhn.gameanvil.gamehammer.StubGameServer.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;

/** J8 keep-alive pings and their pause; a client state check answered; pause/resume state check messages. */
class PingTest extends StubGameServer {
    @Test
    void pingsAndStateChecks() throws Exception {
        // A one-second ping interval keeps the test short. The paused wait below lasts 1.5
        // seconds, longer than one interval, so a ping would have gone out during it had pausing
        // not taken effect.
        Tester tester = StubGameServer.builder(stub, false).setPingIntervalSeconds(1).Build();
        Connection connection = StubGameServer.connect(tester, 1, "j8");
        until(() -> stub.received("Ping") == 1); // the first goes with the authentication
        get(connection.waitFor(Base.Pong.getDescriptor())); // the next comes after the interval

        connection.setSendPingPaused(true);
        assertTrue(connection.isSendPingPaused());
        int pings = stub.received("Ping");
        Future<PacketResult> pong = connection.waitFor(Base.Pong.getDescriptor());
        // The future taken during the pause stays pending after this timed-out get. The same
        // future is awaited again once pings resume.
        assertThrows(TimeoutException.class, () -> pong.get(1500, TimeUnit.MILLISECONDS));
        assertEquals(pings, stub.received("Ping"));
        connection.setSendPingPaused(false);
        get(pong);

        User user = StubGameServer.login(connection, 1, "ch1");
        // The stub's statecheck command pushes a ClientStateCheck to this user. No call in the
        // test answers it, so the ClientStateOK the stub counts comes from the client by itself.
        stub.command("statecheck " + user.getUserId());
        until(() -> stub.received("ClientStateOK") == 1);

        connection.sendPauseClientStateCheck(30);
        until(() -> stub.received("PauseClientStateCheck") == 1);
        // The pause time is parsed from the raw body the stub stored, so this shows the value 30
        // reached the wire and not only the client's own state.
        assertEquals(30, Base.PauseClientStateCheck.parseFrom(stub.lastReceived("PauseClientStateCheck")).getPauseTime());
        connection.sendResumeClientStateCheck();
        until(() -> stub.received("ResumeClientStateCheck") == 1);
    }
}
