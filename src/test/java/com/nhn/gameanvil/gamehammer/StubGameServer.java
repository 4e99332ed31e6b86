package com.nhn.gameanvil.gamehammer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.proto.TestContent;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.User;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import stub.gameserver.GameServerStub;

/**
 * Starts the game server stand-in (stubs/gameserver.json) on free loopback ports and aims Testers at it;
 * a test class that extends it has the stand-in in {@code stub} for all its tests.
 */
public abstract class StubGameServer {
    public static final String SERVICE = "TestService";
    public static final int SERVICE_ID = 1;

    protected static GameServerStub stub;

    @BeforeAll
    protected static void startStub() throws Exception {
        stub = start();
    }

    @AfterAll
    protected static void stopStub() {
        stub.close();
    }

    /** The JVM trusts the stand-in's TLS certificate from here on. */
    public static GameServerStub start() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", "stubs/stub-tls.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        return GameServerStub.start(0, 0, "stubs/gameserver.json");
    }

    /** A builder aimed at the stand-in's TCP port (or its TLS port), knowing test_content.proto. */
    public static Tester.Builder builder(GameServerStub stub, boolean tls) {
        return Tester.newBuilder().addTargetServer("127.0.0.1", tls ? stub.tlsPort() : stub.tcpPort(), tls)
                .addProtoBufClass(TestContent.getDescriptor());
    }

    public static <T> T get(Future<T> future) throws Exception {
        return future.get(5, TimeUnit.SECONDS);
    }

    /** A new connection of the tester, connected to its first target and authenticated as accountId. */
    public static Connection connect(Tester tester, int uuid, String accountId) throws Exception {
        Connection connection = tester.createConnection(uuid);
        assertTrue(get(connection.connect(tester.getConfig().getTargetServerList().get(0))).isSuccess());
        assertTrue(get(connection.authentication(accountId, "password", "device")).isSuccess());
        return connection;
    }

    /** A user of SERVICE logged in to channelId. */
    public static User login(Connection connection, int subId, String channelId) throws Exception {
        User user = connection.createUser(SERVICE, subId);
        assertTrue(get(user.login("player", channelId)).isSuccess());
        return user;
    }

    /** Waits at most 5 s until the condition holds: for what only the stand-in observes. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!condition.getAsBoolean()) {
            assertTrue(System.nanoTime() < end, "not seen within 5 s");
            Thread.sleep(10);
        }
    }
}
