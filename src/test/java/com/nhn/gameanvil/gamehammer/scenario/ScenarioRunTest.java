/*
 * Extends StubGameServer, so a GameServerStub runs for every test here. machine() builds the
 * states Connect, Auth, Login and a chosen next state; roomMachine() adds Room, Message, Leave and
 * Logout, with receive and timer actions. run() wraps ScenarioTest.start in a timeout and turns
 * printStatistics text into counts through numbers(). It subtracts the Success, Fail and raw
 * values seen before the run. The static answers map and runs counter are shared by all tests:
 * runs gives each run fresh account ids, and answers gathers Query's five results.
 */
package com.nhn.gameanvil.gamehammer.scenario;

import static com.nhn.gameanvil.gamehammer.StubGameServer.SERVICE;
import static com.nhn.gameanvil.gamehammer.StubGameServer.SERVICE_ID;
import static com.nhn.gameanvil.gamehammer.scenario.ConditionWithResult.*;
import static com.nhn.gameanvil.gamehammer.scenario.action.ScenarioAction.changeState;
import static com.nhn.gameanvil.gamehammer.scenario.action.ScenarioAction.finish;
import static org.junit.jupiter.api.Assertions.*;

import com.nhn.gameanvil.gamehammer.StubGameServer;
import com.nhn.gameanvil.gamehammer.annotation.Listener;
import com.nhn.gameanvil.gamehammer.proto.TestContent.TestMessage;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.result.*;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.*;

/**
 * J20: a machine of states (actions on enter, on receive with conditions, on timer; @Listener methods) run by
 * several actors, ended by loop count or by time limit, started again on the same test, and printStatistics; the
 * actor's channel queries.
 */
class ScenarioRunTest extends StubGameServer {
    /**
     * The map is concurrent because callbacks and listeners write it from the library's threads
     * while the test thread reads it.
     */
    static final Map<String, Object> answers = new ConcurrentHashMap<>();
    static final AtomicInteger runs = new AtomicInteger(); // each run logs in its own accounts
    /**
     * RAW_ID is the custom message id that the stub echoes; numbers() finds its line in the
     * statistics by this id.
     */
    static final int RAW_ID = 9;

    public static class Actor extends ScenarioActor<Actor> {
        /**
         * Room's and Leave's listeners set inRoom, and Leave's timer condition reads it. sent
         * keeps the last TestMessage, so that the receive condition on Message can compare the
         * echo.
         */
        boolean inRoom;
        TestMessage sent;
    }

