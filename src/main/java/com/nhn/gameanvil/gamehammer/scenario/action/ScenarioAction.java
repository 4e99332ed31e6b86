/*
 * Common type for the steps a scenario hands back to its actor. Each action applies itself through
 * applyTo. The static factories build the state-change and finish actions, so callers outside this
 * package need not reach their protected constructors.
 */
package com.nhn.gameanvil.gamehammer.scenario.action;

import com.nhn.gameanvil.gamehammer.scenario.ScenarioActor;
import com.nhn.gameanvil.gamehammer.scenario.State;

public interface ScenarioAction<ACTOR extends ScenarioActor<ACTOR>> {

    static <ACTOR extends ScenarioActor<ACTOR>> ScenarioAction<ACTOR> changeState(
        Class<? extends State<ACTOR>> nextState) {
        return new ChangeStateTo<>(nextState);
    }

    static <ACTOR extends ScenarioActor<ACTOR>> ScenarioAction<ACTOR> finish(
        boolean result) {
        return new Finish<>(result);
    }

    void applyTo(ScenarioActor<ACTOR> scenarioActor);
}
