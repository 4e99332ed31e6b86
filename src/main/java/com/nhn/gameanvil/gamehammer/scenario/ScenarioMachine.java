/*
 * Holds a load-test scenario: states keyed by their class, the actors that run it, and per-message
 * action lists fired when results arrive. Setup comes first. addState registers states, then
 * startEdit and addActionOnReceive configure them, and both throw once setTestTimelimit has set a
 * positive start time. prepare adds each actor once, start launches one actor by its list
 * position, and setStop marks the run stopped and signals timeout to every prepared actor. Elapsed
 * time leaves out paused spans, and getStatistics formats per-state packet counts.
 */
package com.nhn.gameanvil.gamehammer.scenario;

import com.google.errorprone.annotations.DoNotCall;
import com.google.protobuf.Descriptors;
import com.nhn.gameanvil.gamehammer.scenario.action.ScenarioAction;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.Result;
import com.nhn.gameanvilcore.gamehammer.result.BaseResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ScenarioMachine<ACTOR extends ScenarioActor<ACTOR>> {
    private static final Logger logger = LoggerFactory.getLogger(ScenarioMachine.class);

    /**
     * Holds one instance per state class; addState ignores a later state of a class already
     * present.
     */
    private Map<Class<?>,State<ACTOR>> states = new HashMap<>();

    private List<ScenarioActor<ACTOR>> scenarioActors;

    protected Map<Descriptors.Descriptor, List<ConditionalActionWithResult<ACTOR, PacketResult>>> actionMapOnReceiveCustom;
    /**
     * Keys are stored through BaseResult.getImplClass, while getActions(Result) looks up by the
     * result's runtime class.
     */
    protected Map<Class<?>, List<ConditionalActionWithResult<ACTOR, Result<?, ?>>>> actionMapOnReceive;

    @DoNotCall("This method cannot be called directly.")
    public Map<Integer, String> getStateInfo() {
        // addState hands out indexes 0, 1, 2 in insertion order. toMap would throw on a repeated
        // index.
        return states.values().stream().collect(Collectors.toMap(p->p.getIndex(), p->p.getStateName() ));
    }

    @DoNotCall("This method cannot be called directly.")
    public Collection<State<ACTOR>> getStates() {
        // This is the map's live values view, so states added later show up in it.
        return states.values();
    }

    State<ACTOR> getState(Class<? extends State<ACTOR>> state) {
        return states.get(state);
    }

    final String name;
    /**
     * Zero until setTestTimelimit runs. Any positive value locks startEdit and addActionOnReceive.
     */
    long startTimeMilliSecond;

    /**
     * Zero or negative means no limit, and isTestTimeout then always returns false.
     */
    long testTimeLimitMilliSecond = 0;
    public ScenarioMachine(String hammerName) {
        this.scenarioActors = new ArrayList<>();
        this.actionMapOnReceiveCustom = new HashMap<>();
        this.actionMapOnReceive = new HashMap<>();

        this.name = hammerName;
    }

    public ScenarioMachine<ACTOR> addState(State<ACTOR> state) {
        // The state is initialised only for a new class, with the pre-insert size as its index.
        // The first state gets 0 and the next gets 1. A second state of the same class is neither
        // initialised nor stored.
        states.computeIfAbsent(state.getClass(), clazz -> {
                state.initialize(this, states.size());
                return state;
        });

        return this;
    }

    long getStartTimeMilliSecond() {
        return this.startTimeMilliSecond;
    }

    boolean pauseFlag = false;
    boolean isPause() {
        return this.pauseFlag;
    }

    boolean isTestTimeout() {
        if(0 >= testTimeLimitMilliSecond) {
            return false;
        }

        // With a limit of 60000 ms, this turns true once more than 60000 ms of unpaused time have
        // passed.
        return getElapsedTime() > testTimeLimitMilliSecond;
    }

    boolean isStop = false;
    boolean isStop() {
        return this.isStop;
    }

    void setStop() {
        // Only actors already added by prepare are notified. The next start clears this flag
        // again.
        this.isStop = true;

        for(ScenarioActor<ACTOR> scenarioActor : this.scenarioActors){
            scenarioActor.testTimeout();
        }
    }

    long pauseStart = 0;
    long elapsedPauseTime = 0;
    void pause() {
        // A repeated pause keeps the first pauseStart, so the paused span is measured from the
        // first call.
        if(pauseFlag) {
            return;
        }
        this.pauseFlag = true;
        this.pauseStart = System.currentTimeMillis();
    }

    void resume() {
        if(!pauseFlag){
            return;
        }
        this.pauseFlag = false;
        // The span since pause is added to the total excluded from elapsed time. A resume without
        // a pause changes nothing.
        this.elapsedPauseTime += (System.currentTimeMillis() - this.pauseStart);
    }

    void setTestTimelimit(final long startTimeMilliSecond, final long testTimeLimitMilliSecond) {
        this.startTimeMilliSecond = startTimeMilliSecond;
        this.testTimeLimitMilliSecond = testTimeLimitMilliSecond;
    }

    // Time since start, excluding time spent paused
    public long getElapsedTime() {
        // While paused, the clock is frozen at pauseStart. For example, with start 1000, 300 ms of
        // earlier pauses and now 5000, this gives 3700. If paused since 4000, it gives 2700.
        return (pauseFlag ? pauseStart : System.currentTimeMillis()) - getStartTimeMilliSecond() - elapsedPauseTime;
    }

    void prepare(ScenarioActor<ACTOR>  scenarioActor) {
        if (!this.scenarioActors.contains(scenarioActor)) { // an actor of an earlier start keeps its place
            this.scenarioActors.add(scenarioActor);
        }
    }

    void start(final int index, final Class<? extends State<ACTOR>> initState) {
        // The index is the actor's position in prepare order. List.get throws for an index out of
        // range, so the null check covers only a null entry. Starting any actor clears the
        // machine-wide stop flag.
        final ScenarioActor<ACTOR>  scenarioActor = this.scenarioActors.get(index);
        if(null != scenarioActor){
            this.isStop = false;
            scenarioActor.start(initState);
        }
    }

    public <S extends State<ACTOR>> StateBuilder<ACTOR> startEdit(final Class<S> stateClass) {
        if(this.startTimeMilliSecond > 0) {
            throw new UnsupportedOperationException("It cannot be modified after the test has started.");
        }

        // The state class must already have been added through addState, or getState returns null
        // here.
        return getState(stateClass).getStateBuilder();
    }

    protected List<ConditionalActionWithResult<ACTOR, Result<?, ?>>> getActions(final Result<?, ?> result) {
        // Returns null when nothing was registered for that class.
        return this.actionMapOnReceive.get(result.getClass());
    }

    protected List<ConditionalActionWithResult<ACTOR, PacketResult>> getActions(final Descriptors.Descriptor descriptor) {
        return this.actionMapOnReceiveCustom.get(descriptor);
    }

    public ScenarioMachine<ACTOR> addActionOnReceive(final Descriptors.Descriptor descriptor, final ScenarioAction<ACTOR> action) {
        return addActionOnReceive(descriptor, action, ConditionWithResult.always());
    }

    public ScenarioMachine<ACTOR> addActionOnReceive(final Descriptors.Descriptor descriptor, final ScenarioAction<ACTOR> action, final ConditionWithResult<ACTOR, PacketResult> condition) {
        if(getStartTimeMilliSecond() > 0) {
            throw new UnsupportedOperationException("It cannot be modified after the test has started.");
        }

        // The list is created once per descriptor, so several actions on one message accumulate in
        // registration order.
        this.actionMapOnReceiveCustom.putIfAbsent(descriptor, new ArrayList<>());
        this.actionMapOnReceiveCustom.get(descriptor).add(new ConditionalActionWithResult<>(action, condition));

        return this;
    }

    public ScenarioMachine<ACTOR> addActionOnReceive(final Class<?> resultClass, final ScenarioAction<ACTOR> action) {
        return addActionOnReceive(resultClass, action, ConditionWithResult.always());
    }

    public ScenarioMachine<ACTOR> addActionOnReceive(final Class<?> resultClass, final ScenarioAction<ACTOR> action, final ConditionWithResult<ACTOR, Result<?, ?>> condition) {
        if(getStartTimeMilliSecond() > 0) {
            throw new UnsupportedOperationException("It cannot be modified after the test has started.");
        }

        // The list is keyed by BaseResult.getImplClass of the given class rather than the class
        // itself. Both lines must use the same key.
        this.actionMapOnReceive.putIfAbsent(BaseResult.getImplClass(resultClass), new ArrayList<>());
        this.actionMapOnReceive.get(BaseResult.getImplClass(resultClass))
                .add(new ConditionalActionWithResult<>(action, condition));

        return this;
    }

    /**
     * Builds a text table with one column per state in HashMap iteration order. The columns are
     * headed by the state class keys, followed by rows for total packet count, maximum TPS and
     * average count per time unit.
     */
    String getStatistics() {
        final StringBuilder result = new StringBuilder();
        result.append("## ").append(this.name).append(" - Statistics ##\n");

        String tap = "\t\t\t\t";
        result.append(tap);
        this.states.forEach((key, value) -> {
            result.append(tap).append(String.format("%15s", key));
        });
        result.append(System.getProperty("line.separator"));

        result.append("Total").append("\t| ");
        this.states.forEach((key, value)->{
            result.append(tap).append(String.format("%15s", String.format("%s", value.getPacketStatistics().getTotalCount())));
        });
        result.append(System.getProperty("line.separator"));

        result.append("Max").append("\t\t| ");
        this.states.forEach((key, value) -> {
            result.append(tap).append(String.format("%15d", value.getPacketStatistics().getMaxTps()));
        });
        result.append(System.getProperty("line.separator"));

        result.append("Avg").append("\t\t| ");
        this.states.forEach((key, value) -> {
            // A zero time count is replaced by 1 so the division cannot fail. For example, 500
            // packets over 0 prints 500, and over 4 prints 125.
            long count = value.getPacketStatistics().getTimeSec();
            if(0 == count) {
                count = 1;
            }
            result.append(tap).append(String.format("%15d", value.getPacketStatistics().getTotalCount()/count));
        });
        result.append(System.getProperty("line.separator"));
        result.append("## ").append(this.name).append(" ##\n");

        return result.toString();
    }
}
