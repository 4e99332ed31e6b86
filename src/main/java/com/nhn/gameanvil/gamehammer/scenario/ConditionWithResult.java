/*
 * Predicate over an actor plus the result object that triggered it, used to decide whether a
 * receive action fires. ifSuccess and ifFail look only at the result's success flag and ignore the
 * actor. The combinators build new lambdas and evaluate lazily with short-circuiting.
 */
package com.nhn.gameanvil.gamehammer.scenario;

import com.nhn.gameanvil.gamehammer.tester.result.Result;

@FunctionalInterface
public interface ConditionWithResult<ACTOR, R> {
    /**
     * The result must be non-null, since isSuccess is called on it directly.
     */
    static <ACTOR, RS extends Result<?, ?>> ConditionWithResult<ACTOR, RS> ifSuccess() {
        return (scenarioActor, result) -> result.isSuccess();
    }

    static <ACTOR, RS extends Result<?, ?>> ConditionWithResult<ACTOR, RS> ifFail() {
        return (scenarioActor, result) -> !result.isSuccess();
    }
    static <ACTOR, R> ConditionWithResult<ACTOR, R> always() {
        return (scenarioActor, result) -> true;
    }

    static <ACTOR, R> ConditionWithResult<ACTOR, R> NOT(ConditionWithResult<ACTOR, R> condition) {
        return (scenarioActor, resultObject) -> !condition.match(scenarioActor, resultObject);
    }

    /**
     * The second parameter is evaluated first, so AND(a, b) calls a only after b returned true.
     * This matters when a condition has side effects or is costly.
     */
    static <ACTOR, R> ConditionWithResult<ACTOR, R> AND(ConditionWithResult<ACTOR, R> conditionRight, ConditionWithResult<ACTOR, R> conditionLeft) {
        return (scenarioActor, resultObject) -> conditionLeft.match(scenarioActor, resultObject) && conditionRight.match(scenarioActor, resultObject);
    }

    /**
     * Unlike AND, the first parameter is evaluated first, and the second is skipped once it
     * matches.
     */
    static <ACTOR, R> ConditionWithResult<ACTOR, R> OR(ConditionWithResult<ACTOR, R> conditionRight, ConditionWithResult<ACTOR, R> conditionLeft) {
        return (scenarioActor, resultObject) -> conditionRight.match(scenarioActor, resultObject) || conditionLeft.match(scenarioActor, resultObject);
    }

    boolean match(ACTOR scenarioActor, R resultObject);
}
