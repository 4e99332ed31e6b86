/*
 * Collects load-test events into per-second samples and passes them to a StatisticsSender for
 * upload. The constructor stores itself in a static slot so that the static add...Event methods,
 * called from anywhere in the tester, can reach the live instance. Each event finds or creates the
 * StatisticsData for the current 1000 ms slot and bumps one counter in it. The sender reads the
 * same statisticsData map on its own thread and pulls the start, finish and record-start protocol
 * messages built here. Call start before stop, because stop joins the thread that start creates.
 */
package com.nhn.gameanvilcore.gamehammer.statistics;

import com.nhn.gameanvil.gamehammer.config.ConfigLoader;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioMachine;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvilcore.protocol.Statistics.RecordStartInfo;
import com.nhn.gameanvilcore.protocol.Statistics.TestFinishInfo;
import com.nhn.gameanvilcore.protocol.Statistics.TestStartInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Statistics
{
    /**
     * Width of one sample slot in milliseconds; every key in statisticsData is a multiple of it.
     */
    private static final int samplingInterval = 1000;

    /**
     * Reassigned by each constructor call, so the most recently constructed Statistics receives
     * all static events; while it is null, events are dropped.
     */
    private static Statistics instance = null;

    /**
     * Maps a slot start time (epoch milliseconds floored to samplingInterval) to that slot's
     * counters. It is concurrent because event threads insert while the sender thread reads, and
     * nothing in these classes removes a slot.
     */
    final Map<Long, StatisticsData> statisticsData = new ConcurrentHashMap<>();

    final int testId;

    Tester               tester;
    ScenarioMachine<?>   scenarioMachine;
    private StatisticsSender statisticsSender;

    public Statistics(Tester tester, ScenarioMachine scenarioMachine, int testId) {
        instance = this;

        this.tester = tester;
        this.scenarioMachine = scenarioMachine;
        this.testId = testId;

        // The sender keeps this instance and later reads testId and statisticsData from it.
        statisticsSender = new StatisticsSender(this, tester, scenarioMachine);
    }

    public void start() {
        statisticsSender.start();
    }

    public void stop() {
        statisticsSender.stop();
    }

    public void recordStart() {
        statisticsSender.recordStart();
    }

    public static void addConnectSuccessEvent() {
        // Every static add method uses this gate: with no instance yet, or with statistics logging
        // turned off in the tester config, the event is ignored without error.
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementConnectSuccessCount();
    }

    public static void addConnectFailEvent() {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementConnectFailCount();
    }

    public static void addConnectExceptionEvent() {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        // Counts into the same socketExceptionCount as addSocketExceptionEvent, so the uploaded
        // sample does not tell the two apart.
        instance.getCurrentStatisticsSample().incrementSocketExceptionCount();
    }

    public static void addDisConnectSocketEvent() {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementDisConnectSocketCount();
    }

    public static void addDisconnectErrorEvent() {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementDisconnectErrorCount();
    }

    public static void addDisconnectForceEvent() {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementDisconnectForceCount();
    }

    public static void addDisconnectCloseEvent() {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementDisconnectCloseCount();
    }

    public static void addSocketExceptionEvent() {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementSocketExceptionCount();
    }

    public static void addPacketTimeoutEvent(int messageId) {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementPacketTimeoutCount(messageId);
    }

    public static void addPacketExceptionEvent(int messageId) {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementPacketExceptionCount(messageId);
    }

    /**
     * Records one packet with its size and elapsed time. Each getCurrentStatisticsSample call
     * re-reads the clock, so these five increments can land in two slots if a second boundary
     * passes between them. Only this overload raises the elapsed count, so per-id elapsed means
     * cover timed packets only, while size means also include the overload below.
     */
    public static void addPacketSuccessEvent(int messageId, int messageLength, long elapsedMillis) {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementPacketSuccessCount(messageId);
        instance.getCurrentStatisticsSample().incrementPacketSizeCount(messageId);
        instance.getCurrentStatisticsSample().incrementPacketSizeSum(messageId, messageLength);
        instance.getCurrentStatisticsSample().incrementPacketElapsedCount(messageId);
        instance.getCurrentStatisticsSample().incrementPacketElapsedSum(messageId, elapsedMillis);
    }

    /**
     * Untimed variant that counts success and size only and leaves packetElapsedSum and
     * packetElapsedCount unchanged.
     */
    public static void addPacketSuccessEvent(int messageId, int messageLength) {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementPacketSuccessCount(messageId);
        instance.getCurrentStatisticsSample().incrementPacketSizeCount(messageId);
        instance.getCurrentStatisticsSample().incrementPacketSizeSum(messageId, messageLength);
    }

    public static void addStateEnterEvent(int stateIndex) {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementStateEnterCount(stateIndex);
    }

    public static void addStateExitEvent(int stateIndex) {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementStateExitCount(stateIndex);
    }

    public static void addClientStateCheckEvent() {
        if (instance == null || !instance.tester.getConfig().isStatisticsLoggingEnabled()) {
            return;
        }

        instance.getCurrentStatisticsSample().incrementClientStateCheckCount();
    }

    private StatisticsData getCurrentStatisticsSample() {
        // computeIfAbsent creates the slot atomically, so concurrent first events in a new second
        // share one StatisticsData and do not overwrite each other.
        return statisticsData.computeIfAbsent(getKeyFromCurrentTime(), (t) -> new StatisticsData(t));
    }

    TestStartInfo getTestStartInfo() {
        // Configuration snapshot posted once when sending starts; startTime is the clock at call
        // time, and the state-info and message-name maps let the receiver label the per-index
        // counters.
        return TestStartInfo.newBuilder()
                .setTestId(testId)
                .setActorCount(tester.getConfig().getActorCount())
                .setScenarioLoopCount(tester.getConfig().getScenarioLoopCount())
                .setTestTimeSeconds(tester.getConfig().getTestTimeSeconds())
                .setRequestTimeoutSeconds(tester.getConfig().getRequestTimeoutSeconds())
                .setPingIntervalSeconds(tester.getConfig().getPingIntervalSeconds())
                .setRampUpDelayMillis(tester.getConfig().getRampUpDelayMillis())
                .setNetworkThreadCount(ConfigLoader.getInstance().getTesterConfig().getNetworkThreadCount())
                .setTimerThreadCount(ConfigLoader.getInstance().getTesterConfig().getTimerThreadCount())
                .setStartTime(System.currentTimeMillis())
                .setIsTimeoutCallbackEnabled(tester.getConfig().isTimeoutCallbackEnabled())
                .setTcpNoDelay(tester.getConfig().isTcpNoDelay())
                .putAllStateInfo(scenarioMachine.getStateInfo())
                .putAllMsgInfo(tester.getProtocolIndexer().getMsgNames())
                .build();
    }

    /**
     * The finish time is taken when the sender posts the end message after its final flush.
     */
    TestFinishInfo getTestFinishInfo() {
        return TestFinishInfo.newBuilder()
                .setTestId(testId)
                .setFinishTime(System.currentTimeMillis())
                .build();
    }

    RecordStartInfo getRecordStartInfo() {
        return RecordStartInfo.newBuilder()
                .setTestId(testId)
                .setStartTime(System.currentTimeMillis())
                .build();
    }


    /**
     * Floors a timestamp to its slot start; for example, 12345 gives 12345 - 345 = 12000, and
     * every time from 12000 to 12999 maps to that key.
     */
    long getKeyFromTime(long currentTimeMillis) {
        return (currentTimeMillis - (currentTimeMillis % samplingInterval));
    }

    /**
     * Steps to the following slot, so 12000 becomes 13000; the sender walks keys this way.
     */
    long getNextKey(long currentKey) {
        return currentKey + samplingInterval;
    }

    /**
     * Used both when recording events and by the sender to find the slot that is still open.
     */
    long getKeyFromCurrentTime() {
        return getKeyFromTime(System.currentTimeMillis());
    }


}
