/*
 * Runs a caller's result callback so that any Error or Exception it throws is logged under this
 * handler's name instead of reaching the code that delivered the result. The generic overload can
 * fall back to the scenario actor's callback for the current state, and does nothing if none is
 * found. The PacketResult overload has no fallback and rejects a null callback.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioActor;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.Result;

import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Callback을 위한 핸들러 클래스를 만들기 위해 사용됩니다.
 */

public class CallbackHandler {
    /**
     * Label written into every log line, so failures from different handlers can be told apart.
     */
    private String name;
    private static final Logger logger = LoggerFactory.getLogger(CallbackHandler.class);

    public CallbackHandler(String name) {
        this.name = name;
    }

    /**
     * 콜백함수를 실행합니다. Callback에서 발생하는 오류나 예외를 관리합니다.
     */
    public <TResult extends Result<TResponse, TResultCode>,
            TResponse extends GeneratedMessageV3,
            TResultCode extends Enum<TResultCode>>
    void handleCallback(Consumer<TResult> callback, TResult result, ScenarioActor<?> scenarioActor) {
        // A passed callback always wins; the scenario actor is asked only when none was given, and
        // its answer may still be null.
        if (null == callback && null != scenarioActor) {
            callback = scenarioActor.getCallbackInCurrentState(result);
        }

        if (null != callback) {
            try {
                // Catching Error as well as Exception keeps, for example, a failed assertion in a
                // callback from escaping to the result's sender.
                callback.accept(result);
            } catch (Error e) {
                // The message is added only when present, so no "null" text is logged.
                if (null != e.getMessage()) {
                    logger.error("Callback for {} throws error. {}", name, e.getMessage(), e);
                } else {
                    logger.error("Callback for {} throws error.", name, e);
                }
            } catch (Exception e) {
                if (null != e.getMessage()) {
                    logger.error("Callback for {} throws exception. {}", name, e.getMessage(), e);
                } else {
                    logger.error("Callback for {} throws exception.", name, e);
                }
            }
        }
    }

    /**
     * 콜백함수를 실행합니다. Callback에서 발생하는 오류나 예외를 관리합니다.
     * 수신된 패킷을 바로 처리하기 위한 함수입니다.
     */
    public void handleCallback(Consumer<PacketResult> callback, PacketResult result) {
        if (null != callback) {
            try {
                callback.accept(result);
            } catch (Error e) {
                if (null != e.getMessage()) {
                    logger.error("Callback for {} throws error. {}", name, e.getMessage(), e);
                } else {
                    logger.error("Callback for {} throws error.", name, e);
                }
            } catch (Exception e) {
                if (null != e.getMessage()) {
                    logger.error("Callback for {} throws exception. {}", name, e.getMessage(), e);
                } else {
                    logger.error("Callback for {} throws exception.", name, e);
                }
            }
        } else {
            // Unlike the generic overload, a missing callback here is a caller error, not a skip.
            throw new NullPointerException("Callback to handle packet result is null.");
        }
    }
}
