/*
 * In @BeforeAll, runs a two-actor, one-loop scenario against the stub game server, with a
 * LogServerStub as the logging server. The config string turns on hammer, test and statistics
 * logging. The tests then read what the log stub received for each kind of post: hammer logs, test
 * data, statistics and record start. The states move Connect, Auth, Login, Done through next().
 * Connect also throws in onScenarioTestStart, so that an exception event is produced. One test
 * drives StateStatistics' test-data poster thread directly.
 */
package com.nhn.gameanvil.gamehammer.scenario;

import static org.junit.jupiter.api.Assertions.*;
import static stub.logserver.LogServerStub.*;

import com.google.gson.JsonObject;
import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvilcore.gamehammer.scenario.StateStatistics;
import com.nhn.gameanvilcore.protocol.Log;
import com.nhn.gameanvilcore.protocol.Statistics;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stub.gameserver.GameServerStub;
import stub.logserver.LogServerStub;

/** J22-J24: a scenario run with the logging flags in the config JSON and a test id in ScenarioTest.start posts logs, test data, statistics. */
class LogPostTest {
    /**
     * TEST_ID is passed to start and expected back in every post; ACTORS is both the configured
     * actor count and the expected per-state totals.
     */
    static final int TEST_ID = 42, ACTORS = 2;
    static GameServerStub game;
    static LogServerStub log;

    public static class Actor extends ScenarioActor<Actor> {}

    abstract static class Step extends State<Actor> {
        /**
         * Every callback routes through here: success changes to the given state, and anything
         * else ends the actor's loop as failed.
         */
        void next(Actor actor, boolean ok, Class<? extends State<Actor>> to) {
            if (ok) actor.changeState(to); else actor.finish(false);
        }
        protected void onExit(Actor actor) {}
    }

    static class Connect extends Step {
        protected void onScenarioTestStart(Actor a) { // logged as an exception event: no message, a frame without a file name
            IllegalStateException e = new IllegalStateException();
            // A frame with a null file name and line -1 is the case under test. The run still has
            // to reach Done for both actors, as postsTestData expects.
            e.setStackTrace(new StackTraceElement[] {new StackTraceElement("Generated", "run", null, -1)});
            throw e;
        }

        protected void onEnter(Actor a) {
            // The only target in the config string is the game stub's TCP port.
            a.connect((r, actor) -> next(actor, r.isSuccess(), Auth.class), a.getConnection().getConfig().getTargetServerList().get(0));
        }
    }

    static class Auth extends Step {
        protected void onEnter(Actor a) {
            // Each actor uses its own account from its index: "log0" and "log1".
            a.authentication((r, actor) -> next(actor, r.isSuccess(), Login.class), "log" + a.getIndex(), "pw", "device");
        }
    }

    static class Login extends Step {
        protected void onEnter(Actor a) {
            a.login((r, actor) -> next(actor, r.isSuccess(), Done.class), "player", "ch1");
        }
    }

    static class Done extends Step {
        protected void onEnter(Actor a) {
            // Marks the record start that postsHammerLogs finds as a RecordStartLog and
            // postsStatistics finds as a RECORD_START post.
            a.setRecordStart();
            // Finishing from a timer is what puts timer events into the hammer log.
            a.setTimer(() -> a.finish(true), 10);
        }
    }

    @BeforeAll
    static void run() throws Exception {
        game = StubGameServer.start();
        log = LogServerStub.start(0, null);
        // With scenarioLoopCount 1 and testTimeSeconds 0, the run ends by loop count, which
        // matches the EndLogType.LoopCount check. The thread counts 3 and 2 and
        // timerTimeUnitMillis 50 come back in StartLog and TestStartInfo.
        System.setProperty("config.string", String.format("{\"targetServerList\": [{\"ip\": \"127.0.0.1\", \"port\": %d}], "
            + "\"loggingServer\": {\"ip\": \"127.0.0.1\", \"port\": %d}, \"isHammerLoggingEnabled\": true, "
            + "\"isTestLoggingEnabled\": true, \"isStatisticsLoggingEnabled\": true, \"usePerformanceAlert\": false, "
            + "\"actorCount\": %d, \"scenarioLoopCount\": 1, \"testTimeSeconds\": 0, \"serviceName\": \"%s\", \"subId\": 1, "
            + "\"networkThreadCount\": 3, \"timerThreadCount\": 2, \"timerTimeUnitMillis\": 50}",
            game.tcpPort(), log.getPort(), ACTORS, StubGameServer.SERVICE));
        Tester tester = Tester.newBuilderWithConfig().Build();
        ScenarioTest<Actor> test = new ScenarioTest<>(new ScenarioMachine<Actor>("log")
            .addState(new Connect()).addState(new Auth()).addState(new Login()).addState(new Done()));
        // assertTimeoutPreemptively runs start on another thread and abandons it after 10 s, so a
        // hung run fails here instead of blocking the class.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> test.start(TEST_ID, tester, Actor.class, Connect.class, false));
    }

