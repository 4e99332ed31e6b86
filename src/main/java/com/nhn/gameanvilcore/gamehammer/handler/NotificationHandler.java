/*
 * Base class for handlers of server-pushed messages. A subclass turns the packet into a typed
 * result in onNotification and then calls notify. notify delivers the result in a fixed order:
 * plain listeners, then future listeners, then the scenario actor's callback for its current
 * state. The two listener containers are kept separate, so clearing or removing plain listeners
 * leaves future listeners untouched.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.scenario.ScenarioActor;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Result;
import com.nhn.gameanvilcore.gamehammer.tester.CallbackContainer;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;

import java.util.function.Consumer;

public abstract class NotificationHandler<TResult extends Result<?, ?>>  {

    /**
     * Listeners added through addListener and invoked with call.
     */
    private final CallbackContainer<TResult> callbackContainer;
    /**
     * Listeners added through the ForFuture methods; notify feeds them with consume rather than
     * call.
     */
    private final CallbackContainer<TResult> callbackContainerForFuture;

    /**
     * Package-private, so only handlers in this package can subclass it; both containers get the
     * same notification name.
     */
    NotificationHandler(String notificationName) {
        callbackContainer = new CallbackContainer<>(notificationName);
        callbackContainerForFuture = new CallbackContainer<>(notificationName);
    }

    public abstract void onNotification(Connection connection, User user, InternalPacket internalPacket);

    public void addListener(Consumer<TResult> listener) {
        callbackContainer.add(listener);
    }

    public void removeListener(Consumer<TResult> listener) {
        callbackContainer.remove(listener);
    }

    /**
     * Only plain listeners are cleared; listeners in the future container stay registered.
     */
    public void clear() {
        callbackContainer.clear();
    }

    /**
     * Plain listeners run before future listeners. The scenario actor's callback runs last, and
     * only if the actor has one for this result in its current state.
     */
    protected void notify(TResult result, ScenarioActor scenarioActor) {
        callbackContainer.call(result);
        callbackContainerForFuture.consume(result);

        // A null actor skips the state callback, and both listener containers are still served.
        if (scenarioActor != null) {
            Consumer<TResult> callbackInCurrentState = scenarioActor.getCallbackInCurrentState(result);
            if (callbackInCurrentState != null) {
                callbackInCurrentState.accept(result);
            }
        }
    }

    public void addListenerForFuture(Consumer<TResult> listener) {
        callbackContainerForFuture.add(listener);
    }

    public void removeListenerForFuture(Consumer<TResult> listener) {
        callbackContainerForFuture.remove(listener);
    }

}
