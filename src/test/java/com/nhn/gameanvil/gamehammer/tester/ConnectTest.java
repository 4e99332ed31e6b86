/*
 * Tests connect on one Connection that is reused across failures and closes, in both callback and
 * Future forms, and then a connect over TLS. The failing address is a loopback port that was
 * briefly bound to pick a free number and then released, so no one listens there. The sequence
 * shows that a failed connect leaves the connection usable. It also shows that after close the
 * same object can connect and authenticate again.
 */
package com.nhn.gameanvil.gamehammer.tester;

import static com.nhn.gameanvil.gamehammer.StubGameServer.get;
import static com.nhn.gameanvil.gamehammer.tester.result.ResultConnect.ResultCodeConnect.CONNECT_FAIL;
import static com.nhn.gameanvil.gamehammer.tester.result.ResultConnect.ResultCodeConnect.CONNECT_SUCCESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultConnect;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** J2 connect (callback, Future, failure, reconnect) and J3 connect over TLS. */
class ConnectTest extends StubGameServer {
    /**
     * Wraps the callback form in a CompletableFuture so it can be awaited with the same get helper
     * as the Future form.
     */
    static ResultConnect connect(Connection connection, RemoteInfo remoteInfo) throws Exception {
        CompletableFuture<ResultConnect> result = new CompletableFuture<>();
        connection.connect(remoteInfo, result::complete);
        return get(result);
    }

    @Test
    void connectFailAndReconnect() throws Exception {
        Tester tester = StubGameServer.builder(stub, false).Build();
        RemoteInfo server = tester.getConfig().getTargetServerList().get(0);
        RemoteInfo nobody;
        // Port 0 lets the system choose a free port; try-with-resources closes the socket, leaving
        // that port unbound when it is used below.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            nobody = new RemoteInfo("127.0.0.1", socket.getLocalPort());
        }
        Connection connection = tester.createConnection(1);

        // The failure comes back as CONNECT_FAIL in the result, and the next line connects the
        // same object successfully.
        assertEquals(CONNECT_FAIL, connect(connection, nobody).getResultCode());
        assertEquals(CONNECT_SUCCESS, connect(connection, server).getResultCode());
        assertTrue(get(connection.close()).isSuccess());

        // After close, the Future form reconnects the same connection, and authentication works
        // again on it.
        assertEquals(CONNECT_SUCCESS, get(connection.connect(server)).getResultCode());
        assertTrue(get(connection.authentication("j2", "password", "device")).isSuccess());
        assertTrue(get(connection.close()).isSuccess());

        // A failure right after a full session still leaves the connection able to connect and
        // authenticate.
        assertEquals(CONNECT_FAIL, get(connection.connect(nobody)).getResultCode());
        assertEquals(CONNECT_SUCCESS, get(connection.connect(server)).getResultCode());
        assertTrue(get(connection.authentication("j2", "password", "device")).isSuccess());
    }

    @Test
    void connectOverTls() throws Exception {
        // true selects the TLS setup, which the next comment ties to the TLS-only port.
        Tester tester = StubGameServer.builder(stub, true).Build();
        // the TLS port speaks only TLS: authentication succeeds only through the TLS handshake
        StubGameServer.connect(tester, 1, "j3");
    }
}