    public abstract static class Step extends State<Actor> {
        protected void onExit(Actor a) {}
    }
    public static class Connect extends Step {
        protected void onEnter(Actor a) {
            if (a.getScenarioLoopCount() == 0) { // later loops keep the connection: an action on enter skips ahead
                // The empty callback leaves the ResultConnect to the receive actions that
                // machine() adds for Connect.
                a.connect((r, x) -> {}, a.getConnection().getConfig().getTargetServerList().get(0));
            }
        }
    }
    // the no-callback forms below are answered by the state's @Listener method
    public static class Auth extends Step {
        /**
         * The account id is "j20-" followed by the run counter's current value and the actor
         * index, so actor 1 in the second run is "j20-2-1".
         */
        protected void onEnter(Actor a) { a.authentication("j20-" + runs + "-" + a.getIndex(), "pw", "device"); }
        @Listener
        public void onAuth(ResultAuthentication r, Actor a) { if (r.isSuccess()) a.changeState(Login.class); else a.finish(false); }
    }
    public static class Login extends Step {
        final String channel;
        final Class<? extends State<Actor>> next;
        /**
         * Taking the channel and the next state lets machine() put Room or Query after login.
         */
        Login(String channel, Class<? extends State<Actor>> next) { this.channel = channel; this.next = next; }
        /**
         * Actor 2 always asks for a channel the stub does not have, so its login fails and the
         * loop ends as failed. endsByLoopCount counts on this for its Fail total of 2.
         */
        protected void onEnter(Actor a) { a.login("player", a.getIndex() == 2 ? "no-such-channel" : channel); }
        @Listener
        public void onLogin(ResultLogin r, Actor a) { if (r.isSuccess()) a.changeState(next); else a.finish(false); }
    }
    public static class Room extends Step {
        protected void onEnter(Actor a) { a.matchRoom("battle", "", true, false); }
        @Listener
        public void onMatchRoom(ResultMatchRoom r, Actor a) {
            // The assignment inside the condition stores the match outcome in inRoom and branches
            // on it in one step.
            if (a.inRoom = r.isSuccess()) a.changeState(Message.class); else a.finish(false);
        }
    }
    public static class Message extends Step {
        protected void onEnter(Actor a) { // a raw message by custom id (echoed), then the own protobuf message
            byte[] raw = {7, (byte) a.getIndex()};
            // Sends the raw bytes {7, index} under the custom id. Only an echo equal to them leads
            // on to the protobuf request; any other answer ends the loop as failed.
            a.getUser().request(RAW_ID, raw, r -> {
                if (Arrays.equals(r.getBodyBytes(), raw)) {
                    // a.sent is set before the send, so the condition at the Message receive
                    // action can compare the echo with it.
                    a.request(a.sent = TestMessage.newBuilder().setText("hi").setNumber((int) a.getIndex()).build(), (x, y) -> {});
                } else a.finish(false);
            });
        }
    }
    public static class Leave extends Step {
        protected void onEnter(Actor a) { a.leaveRoom(); }
        @Listener
        public void onLeave(ResultLeaveRoom r, Actor a) { a.inRoom = !r.isSuccess(); a.setTimer("pause", () -> {}, 10); }
    }
    public static class Logout extends Step {
        protected void onEnter(Actor a) { a.logout(); }
        @Listener
        public void onLogout(ResultLogout r, Actor a) { a.finish(r.isSuccess() || r.isTimeout()); }
    }
    public static class Query extends Step {
        protected void onEnter(Actor a) {
            a.getChannelInfo((r, x) -> got("info", r, x));
            a.getAllChannelInfo((r, x) -> got("allInfo", r, x), SERVICE_ID);
            a.getChannelCountInfo((r, x) -> got("count", r, x));
            a.getAllChannelCountInfo((r, x) -> got("allCount", r, x), SERVICE_ID);
            // This fifth query has no callback, so onAllCount answers it under its own key;
            // together with the four callbacks it fills the five keys got() waits for.
            a.getAllChannelCountInfo(SERVICE_ID);
        }
        @Listener
        public void onAllCount(ResultAllChannelCountInfo r, Actor a) { got("allCountListener", r, a); }
    }

    public static class Hold extends Step { // actor 0 ends its only loop at once, actor 1 holds until the time limit
        /**
         * It is volatile because actor 1's exit on a library thread writes it, and the test thread
         * reads it after start returns.
         */
        static volatile boolean exited;
        protected void onEnter(Actor a) { if (a.getIndex() == 0) a.finish(true); }
        protected void onExit(Actor a) {
            if (a.getIndex() == 0) return;
            try { Thread.sleep(300); } catch (InterruptedException e) { return; } // a slow exit, which the run must wait for
            exited = true;
        }
    }

    /**
     * Synchronizing makes the put and the size check one step. Only the fifth distinct key
     * finishes the actor, and a repeated key overwrites without growing the map.
     */
    static synchronized void got(String key, Object result, Actor a) {
        answers.put(key, result);
        if (answers.size() == 5) a.finish(true);
    }

    @SuppressWarnings("unchecked")
    static ScenarioMachine<Actor> machine(String channel, State<Actor> afterLogin) {
        // getClass() yields Class<? extends State>, hence the unchecked cast that gives Login its
        // typed next state.
        ScenarioMachine<Actor> m = new ScenarioMachine<Actor>("j20").addState(new Connect()).addState(new Auth())
            .addState(new Login(channel, (Class<? extends State<Actor>>) afterLogin.getClass())).addState(afterLogin);
        // From the second loop on, the on-enter action jumps straight to Auth, because the
        // connection is kept. On the first loop a ResultConnect must arrive: success goes to Auth,
        // and any other result hits the unconditioned finish(false).
        m.startEdit(Connect.class).addActionOnEnter(changeState(Auth.class), a -> a.getScenarioLoopCount() > 0)
            .addActionOnReceive(ResultConnect.class, changeState(Auth.class), ifSuccess())
            .addActionOnReceive(ResultConnect.class, finish(false));
        return m;
    }

