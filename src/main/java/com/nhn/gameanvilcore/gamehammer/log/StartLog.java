/*
 * Takes a snapshot of a test's setup when it starts. It holds per-test settings from the tester's
 * Config, thread settings from the ConfigLoader singleton, target servers, message id/name pairs,
 * scenario state index/name pairs and the wall-clock start time. The constructor gathers
 * everything once. toMsg converts it into the protobuf StartLog that Logs sends in its next batch.
 * Logs also reads startTime, actorCount and scenarioLoopCount from it to time events and compute
 * averages.
 */
package com.nhn.gameanvilcore.gamehammer.log;

import com.nhn.gameanvil.gamehammer.config.Config;
import com.nhn.gameanvil.gamehammer.config.ConfigLoader;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioActor;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioMachine;
import com.nhn.gameanvil.gamehammer.scenario.State;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvilcore.protocol.Log;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class StartLog {
    private static final Logger logger = LoggerFactory.getLogger(StartLog.class);

    /**
     * Pairs a scenario state's index with its name; toMsg in the outer class reads the fields
     * directly instead of through the getters.
     */
    private static class StateInfo {
        private int index;
        private String stateName;

        StateInfo(int index, String stateName) {
            setIndex(index);
            setStateName(stateName);
        }

        int getIndex() {
            return index;
        }

        void setIndex(int index) {
            this.index = index;
        }

        public String getStateName() {
            return stateName;
        }

        void setStateName(String stateName) {
            this.stateName = stateName;
        }
    }

    /**
     * Pairs a protocol message id with its name for the id-to-name table in the start log.
     */
    private static class MsgInfo {
        private int msgId;
        private String msgName;

        MsgInfo(int msgId, String msgName) {
            setMsgId(msgId);
            setMsgName(msgName);
        }

        int getMsgId() {
            return msgId;
        }

        void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        String getMsgName() {
            return msgName;
        }

        void setMsgName(String msgName) {
            this.msgName = msgName;
        }

        /**
         * Protobuf setters reject null, so a null message name makes this throw
         * NullPointerException.
         */
        Log.MsgInfo toMsg() {
            Log.MsgInfo.Builder builder = Log.MsgInfo.newBuilder();
            builder.setMsgId(getMsgId());
            builder.setMsgName(getMsgName());
            return builder.build();
        }
    }

    private int testId;
    private int actorCount;
    private int scenarioLoopCount;
    private int testTimeSeconds;
    private int requestTimeoutSeconds;
    private int pingIntervalSeconds;
    /**
     * Unlike most settings, the ramp-up delay is kept in milliseconds, and the other durations are
     * kept in seconds.
     */
    private int rampUpDelayMillis;
    private int networkThreadCount;
    private int timerThreadCount;
    private int timerTimeUnitMillis;
    /**
     * Wall-clock epoch milliseconds, kept as a long, unlike the int elapsed offsets that events
     * carry.
     */
    private long startTime;

    private boolean isTimeoutCallbackEnabled;
    private boolean tcpNoDelay;

    /**
     * Linked lists keep insertion order, which toMsg keeps for target servers and message infos.
     */
    private List<RemoteInfo> targetServerList = new LinkedList<>();
    private List<StateInfo> stateInfoList = new LinkedList<>();
    private List<MsgInfo> msgInfoList = new LinkedList<>();

    /**
     * The start time is stamped before the config is read. The tester, its config and the scenario
     * machine must be non-null, since each is dereferenced here.
     */
    StartLog(int testId, Tester tester, ScenarioMachine<?> scenarioMachine) {
        setTestId(testId);
        setStartTime(System.currentTimeMillis());
        init(tester.getConfig());
        addMsgInfo(tester.getProtocolIndexer().getMsgNames());
        addRemoteInfo(tester.getConfig().getTargetServerList());
        addStateInfo(scenarioMachine.getStates());
    }

    /**
     * Per-test values come from the tester's Config. The network and timer thread settings come
     * from the ConfigLoader singleton's tester config. The timer unit is narrowed with an int
     * cast.
     */
    private void init(Config config) {
        requestTimeoutSeconds = config.getRequestTimeoutSeconds();
        isTimeoutCallbackEnabled = config.isTimeoutCallbackEnabled();
        pingIntervalSeconds = config.getPingIntervalSeconds();
        actorCount = config.getActorCount();
        testTimeSeconds = config.getTestTimeSeconds();
        scenarioLoopCount = config.getScenarioLoopCount();
        rampUpDelayMillis = config.getRampUpDelayMillis();
        tcpNoDelay = config.isTcpNoDelay();
        networkThreadCount = ConfigLoader.getInstance().getTesterConfig().getNetworkThreadCount();
        timerThreadCount = ConfigLoader.getInstance().getTesterConfig().getTimerThreadCount();
        timerTimeUnitMillis = (int) ConfigLoader.getInstance().getTesterConfig().getTimerTimeUnitMillis();
    }

    int getTestId() {
        return testId;
    }

    void setTestId(int testId) {
        this.testId = testId;
    }

    int getActorCount() {
        return actorCount;
    }

    void setActorCount(int actorCount) {
        this.actorCount = actorCount;
    }

    int getScenarioLoopCount() {
        return scenarioLoopCount;
    }

    void setScenarioLoopCount(int scenarioLoopCount) {
        this.scenarioLoopCount = scenarioLoopCount;
    }

    int getTestTimeSeconds() {
        return testTimeSeconds;
    }

    void setTestTimeSeconds(int testTimeSeconds) {
        this.testTimeSeconds = testTimeSeconds;
    }

    int getRequestTimeoutSeconds() {
        return requestTimeoutSeconds;
    }

    void setRequestTimeoutSeconds(int requestTimeoutSeconds) {
        this.requestTimeoutSeconds = requestTimeoutSeconds;
    }

    int getPingIntervalSeconds() {
        return pingIntervalSeconds;
    }

    void setPingIntervalSeconds(int pingIntervalSeconds) {
        this.pingIntervalSeconds = pingIntervalSeconds;
    }

    int getRampUpDelayMillis() {
        return rampUpDelayMillis;
    }

    void setRampUpDelayMillis(int rampUpDelayMillis) {
        this.rampUpDelayMillis = rampUpDelayMillis;
    }

    int getNetworkThreadCount() {
        return networkThreadCount;
    }

    void setNetworkThreadCount(int networkThreadCount) {
        this.networkThreadCount = networkThreadCount;
    }

    int getTimerThreadCount() {
        return timerThreadCount;
    }

    void setTimerThreadCount(int timerThreadCount) {
        this.timerThreadCount = timerThreadCount;
    }

    int getTimerTimeUnitMillis() {
        return timerTimeUnitMillis;
    }

    void setTimerTimeUnitMillis(int timerTimeUnitMillis) {
        this.timerTimeUnitMillis = timerTimeUnitMillis;
    }

    boolean isTimeoutCallbackEnabled() {
        return isTimeoutCallbackEnabled;
    }

    void setTimeoutCallbackEnabled(boolean timeoutCallbackEnabled) {
        isTimeoutCallbackEnabled = timeoutCallbackEnabled;
    }

    boolean isTcpNoDelay() {
        return tcpNoDelay;
    }

    void setTcpNoDelay(boolean tcpNoDelay) {
        this.tcpNoDelay = tcpNoDelay;
    }

    long getStartTime() {
        return startTime;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    int getTargetServerCount() {
        return targetServerList.size();
    }

    /**
     * LinkedList.get walks the list, and an index outside 0 to count minus 1 throws
     * IndexOutOfBoundsException.
     */
    RemoteInfo getTargetServer(int index) {
        return targetServerList.get(index);
    }

    void addTargetServer(RemoteInfo remoteInfo) {
        targetServerList.add(remoteInfo);
    }

    int getMsgInfoCount() {
        return msgInfoList.size();
    }

    MsgInfo getMsgInfo(int index) {
        return msgInfoList.get(index);
    }

    void addMsgInfo(MsgInfo msgInfo) {
        msgInfoList.add(msgInfo);
    }

    int getStateInfoCount() {
        return stateInfoList.size();
    }

    StateInfo getStateInfo(int index) {
        return stateInfoList.get(index);
    }

    void addStateInfo(StateInfo stateInfo) {
        stateInfoList.add(stateInfo);
    }

    /**
     * Adds one MsgInfo per map entry, in the map's own iteration order. Map keys are unique, so no
     * message id is added twice from a single map.
     */
    private void addMsgInfo(Map<Integer, String> msgInfoMap) {
        for(Map.Entry<Integer, String> entry : msgInfoMap.entrySet()) {
            addMsgInfo(new MsgInfo(entry.getKey(), entry.getValue()));
        }
    }

    private void addRemoteInfo(List<RemoteInfo> remoteInfoList) {
        for(RemoteInfo remoteInfo : remoteInfoList) {
            addTargetServer(remoteInfo);
        }
    }

    /**
     * Typed on the actor parameter so it accepts the scenario machine's state collection; only
     * each state's index and name are kept.
     */
    private <ACTOR extends ScenarioActor<ACTOR>> void addStateInfo(Collection<State<ACTOR>> stateList) {
        for(State<?> state : stateList) {
            addStateInfo(new StateInfo(state.getIndex(), state.getStateName()));
        }
    }

    /**
     * testId is not written here; Logs sets it on the outer Logs message. Settings are copied by
     * value, target servers and message infos go into repeated fields in list order, and states go
     * into a map keyed by index.
     */
    Log.StartLog toMsg() {
        Log.StartLog.Builder builder = Log.StartLog.newBuilder();

        builder.setActorCount(getActorCount());
        builder.setScenarioLoopCount(getScenarioLoopCount());
        builder.setTestTimeSeconds(getTestTimeSeconds());
        builder.setRequestTimeoutSeconds(getRequestTimeoutSeconds());
        builder.setPingIntervalSeconds(getPingIntervalSeconds());
        builder.setRampUpDelayMillis(getRampUpDelayMillis());
        builder.setNetworkThreadCount(getNetworkThreadCount());
        builder.setTimerThreadCount(getTimerThreadCount());
        builder.setTimerTimeUnitMillis(getTimerTimeUnitMillis());
        builder.setIsTimeoutCallbackEnabled(isTimeoutCallbackEnabled());
        builder.setTcpNoDelay(isTcpNoDelay());
        builder.setStartTime(getStartTime());

        for(RemoteInfo remoteInfo : targetServerList) {
            Log.RemoteInfo.Builder remoteInfoBuilder = Log.RemoteInfo.newBuilder();
            remoteInfoBuilder.setIp(remoteInfo.ip);
            remoteInfoBuilder.setPort(remoteInfo.port);
            builder.addTargetServer(remoteInfoBuilder);
        }

        for(StateInfo stateInfo : stateInfoList) {
            // States go into a protobuf map, so if two states share an index, only the last one
            // put is kept.
            builder.putStateInfo(stateInfo.index, stateInfo.stateName);
        }

        for(MsgInfo msgInfo : msgInfoList) {
            builder.addMsgInfo(msgInfo.toMsg());
        }

        return builder.build();
    }
}
