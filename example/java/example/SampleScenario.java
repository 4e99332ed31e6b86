// An example of the library's use: a scenario run against the game server stand-in (see README, "The example").
package example;

import static com.nhn.gameanvil.gamehammer.scenario.ConditionWithResult.ifFail;
import static com.nhn.gameanvil.gamehammer.scenario.ConditionWithResult.ifSuccess;
import static com.nhn.gameanvil.gamehammer.scenario.action.ScenarioAction.changeState;
import static com.nhn.gameanvil.gamehammer.scenario.action.ScenarioAction.finish;

import com.nhn.gameanvil.gamehammer.annotation.Listener;
import com.nhn.gameanvil.gamehammer.proto.TestContent;
import com.nhn.gameanvil.gamehammer.proto.TestContent.TestMessage;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioActor;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioMachine;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioTest;
import com.nhn.gameanvil.gamehammer.scenario.State;
import com.nhn.gameanvil.gamehammer.scenario.action.ScenarioAction;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAuthentication;
import com.nhn.gameanvil.gamehammer.tester.result.ResultConnect;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLeaveRoom;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogin;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogout;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchRoom;

/**
 * Each actor connects, authenticates, logs in, matches a room (creating one if none is open), asks the
 * server for its own message (the stand-in echoes it), leaves the room and logs out, then starts over
 * until its loops are done. Actors, loops, server and service come from the config file given by
 * -Dconfig.file (example/GameHammerConfig.json).
 */
public final class SampleScenario {
    public static class SampleActor extends ScenarioActor<SampleActor> {
    }

    /**
     * The first state of every loop; the actor enters it again each time a loop ends, so it may
     * already hold a connection from the loop before.
     */
    public static class Connect extends State<SampleActor> {
        @Override
        protected void onEnter(SampleActor actor) {
            if (actor.getConnection().isConnected()) { // a later loop keeps its connection
                actor.changeState(Authenticate.class);
            } else {
                // The callback is empty because the ResultConnect actions wired in main decide the
                // next state; a successful connect goes on to Authenticate, and a failed one ends
                // the loop as failed.
                actor.connect((result, a) -> { }, actor.getConnection().getConfig().getNextTargetServer());
            }
        }

        @Override
        protected void onExit(SampleActor actor) {
        }
    }

    public static class Authenticate extends State<SampleActor> {
        @Override
        protected void onEnter(SampleActor actor) {
            // The account id comes from the actor's index, so each actor authenticates as its own
            // account; for example, actor 3 becomes "sample-3".
            actor.authentication((result, a) -> { }, "sample-" + actor.getIndex(), "password", "device");
        }

        @Override
        protected void onExit(SampleActor actor) {
        }
    }

    public static class Login extends State<SampleActor> {
        @Override
        protected void onEnter(SampleActor actor) {
            // The user type "player" and channel "ch1" are fixed, so all actors log in to the same
            // channel.
            actor.login((result, a) -> { }, "player", "ch1");
        }

        @Override
        protected void onExit(SampleActor actor) {
        }
    }

    public static class MatchRoom extends State<SampleActor> {
        @Override
        protected void onEnter(SampleActor actor) {
            // The other states register their results through onResult in main, but MatchRoom has
            // no such entry, so this listener is the only place its result is handled.
            actor.matchRoom("battle", "", true, false); // no callback: the @Listener below takes the result
        }

        @Override
        protected void onExit(SampleActor actor) {
        }

        /**
         * A matched or newly created room moves the actor to Talk; any failure ends this loop as
         * failed without leaving or logging out.
         */
        @Listener
        public void onMatchRoom(ResultMatchRoom result, SampleActor actor) {
            if (result.isSuccess()) {
                actor.changeState(Talk.class);
            } else {
                actor.finish(false);
            }
        }
    }

    public static class Talk extends State<SampleActor> {
        @Override
        protected void onEnter(SampleActor actor) {
            // The number field carries the actor's index, so each echo can be told apart; the cast
            // keeps only the low 32 bits of the index.
            TestMessage message = TestMessage.newBuilder().setText("hello").setNumber((int) actor.getIndex()).build();
            // The reply is a TestMessage, and the receive actions that main registers for Talk
            // under TestMessage's descriptor handle it, not this empty callback.
            actor.request(message, (result, a) -> { });
        }

        @Override
        protected void onExit(SampleActor actor) {
        }
    }

    public static class LeaveRoom extends State<SampleActor> {
        @Override
        protected void onEnter(SampleActor actor) {
            actor.leaveRoom((result, a) -> { });
        }

        @Override
        protected void onExit(SampleActor actor) {
        }
    }

    public static class Logout extends State<SampleActor> {
        @Override
        protected void onEnter(SampleActor actor) {
            actor.logout((result, a) -> { });
        }

        @Override
        protected void onExit(SampleActor actor) {
        }
    }

    /** On the result of what a state asked: success leads to the given action, failure ends the loop as failed. */
    static void onResult(ScenarioMachine<SampleActor> machine, Class<? extends State<SampleActor>> state,
                         Class<?> resultClass, ScenarioAction<SampleActor> onSuccess) {
        // Both actions are keyed on the same result class, and the ifSuccess and ifFail conditions
        // choose between them.
        machine.startEdit(state).addActionOnReceive(resultClass, onSuccess, ifSuccess())
                .addActionOnReceive(resultClass, finish(false), ifFail());
    }

    public static void main(String[] args) {
        // The builder reads the file named by -Dconfig.file; registering TestContent's descriptor
        // lets the tester send and decode TestMessage.
        Tester tester = Tester.newBuilderWithConfig().addProtoBufClass(TestContent.getDescriptor()).Build();

        ScenarioMachine<SampleActor> machine = new ScenarioMachine<SampleActor>("SampleScenario")
                .addState(new Connect()).addState(new Authenticate()).addState(new Login()).addState(new MatchRoom())
                .addState(new Talk()).addState(new LeaveRoom()).addState(new Logout());
        // Together with the MatchRoom listener, these entries chain the states in order: Connect,
        // Authenticate, Login, MatchRoom, Talk, LeaveRoom, Logout.
        onResult(machine, Connect.class, ResultConnect.class, changeState(Authenticate.class));
        onResult(machine, Authenticate.class, ResultAuthentication.class, changeState(Login.class));
        onResult(machine, Login.class, ResultLogin.class, changeState(MatchRoom.class));
        // Talk waits for a content message rather than a Result class, so it is keyed by
        // TestMessage's descriptor; a successful echo leads to LeaveRoom. The second entry has no
        // condition and ends the loop as failed.
        machine.startEdit(Talk.class)
                .addActionOnReceive(TestMessage.getDescriptor(), changeState(LeaveRoom.class), (actor, result) -> result.isSuccess())
                .addActionOnReceive(TestMessage.getDescriptor(), finish(false));
        onResult(machine, LeaveRoom.class, ResultLeaveRoom.class, changeState(Logout.class));
        // Only a successful logout finishes a loop as successful.
        onResult(machine, Logout.class, ResultLogout.class, finish(true));

        ScenarioTest<SampleActor> test = new ScenarioTest<>(machine);
        // Connect.class is the state each actor starts in.
        test.start(1, tester, SampleActor.class, Connect.class);
        // The statistics are printed only after start has returned.
        System.out.println(test.printStatistics("SampleScenario"));

        // System.exit then ends the JVM even if threads from the tester are still running.
        tester.close();
        System.exit(0);
    }
}
