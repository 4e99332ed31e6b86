/*
 * A scenario action that ends the actor's scenario by passing the stored success flag to finish.
 * ScenarioAction.finish is the factory that builds it.
 */
package com.nhn.gameanvil.gamehammer.scenario.action;

import com.nhn.gameanvil.gamehammer.scenario.ScenarioActor;

public class Finish<ACTOR extends ScenarioActor<ACTOR>> implements ScenarioAction<ACTOR> {

    protected boolean success;

    @SuppressWarnings("unused")
    private Finish() {
    }

    protected Finish(boolean success) {
        this.success = success;
    }

    @Override
    public void applyTo(ScenarioActor<ACTOR> scenarioActor) {
        scenarioActor.finish(success);
    }
}
