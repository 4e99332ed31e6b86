/*
 * Keeps an ordered list of callbacks for one named target and runs them against a result. call
 * runs all of them, while consume removes and runs only the oldest. Each run is wrapped in a catch
 * that logs any Error or Exception with the target name, so one failing callback does not stop the
 * rest.
 */
package com.nhn.gameanvilcore.gamehammer.tester;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallbackContainer<TResult> {
    private static final Logger logger = LoggerFactory.getLogger(CallbackContainer.class);

    LinkedList<Consumer<TResult>> container = new LinkedList<>();
    private String target;

    public CallbackContainer(String target) {
        this.target = target;
    }

    public void add(Consumer<TResult> callback) {
        container.add(callback);
    }

    public void remove(Consumer<TResult> callback) {
        container.remove(callback);
    }

    public void clear() {
        container.clear();
    }

    public void call(TResult result) {
        // a copy, as a callback may remove itself (waitForDisconnect does)
        for (Consumer<TResult> consumer : new ArrayList<>(container)) {
            consume(consumer, result);
        }
    }

    public void consume(TResult result) {
        // One-shot use: the oldest callback is removed before it runs, and an empty container
        // gives null, which the helper ignores.
        Consumer<TResult> consumer = container.pollFirst();
        consume(consumer, result);
    }

    private void consume(Consumer<TResult> consumer, TResult result) {
        if (consumer != null) {
            try {
                consumer.accept(result);
            } catch (Error e) {
                // The message is repeated in the log text only when one exists; the stack trace is
                // logged either way.
                if (e.getMessage() != null) {
                    logger.error("Callback for {} throws error. {}", target, e.getMessage(), e);
                } else {
                    logger.error("Callback for {} throws error.", target, e);
                }
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    logger.error("Callback for {} throws exception. {}", target, e.getMessage(), e);
                } else {
                    logger.error("Callback for {} throws exception.", target, e);
                }
            }
        }
    }
}