    @AfterAll
    static void stop() {
        log.close();
        game.close();
    }

    @Test
    void postsHammerLogs() {
        // Parses every post of the hammer-logging kind as Log.Logs.
        List<Log.Logs> posts = log.received(HAMMER_LOGGING, Log.Logs.class);
        assertTrue(posts.stream().allMatch(l -> l.getTestId() == TEST_ID));
        // The first post carries the StartLog and the last carries the EndLog, so the test depends
        // on the order of the posts.
        Log.StartLog start = posts.get(0).getStartLog();
        assertEquals(List.of(ACTORS, 1, 3, 2, 50), List.of(start.getActorCount(), start.getScenarioLoopCount(),
            start.getNetworkThreadCount(), start.getTimerThreadCount(), start.getTimerTimeUnitMillis()));
        assertEquals(game.tcpPort(), start.getTargetServer(0).getPort());
        // The state info values hold the states' simple class names.
        assertTrue(start.getStateInfoMap().values().containsAll(List.of("Connect", "Auth", "Login", "Done")));
        Map<String, Integer> events = log.eventCounts();
        // Each of the five event kinds must occur at least once. The state changes, the connects,
        // the packets, Done's timer and Connect's throw provide them.
        for (String kind : List.of("state", "connection", "packet", "timer", "exception")) assertTrue(events.get(kind) > 0, kind);
        assertTrue(posts.stream().anyMatch(Log.Logs::hasRecordStartLog));
        assertEquals(Log.EndLogType.LoopCount, posts.get(posts.size() - 1).getEndLog().getType());
    }

    @Test
    void postsTestData() {
        List<JsonObject> posts = log.received(TEST_LOGGING, JsonObject.class);
        assertTrue(posts.stream().anyMatch(p -> !p.get("isFinish").getAsBoolean()));
        // A post may lack tps-sec; where it is present, it must be below 60000.
        assertTrue(posts.stream().map(p -> p.getAsJsonObject("testData").get("tps-sec")).allMatch(t -> t == null || t.getAsLong() < 60_000));
        // The first post flagged as final holds the totals: both actors entered Done and both
        // loops succeeded.
        JsonObject last = posts.stream().filter(p -> p.get("isFinish").getAsBoolean()).findFirst().orElseThrow();
        JsonObject data = last.getAsJsonObject("testData");
        assertEquals(ACTORS, data.get("Done").getAsInt());
        assertEquals(ACTORS, data.get("success").getAsInt());
    }

    @Test
    void testDataPosterStopsAtTheFinalPost() throws Exception {
        ScenarioMachine<Actor> machine = new ScenarioMachine<>("final");
        // Threads are snapshotted before the poster starts, so the filter below can pick only a
        // thread that began afterward with a default "Thread-" name.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        StateStatistics.getInstance().startPostTestData(machine, new RemoteInfo("127.0.0.1", log.getPort()));
        Thread poster = Thread.getAllStackTraces().keySet().stream()
            .filter(t -> !before.contains(t) && t.getName().startsWith("Thread-")).findFirst().orElseThrow();
        StateStatistics.getInstance().postTestData(machine, true);
        StateStatistics.getInstance().postTestData(machine, false); // the poster's own post, begun as the final one went
        // The thread gets at most 3 s to end after the two posts.
        poster.join(3000);
        assertFalse(poster.isAlive());
    }

    @Test
    void postsStatistics() {
        // Only the first start post is read; its thread counts echo the config string.
        Statistics.TestStartInfo start = log.received(STATISTICS_START, Statistics.TestStartInfo.class).get(0);
        assertEquals(List.of(TEST_ID, ACTORS, 3, 2), List.of(start.getTestId(), start.getActorCount(),
            start.getNetworkThreadCount(), start.getTimerThreadCount()));
        List<Statistics.StatisticsData> posts = log.received(STATISTICS_POST, Statistics.StatisticsData.class);
        // Each actor connects once, so the connect successes summed over all posts equal ACTORS.
        assertEquals(ACTORS, posts.stream().mapToInt(Statistics.StatisticsData::getConnectSuccessCount).sum());
        for (int state : start.getStateInfoMap().keySet()) {
            // In a single loop each actor enters every state once, so each state's enter count
            // summed over all posts is 2.
            assertEquals(ACTORS, posts.stream().mapToLong(d -> d.getStateEnterCountOrDefault(state, 0)).sum());
        }
        // getPacketSuccessCountCount is the size of the protobuf map of packet successes; a size
        // above zero means some packet succeeded.
        assertTrue(posts.stream().anyMatch(d -> d.getPacketSuccessCountCount() > 0));
        assertEquals(TEST_ID, log.received(STATISTICS_END, Statistics.TestFinishInfo.class).get(0).getTestId());
        assertEquals(TEST_ID, log.received(RECORD_START, Statistics.RecordStartInfo.class).get(0).getTestId());
    }
}