    static ScenarioMachine<Actor> roomMachine() {
        ScenarioMachine<Actor> m = machine("ch1", new Room()).addState(new Message()).addState(new Leave()).addState(new Logout());
        // The echo must both succeed and carry exactly the bytes of the message stored in a.sent;
        // otherwise the second action ends the loop as failed.
        m.startEdit(Message.class).addActionOnReceive(TestMessage.getDescriptor(), changeState(Leave.class),
                AND((a, r) -> r.isSuccess(), (a, r) -> Arrays.equals(r.getBodyBytes(), a.sent.toByteArray())))
            .addActionOnReceive(TestMessage.getDescriptor(), finish(false));
        // When the "pause" timer fires, an actor no longer in a room goes on to Logout; otherwise
        // the loop ends as failed.
        m.startEdit(Leave.class).setActionOnTimer("pause", changeState(Logout.class), Condition.NOT(a -> a.inRoom))
            .setActionOnTimer("pause", finish(false));
        return m;
    }

    /** Runs the test; answers what printStatistics shows as numbers: per state the times entered, Success, Fail and raw answers of this run. */
    static Map<String, Long> run(ScenarioMachine<Actor> machine, Tester tester, Duration limit) {
        // A new ScenarioTest per run keeps the per-state counts to this run, while the code treats
        // Success, Fail and raw as carried over from earlier runs.
        ScenarioTest<Actor> test = new ScenarioTest<>(machine, SERVICE);
        runs.incrementAndGet();
        Map<String, Long> before = numbers(test.printStatistics("before"));
        // The failure message lists which answer keys had arrived when the time ran out.
        assertTimeoutPreemptively(limit, () -> test.start(1, tester, Actor.class, Connect.class), () -> "answers " + answers.keySet());
        Map<String, Long> numbers = numbers(test.printStatistics("j20"));
        assertTimeoutPreemptively(Duration.ofSeconds(2), tester::close); // its logouts find the finished actors without a state
        // Only the keys that match the whole pattern are adjusted: a Success of 4 before the run
        // and 8 after gives 4.
        numbers.replaceAll((k, v) -> k.matches("Success|Fail|raw") ? v - before.getOrDefault(k, 0L) : v);
        return numbers;
    }

    /**
     * Parses three kinds of line. The first "Total" line gives the times each state was entered.
     * The "## Success : n" and "## Fail : n" lines give the loop results. The line of the custom
     * message id gives its response count.
     */
    static Map<String, Long> numbers(String statistics) {
        String[] lines = statistics.split("\\R");
        Map<String, Long> numbers = new HashMap<>();
        for (int i = 0; i < lines.length; i++) {
            // The isEmpty guard takes only the first "Total" line: the state names are on the line
            // above it, and the counts follow the "|" in the same order.
            if (lines[i].startsWith("Total") && numbers.isEmpty()) { // the states: names above, times entered here
                String[] names = lines[i - 1].trim().split("\\s+"), counts = lines[i].split("\\|")[1].trim().split("\\s+");
                for (int n = 0; n < names.length; n++) numbers.put(names[n], Long.parseLong(counts[n]));
            } else if (lines[i].matches("## (Success|Fail) : \\d+")) {
                // "## Success : 4" yields the key "Success" (second space-separated word) and the
                // value 4 (the text after " : ").
                numbers.put(lines[i].split(" ")[1], Long.parseLong(lines[i].split(" : ")[1]));
            } else if (lines[i].contains("custom message : " + RAW_ID) && lines[i].split("\t").length > 2) { // its response times
                numbers.put("raw", Long.parseLong(lines[i].split("\t")[1].trim()));
            }
        }
        return numbers;
    }

    @Test
    void endsByLoopCount() {
        // Three actors run two loops each, so Connect, Auth and Login are entered 6 times. Actor 2
        // fails to log in both times, which gives Fail 2. Actors 0 and 1 finish 2 × 2 = 4 loops
        // through the room states, for Success 4 and 4 raw responses.
        Tester tester = StubGameServer.builder(stub, false).setActorCount(3).setScenarioLoopCount(2).setTestTimeSeconds(0).Build();
        // actor 2 fails to log in each loop; actors 0 and 1 go round twice
        assertEquals(Map.of("Connect", 6L, "Auth", 6L, "Login", 6L, "Room", 4L, "Message", 4L, "Leave", 4L, "Logout", 4L,
            "Success", 4L, "Fail", 2L, "raw", 4L), run(roomMachine(), tester, Duration.ofSeconds(8)));
    }

