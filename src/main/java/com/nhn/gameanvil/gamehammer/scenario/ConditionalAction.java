/*
 * Pairs one scenario action with the condition that guards it. match and applyTo are separate
 * calls, and applyTo runs the action without consulting the condition.
 */
package com.nhn.gameanvil.gamehammer.scenario;

import com.nhn.gameanvil.gamehammer.scenario.action.ScenarioAction;

public class ConditionalAction<ACTOR  extends ScenarioActor<ACTOR>> {
    private ScenarioAction<ACTOR> action;
    private Condition<ACTOR> condition;

    @SuppressWarnings("unused")
    private ConditionalAction() { }

    /**
     * Both fields come only from here; the private no-argument constructor leaves them null.
     */
    protected ConditionalAction(ScenarioAction<ACTOR> action, Condition<ACTOR> condition) {
        this.action = action;
        this.condition = condition;
    }

    protected boolean match(ACTOR scenarioActor) {
        return this.condition.match(scenarioActor);
    }

    protected void applyTo(ACTOR scenarioActor) {
        this.action.applyTo(scenarioActor);
    }
}
