/*
 * Walks one User through login, a second login with the same account and channel, logout, logout
 * again, and login to an unknown channel. The second login is reported as a relogin and keeps the
 * first login's user id. Once the user is logged out, the callback logout is answered at the
 * packet level with DISCONNECTED. A login to an unknown channel fails by result code and leaves
 * the user logged out.
 */
package com.nhn.gameanvil.gamehammer.tester;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult.PacketResultCode;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogin;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogin.ResultCodeLogin;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogout;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** J11 login to a service and channel, relogin, logout; an unknown channel fails. */
class LoginTest extends StubGameServer {
    @Test
    void loginReloginLogout() throws Exception {
        Connection connection = StubGameServer.connect(StubGameServer.builder(stub, false).Build(), 1, "j11");
        // The user is created under the service with sub id 1 but is not logged in until login
        // succeeds.
        User user = connection.createUser(StubGameServer.SERVICE, 1);

        ResultLogin first = get(user.login("player", "ch1"));
        assertTrue(first.isSuccess());
        assertFalse(first.getIsRelogined());
        assertTrue(user.isLogin());
        assertEquals("ch1", user.getChannelId());

        // Same account and channel while already logged in: the result flags a relogin instead of
        // failing.
        ResultLogin again = get(user.login("player", "ch1"));
        assertTrue(again.getIsRelogined());
        assertEquals(first.getUserId(), again.getUserId());

        assertTrue(get(user.logout()).isSuccess());
        assertFalse(user.isLogin());
        CompletableFuture<ResultLogout> notLoggedIn = new CompletableFuture<>(); // the callback form answers too
        user.logout(notLoggedIn::complete);
        // The code is checked on the packet result, not on a logout result code, since no logout
        // reached the server.
        assertEquals(PacketResultCode.DISCONNECTED, get(notLoggedIn).getPacketResultCode());

        ResultLogin unknown = get(user.login("player", "no-such-channel"));
        assertEquals(ResultCodeLogin.LOGIN_FAIL_INVALID_CHANNEL_ID, unknown.getResultCode());
        // The failed login does not change the logged-out state left by the earlier logout.
        assertFalse(user.isLogin());
    }
}
