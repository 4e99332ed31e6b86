/*
 * Fluent editor for one State's action tables. Each add method appends a condition-action pair to
 * the list for its key, creating the list on first use, and returns this so calls chain; endEdit
 * hands back the machine. Every add throws UnsupportedOperationException once the machine's start
 * time is positive. The overloads without a condition use an always-matching one, and actions for
 * the same key are kept in the order they were added.
 */
package com.nhn.gameanvil.gamehammer.scenario;

import com.google.protobuf.Descriptors;
import com.nhn.gameanvil.gamehammer.scenario.action.ScenarioAction;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.Result;
import com.nhn.gameanvilcore.gamehammer.result.BaseResult;

import java.util.ArrayList;

// State의 동작 정의를 돕는 Builder. 테스트 시작 후에는 수정할 수 없다.
public class StateBuilder<ACTOR extends ScenarioActor<ACTOR>> {

    private ScenarioMachine<ACTOR> scenarioMachine;
    private State<ACTOR> state;
    /**
     * Private, so a builder can only be made with a machine and a state.
     */
    private StateBuilder(){}

    /**
     * State.initialize creates one builder per state after its listener scan.
     */
    protected StateBuilder(ScenarioMachine<ACTOR> scenarioMachine, State<ACTOR> state) {
        this.scenarioMachine = scenarioMachine;
        this.state = state;
    }

    public StateBuilder<ACTOR> addActionOnReceive(Descriptors.Descriptor descriptor, ScenarioAction<ACTOR> action){
        return addActionOnReceive(descriptor, action, ConditionWithResult.always());
    }

    public StateBuilder<ACTOR> addActionOnReceive(Descriptors.Descriptor descriptor, ScenarioAction<ACTOR> action, ConditionWithResult<ACTOR, PacketResult> condition) {
        // A positive start time marks a started test, after which the tables may no longer change.
        if (scenarioMachine.getStartTimeMilliSecond() > 0){
            throw new UnsupportedOperationException("It cannot be modified after the test has started.");
        }
        // putIfAbsent creates the list only once; later calls append to it.
        state.actionMapOnReceiveCustom.putIfAbsent(descriptor, new ArrayList<>());
        state.actionMapOnReceiveCustom.get(descriptor).add(new ConditionalActionWithResult<>(action, condition));
        return this;
    }


    //결과값을 이용해서 동작하는 경우.
    public StateBuilder<ACTOR> addActionOnReceive(Class<?> resultClass, ScenarioAction<ACTOR> action) {
        return addActionOnReceive(resultClass, action, ConditionWithResult.always());
    }

    @SuppressWarnings("unchecked")
    public StateBuilder<ACTOR> addActionOnReceive(Class<?> resultClass, ScenarioAction<ACTOR> action, ConditionWithResult<ACTOR, Result<?, ?>> condition) {
        if (scenarioMachine.getStartTimeMilliSecond() > 0){
            throw new UnsupportedOperationException("It cannot be modified after the test has started.");
        }

        // The key is BaseResult.getImplClass(resultClass) rather than resultClass.
        // State.getActions(Result) looks up by the result's runtime class, so an action is found
        // only when those two classes are equal.
        state.actionMapOnReceive.putIfAbsent(BaseResult.getImplClass(resultClass), new ArrayList<>());
        state.actionMapOnReceive.get(BaseResult.getImplClass(resultClass)).add(new ConditionalActionWithResult<>(action, condition));
        return this;
    }

    public StateBuilder<ACTOR> addActionOnEnter(ScenarioAction<ACTOR> action){
        return addActionOnEnter(action, Condition.always());
    }

    public StateBuilder<ACTOR> addActionOnEnter(ScenarioAction<ACTOR> action, Condition<ACTOR> condition){
        if (scenarioMachine.getStartTimeMilliSecond() > 0){
            throw new UnsupportedOperationException("It cannot be modified after the test has started.");
        }
        state.actionListOnEnter.add(new ConditionalAction<>(action, condition));
        return this;
    }

    /**
     * Despite its name, this appends: a second call for the same timer name adds another action
     * instead of replacing the first.
     */
    public StateBuilder<ACTOR> setActionOnTimer(String timerName, ScenarioAction action){
        return setActionOnTimer(timerName, action, Condition.always());
    }

    public StateBuilder<ACTOR> setActionOnTimer(String timerName, ScenarioAction action, Condition<ACTOR> condition){
        if (scenarioMachine.getStartTimeMilliSecond() > 0){
            throw new UnsupportedOperationException("It cannot be modified after the test has started.");
        }
        state.actionMapOnTimer.putIfAbsent(timerName, new ArrayList<>());
        state.actionMapOnTimer.get(timerName).add(new ConditionalAction<>(action, condition));
        return this;
    }

    /**
     * Returns the machine so a chain of edits can continue on it.
     */
    public ScenarioMachine<ACTOR> endEdit(){
        return scenarioMachine;
    }

}
