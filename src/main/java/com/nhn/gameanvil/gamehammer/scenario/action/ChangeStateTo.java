/*
 * A scenario action that, when applied, switches the given actor at once to the stored state class
 * through changeStateImmediately. ScenarioAction.changeState is the factory that builds it.
 */
package com.nhn.gameanvil.gamehammer.scenario.action;

import com.nhn.gameanvil.gamehammer.scenario.ScenarioActor;
import com.nhn.gameanvil.gamehammer.scenario.State;

public class ChangeStateTo<ACTOR extends ScenarioActor<ACTOR>> implements ScenarioAction<ACTOR> {

    Class<? extends State<ACTOR>> nextState;

    @SuppressWarnings("unused")
    private ChangeStateTo() {
    }

    protected ChangeStateTo(Class<? extends State<ACTOR>> nextState) {
        this.nextState = nextState;
    }

    @Override
    public void applyTo(ScenarioActor<ACTOR> scenarioActor) {
        scenarioActor.changeStateImmediately(nextState);
    }
}