    @Test
    void endsByTimeLimitWhenLoopsAreEndless() {
        // A loop count of 0 leaves the loops endless, so the 1 s time limit is what ends the run.
        Tester tester = StubGameServer.builder(stub, false).setActorCount(2).setScenarioLoopCount(0).setTestTimeSeconds(1).Build();
        long begin = System.currentTimeMillis();
        Map<String, Long> numbers = run(roomMachine(), tester, Duration.ofSeconds(6));
        // The run must last at least the 1 s limit.
        assertTrue(System.currentTimeMillis() - begin >= 1000);
        // both actors went round more than once; each loop that reached Logout succeeded, but the one cut short
        assertTrue(numbers.get("Logout") > 2 && numbers.get("Success") >= numbers.get("Logout") - 2, numbers::toString);
        assertEquals(0, numbers.get("Fail"));
    }

    @Test
    void timeLimitWaitsForTheActorsStillInTheirLoop() {
        // Actor 0 finishes its only loop at once, while actor 1 stays in Hold until the 1 s limit.
        // start must also wait out actor 1's 300 ms exit, which the assertion on exited checks.
        Tester tester = StubGameServer.builder(stub, false).setActorCount(2).setScenarioLoopCount(1).setTestTimeSeconds(1).Build();
        ScenarioTest<Actor> test = new ScenarioTest<>(new ScenarioMachine<Actor>("hold").addState(new Hold()), SERVICE);
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> test.start(1, tester, Actor.class, Hold.class));
        assertTrue(Hold.exited);
        assertTimeoutPreemptively(Duration.ofSeconds(2), tester::close);
    }

    @Test
    void startsAgainOnTheSameTest() {
        Tester tester = StubGameServer.builder(stub, false).setActorCount(2).setScenarioLoopCount(1).setTestTimeSeconds(0).Build();
        ScenarioTest<Actor> test = new ScenarioTest<>(roomMachine(), SERVICE);
        for (int start = 1; start <= 2; start++) { // the second start's actors are those of the first, connecting again
            runs.incrementAndGet();
            // The Success count goes on accumulating across starts, so each start is measured
            // against the count just before it.
            long before = numbers(test.printStatistics("before")).get("Success");
            assertTimeoutPreemptively(Duration.ofSeconds(5), () -> test.start(1, tester, Actor.class, Connect.class), "start " + start);
            // Two actors with one loop each add exactly two successes per start.
            assertEquals(2, numbers(test.printStatistics("j20")).get("Success") - before);
        }
        assertTimeoutPreemptively(Duration.ofSeconds(2), tester::close);
    }

    @Test
    void channelQueriesOfTheActor() throws Exception {
        // One actor logs in to "ch2" and goes on to Query, which finishes the loop once all five
        // answers are in.
        Tester tester = StubGameServer.builder(stub, false).setActorCount(1).setScenarioLoopCount(1).setTestTimeSeconds(0).Build();
        run(machine("ch2", new Query()), tester, Duration.ofSeconds(5));
        // The stub reports the channel as text: one user (this actor) and no rooms.
        assertEquals("users=1,rooms=0", text(((ResultChannelInfo) answers.get("info")).getChannelInfo()));
        assertEquals("users=1,rooms=0", text(((ResultAllChannelInfo) answers.get("allInfo")).getChannelInfo("ch2")));
        assertEquals("ch2", ((ResultChannelCountInfo) answers.get("count")).getChannelId());
        assertEquals(1, ((ResultChannelCountInfo) answers.get("count")).getChannelUserCount());
        assertEquals(1, ((ResultAllChannelCountInfo) answers.get("allCount")).getChannelUserCount("ch2"));
        // This answer came through the @Listener method rather than a callback.
        assertEquals(0, ((ResultAllChannelCountInfo) answers.get("allCountListener")).getChannelRoomCount("ch2"));
    }

    static String text(Payload payload) {
        // Decodes the payload's first entry as UTF-8 text.
        return new String(payload.get(0).getBytes(), StandardCharsets.UTF_8);
    }
}
