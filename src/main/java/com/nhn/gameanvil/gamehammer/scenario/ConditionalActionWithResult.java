/*
 * Pairs a scenario action with a condition that sees both the actor and a received result. It is
 * stored per message type in ScenarioMachine's receive-action lists.
 */
package com.nhn.gameanvil.gamehammer.scenario;

import com.nhn.gameanvil.gamehammer.scenario.action.ScenarioAction;

public class ConditionalActionWithResult<ACTOR extends ScenarioActor<ACTOR>, R> {
    private ScenarioAction<ACTOR> action;
    private ConditionWithResult<ACTOR, R> conditionWithResult;

    ConditionalActionWithResult() { }

    protected ConditionalActionWithResult(ScenarioAction<ACTOR> action, ConditionWithResult<ACTOR, R> conditionResult) {
        this.action = action;
        this.conditionWithResult = conditionResult;
    }

    protected boolean match(ACTOR scenarioActor, R resultObject) {
        return this.conditionWithResult.match(scenarioActor, resultObject);
    }

    /**
     * The action receives only the actor. The result object that decided match is not passed on.
     */
    protected void applyTo(ACTOR scenarioActor) {
        this.action.applyTo(scenarioActor);
    }
}
