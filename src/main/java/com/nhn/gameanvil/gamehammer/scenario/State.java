/*
 * Base for one scenario state. Given the machine and the state's index, initialize sets up packet
 * statistics, registers the state's name with StateStatistics and scans the concrete class's
 * @Listener methods into three lookup tables. It then creates the StateBuilder that fills the
 * action tables. Enter counts the entry, records statistics, runs onEnter and then each on-enter
 * action whose condition matches; Exit records the response side and runs onExit. Exceptions from
 * onEnter, the actions or onExit are logged and not rethrown, so they do not reach the caller.
 */
package com.nhn.gameanvil.gamehammer.scenario;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.annotation.Listener;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.Result;
import com.nhn.gameanvilcore.gamehammer.scenario.PacketStatistics;
import com.nhn.gameanvilcore.gamehammer.scenario.StateStatistics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class State<ACTOR extends ScenarioActor<ACTOR>> {
    private final static Logger logger = LoggerFactory.getLogger(State.class);

    private ScenarioMachine<ACTOR> scenarioMachine;
    private PacketStatistics packetStatistics;

    private int index;

    private final Map<Class<? extends Result>, Method> methodByResult = new HashMap<>();
    private final Map<Descriptors.Descriptor, Method> methodByNotification = new HashMap<>();
    private final Map<Class<? extends GeneratedMessageV3>, Method> methodByRequest = new HashMap<>();

    private StateBuilder<ACTOR> stateBuilder;

    protected Map<Descriptors.Descriptor, List<ConditionalActionWithResult<ACTOR, PacketResult>>> actionMapOnReceiveCustom = new HashMap<>();
    protected Map<Class<?>, List<ConditionalActionWithResult<ACTOR, Result<?, ?>>>> actionMapOnReceive = new HashMap<>();
    protected List<ConditionalAction<ACTOR>> actionListOnEnter = new ArrayList<>();
    protected Map<String, List<ConditionalAction<ACTOR>>> actionMapOnTimer = new HashMap<>();

    /**
     * Must run before Enter or Exit, which use packetStatistics. Reflection failures from the
     * listener scan are wrapped in RuntimeException. The IllegalArgumentException for a listener
     * with neither value nor request set is not caught and propagates as is.
     */
    void initialize(ScenarioMachine<ACTOR> scenarioMachine, int index) {
        this.scenarioMachine = scenarioMachine;
        this.index = index;

        packetStatistics = new PacketStatistics(getStateName());
        packetStatistics.start();
        StateStatistics.getInstance().add(getStateName());

        try {
            initializeStateDependantListeners();
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }

        stateBuilder = new StateBuilder<>(scenarioMachine,this);

    }

    public String getStateName() {
        return getClass().getSimpleName();
    }

    public int getIndex(){
        return index;
    }

    /**
     * 기본 구현은 안내 로그만 남긴다. 처리가 필요하면 재정의한다.
     */
    protected void onScenarioTestStart(ACTOR scenarioActor) {
        logger.info("onScenarioTestStart - uuid : {}. If you want handle this, override onScenarioTestStart(ACTOR scenarioActor).", scenarioActor.getIndex());
    }

    protected abstract void onEnter(ACTOR scenarioActor);

    protected abstract void onExit(ACTOR scenarioActor);

    /**
     * Counts Enter calls on this instance; being atomic, concurrent increments are not lost.
     */
    AtomicLong enterCounter = new AtomicLong();

    public long getEnterCounter(){
        return enterCounter.get();
    }

    /**
     * Counts and records the entry before onEnter, so an entry whose onEnter throws is still
     * counted. If onEnter throws, no on-enter action runs; if an action throws, the later ones are
     * skipped.
     */
    void Enter(ACTOR scenarioActor) {
        enterCounter.incrementAndGet();

        StateStatistics.getInstance().enter(getStateName());
        packetStatistics.tpsReq();
        try {
            onEnter(scenarioActor);

            for (ConditionalAction<ACTOR> action : getActions()) {
                if (action.match(scenarioActor)){
                    action.applyTo(scenarioActor);
                }
            }
        } catch(Exception e){
            logger.error("{}::onEnter()", getStateName(), e);
        }
    }

    /**
     * tpsRes pairs with the tpsReq made in Enter.
     */
    void Exit(ACTOR scenarioActor) {
        packetStatistics.tpsRes();
        StateStatistics.getInstance().exit(getStateName());
        try {
            onExit(scenarioActor);
        } catch(Exception e){
            logger.error("{}::onExit()", getStateName(), e);
        }
    }

    /**
     * Milliseconds since the machine's recorded start time.
     */
    public long getElapsedTime() {
        return System.currentTimeMillis() - scenarioMachine.getStartTimeMilliSecond();
    }

    PacketStatistics getPacketStatistics() {
        return packetStatistics;
    }

    // @Listener 메소드를 결과, 노티, 요청 타입별로 등록한다.
    private void initializeStateDependantListeners() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
        // getDeclaredMethods sees only methods declared on the concrete subclass, not inherited
        // ones.
        for (Method method : this.getClass().getDeclaredMethods()) {
            final Listener annotation = method.getAnnotation(Listener.class);
            if (annotation != null) {
                // The first parameter's type decides which table a listener goes into.
                final Class<?> resultClass = method.getParameterTypes()[0];

                if (Result.class.isAssignableFrom(resultClass)) {
                    // Keyed by the parameter type itself; a later method with the same key
                    // replaces the earlier one.
                    methodByResult.put((Class<? extends Result>) resultClass, method);
                } else {
                    final Class<? extends GeneratedMessageV3> notificationClass = annotation.value();
                    // A value equal to GeneratedMessageV3 itself counts as not set.
                    if (!notificationClass.equals(GeneratedMessageV3.class)) {
                        // The message class's static getDescriptor is invoked reflectively, and
                        // the listener is keyed by that descriptor.
                        final Descriptors.Descriptor notificationDescriptor = (Descriptors.Descriptor)notificationClass.getMethod("getDescriptor").invoke(null);
                        methodByNotification.put(notificationDescriptor, method);
                    } else {
                        Class<? extends GeneratedMessageV3> requestClass = annotation.request();
                        // With neither value nor request set, the listener is rejected.
                        if (requestClass.equals(GeneratedMessageV3.class)) {
                            throw new IllegalArgumentException();
                        } else {
                            methodByRequest.put(requestClass, method);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks only the interfaces the given class declares directly, in declaration order, and
     * returns the first one with a result listener; interfaces of superclasses are not searched.
     */
    Method getListenerByResultImpl(Class<?> resultImpl) {
        Method method;
        for (Class<?> clazz : resultImpl.getInterfaces()) {
            if ((method = methodByResult.get(clazz)) != null) {
                return method;
            }
        }
        return null;

    }

    Method getListenerByResult(Class<?> resultClass) {
        return methodByResult.get(resultClass);
    }

    Method getListenerByNotificationClass(Descriptors.Descriptor notificationDescriptor) {
        return methodByNotification.get(notificationDescriptor);
    }

    Method getListenerByRequestClass(Class<? extends GeneratedMessageV3> requestClass) {
        return methodByRequest.get(requestClass);
    }

    protected StateBuilder<ACTOR> getStateBuilder() {
        return stateBuilder;
    }

    /**
     * Null when no action was set for the timer name.
     */
    protected List<ConditionalAction<ACTOR>> getActions(String timerName) {
        return actionMapOnTimer.get(timerName);
    }

    protected List<ConditionalAction<ACTOR>> getActions() {
        return actionListOnEnter;
    }

    /**
     * Looks up by the result's exact runtime class, which must equal the key StateBuilder stored;
     * null when there is no entry.
     */
    protected List<ConditionalActionWithResult<ACTOR, Result<?, ?>>> getActions(Result<?, ?> result) {
        return actionMapOnReceive.get(result.getClass());
    }

    protected List<ConditionalActionWithResult<ACTOR, PacketResult>> getActions(Descriptors.Descriptor descriptor) {
        return actionMapOnReceiveCustom.get(descriptor);
    }
}
