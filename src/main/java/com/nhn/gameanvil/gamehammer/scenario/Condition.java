/*
 * Predicate over a scenario actor, with static helpers that build constant, negated and combined
 * conditions as lambdas evaluated lazily on each match.
 */
package com.nhn.gameanvil.gamehammer.scenario;

@FunctionalInterface
public interface Condition<ACTOR> {
    static <ACTOR> Condition<ACTOR> always() {
        return (scenarioActor) -> true;
    }

    static <ACTOR> Condition<ACTOR> NOT(Condition<ACTOR> condition) {
        return (scenarioActor) -> !condition.match(scenarioActor);
    }

    /**
     * The second parameter is tested first and short-circuits, so in AND(a, b) the condition a
     * runs only when b matched.
     */
    static <ACTOR> Condition<ACTOR> AND(Condition<ACTOR> conditionRight, Condition<ACTOR> conditionLeft) {
        return (scenarioActor) -> conditionLeft.match(scenarioActor) && conditionRight.match(scenarioActor);
    }

    /**
     * Here the first parameter is tested first, so OR(a, b) skips b whenever a matches.
     */
    static <ACTOR> Condition<ACTOR> OR(Condition<ACTOR> conditionRight, Condition<ACTOR> conditionLeft) {
        return (scenarioActor) -> conditionRight.match(scenarioActor) || conditionLeft.match(scenarioActor);
    }

    boolean match(ACTOR scenarioActor);
}
