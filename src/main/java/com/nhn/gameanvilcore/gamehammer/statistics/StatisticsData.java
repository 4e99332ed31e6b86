/*
 * Holds the counters for one sampling slot and converts them into the protocol StatisticsData
 * message. Connect, disconnect, socket-exception and client-state-check events live in single
 * AtomicLongs. Per-packet-id and per-state-index events live in concurrent maps of AtomicLong,
 * where each counter is created on first use. Many tester threads increment one instance while the
 * sender thread may read it through toMsg, so every update is atomic and no locks are taken.
 * Getters for keyed counters expect their key to have been incremented already.
 */
package com.nhn.gameanvilcore.gamehammer.statistics;

import com.google.protobuf.GeneratedMessageV3;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatisticsData {
    private static final Logger logger = LoggerFactory.getLogger(StatisticsData.class);

    /**
     * Slot key this sample belongs to; it is copied into the message as startTime.
     */
    private long startTime;

    private AtomicLong connectSuccessCount = new AtomicLong();
    private AtomicLong connectFailCount = new AtomicLong();
    private AtomicLong disConnectSocketCount = new AtomicLong();
    private AtomicLong disconnectErrorCount = new AtomicLong();
    private AtomicLong disconnectForceCount = new AtomicLong();
    private AtomicLong disconnectCloseCount = new AtomicLong();

    private AtomicLong socketExceptionCount = new AtomicLong();

    private AtomicLong clientStateCheckCount = new AtomicLong();

    /**
     * Keyed by message id. Sum and count are kept apart so that a mean can be derived; for
     * example, sizes 100 and 300 give sum 400 over count 2.
     */
    private Map<Integer, AtomicLong> packetSizeSum = new ConcurrentHashMap<>();
    private Map<Integer, AtomicLong> packetSizeCount = new ConcurrentHashMap<>();
    private Map<Integer, AtomicLong> packetElapsedSum = new ConcurrentHashMap<>();
    private Map<Integer, AtomicLong> packetElapsedCount = new ConcurrentHashMap<>();

    private Map<Integer, AtomicLong> packetTimeoutCount = new ConcurrentHashMap<>();
    private Map<Integer, AtomicLong> packetExceptionCount = new ConcurrentHashMap<>();
    private Map<Integer, AtomicLong> packetSuccessCount = new ConcurrentHashMap<>();

    /**
     * Keyed by the scenario state index passed to Statistics.addStateEnterEvent and
     * addStateExitEvent.
     */
    private Map<Integer, AtomicLong> stateEnterCount = new ConcurrentHashMap<>();
    private Map<Integer, AtomicLong> stateExitCount = new ConcurrentHashMap<>();

    public StatisticsData(long startTime) {
        this.startTime = startTime;
    }

    public long getConnectSuccessCount() {
        return connectSuccessCount.get();
    }

    public void incrementConnectSuccessCount() {
        connectSuccessCount.incrementAndGet();
    }

    public long getConnectFailCount() {
        return connectFailCount.get();
    }

    public void incrementConnectFailCount() {
        connectFailCount.incrementAndGet();
    }

    public long getDisConnectSocketCount() {
        return disConnectSocketCount.get();
    }

    public void incrementDisConnectSocketCount() {
        disConnectSocketCount.incrementAndGet();
    }

    public long getDisconnectErrorCount() {
        return disconnectErrorCount.get();
    }

    public void incrementDisconnectErrorCount() {
        disconnectErrorCount.incrementAndGet();
    }

    public long getDisconnectForceCount() {
        return disconnectForceCount.get();
    }

    public void incrementDisconnectForceCount() {
        disconnectForceCount.incrementAndGet();
    }

    public long getDisconnectCloseCount() {
        return disconnectCloseCount.get();
    }

    public void incrementDisconnectCloseCount() {
        disconnectCloseCount.incrementAndGet();
    }

    public long getSocketExceptionCount() {
        return socketExceptionCount.get();
    }

    public void incrementSocketExceptionCount() {
        socketExceptionCount.incrementAndGet();
    }

    public void incrementPacketSizeSum(int packetId, int packetSize) {
        // putIfAbsent is atomic on ConcurrentHashMap and entries are never removed, so the get
        // below always finds a counter even when two threads race on a new id; the losing thread's
        // fresh AtomicLong is discarded. The other keyed increment methods rely on the same
        // pattern.
        packetSizeSum.putIfAbsent(packetId, new AtomicLong());
        // updateAndGet retries under contention, so no concurrent addition is lost; packetSize is
        // widened to long before it is added.
        packetSizeSum.get(packetId).updateAndGet((i)-> i + packetSize);
    }

    public long getPacketSizeSum(int packetId) {
        // Call only for an id already incremented in this sample; for a missing key, get returns
        // null and longValue throws NullPointerException. The same holds for every keyed getter
        // below.
        return packetSizeSum.get(packetId).longValue();
    }

    public void incrementPacketSizeCount(int packetId) {
        packetSizeCount.putIfAbsent(packetId, new AtomicLong());
        packetSizeCount.get(packetId).incrementAndGet();
    }

    public long getPacketSizeCount(int packetId) {
        return packetSizeCount.get(packetId).longValue();
    }

    public void incrementPacketElapsedSum(int packetId, long elapsedMillis) {
        packetElapsedSum.putIfAbsent(packetId, new AtomicLong());
        // With packetElapsedCount this gives a mean; for example, 20 ms and 40 ms give sum 60 over
        // count 2, a mean of 30.
        packetElapsedSum.get(packetId).updateAndGet((i)-> i + elapsedMillis);
    }

    public long getPacketElapsedSum(int packetId) {
        return packetElapsedSum.get(packetId).longValue();
    }

    public void incrementPacketElapsedCount(int packetId) {
        packetElapsedCount.putIfAbsent(packetId, new AtomicLong());
        packetElapsedCount.get(packetId).incrementAndGet();
    }

    public long getPacketElapsedCount(int packetId) {
        return packetElapsedCount.get(packetId).longValue();
    }

    public void incrementPacketTimeoutCount(int packetId) {
        packetTimeoutCount.putIfAbsent(packetId, new AtomicLong());
        packetTimeoutCount.get(packetId).incrementAndGet();
    }

    public long getPacketTimeoutCount(int packetId) {
        return packetTimeoutCount.get(packetId).longValue();
    }

    public void incrementPacketExceptionCount(int packetId) {
        packetExceptionCount.putIfAbsent(packetId, new AtomicLong());
        packetExceptionCount.get(packetId).incrementAndGet();
    }

    public long getPacketExceptionCount(int packetId) {
        return packetExceptionCount.get(packetId).longValue();
    }

    public void incrementPacketSuccessCount(int packetId) {
        packetSuccessCount.putIfAbsent(packetId, new AtomicLong());
        packetSuccessCount.get(packetId).incrementAndGet();
    }

    public long getPacketSuccessCount(int packetId) {
        return packetSuccessCount.get(packetId).longValue();
    }

    public void incrementStateEnterCount(int stateIndex) {
        stateEnterCount.putIfAbsent(stateIndex, new AtomicLong());
        stateEnterCount.get(stateIndex).incrementAndGet();
    }

    public long getStateEnterCount(int stateIndex) {
        return stateEnterCount.get(stateIndex).longValue();
    }

    public void incrementStateExitCount(int stateIndex) {
        stateExitCount.putIfAbsent(stateIndex, new AtomicLong());
        stateExitCount.get(stateIndex).incrementAndGet();
    }

    public long getStateExitCount(int stateIndex) {
        return stateExitCount.get(stateIndex).longValue();
    }

    public void incrementClientStateCheckCount() {
        clientStateCheckCount.incrementAndGet();
    }

    public long getClientStateCheckCount() {
        return clientStateCheckCount.get();
    }

    /**
     * Builds the upload message for this slot. Scalar counters go through intValue, which keeps
     * only the low 32 bits of the long, and the keyed maps are copied through convert. Increments
     * can continue while this runs, so related values, such as success count and size count, may
     * be read at slightly different moments.
     */
    public GeneratedMessageV3 toMsg(int testId) {
        return com.nhn.gameanvilcore.protocol.Statistics.StatisticsData.newBuilder()
                .setTestId(testId)
                .setStartTime(startTime)

                .setConnectSuccessCount(connectSuccessCount.intValue())
                .setConnectFailCount(connectFailCount.intValue())
                .setDisconnectSocketCount(disConnectSocketCount.intValue())
                .setDisconnectErrorCount(disconnectErrorCount.intValue())
                .setDisconnectForceCount(disconnectForceCount.intValue())
                .setDisconnectCloseCount(disconnectCloseCount.intValue())

                .setSocketExceptionCount(socketExceptionCount.intValue())
                .setClientStateCheckCount(clientStateCheckCount.intValue())

                .putAllPacketSizeSum(convert(packetSizeSum))
                .putAllPacketSizeCount(convert(packetSizeCount))
                .putAllPacketElapsedSum(convert(packetElapsedSum))
                .putAllPacketElapsedCount(convert(packetElapsedCount))
                .putAllPacketTimeoutCount(convert(packetTimeoutCount))
                .putAllPacketExceptionCount(convert(packetExceptionCount))
                .putAllPacketSuccessCount(convert(packetSuccessCount))

                .putAllStateEnterCount(convert(stateEnterCount))
                .putAllStateExitCount(convert(stateExitCount))
                .build();
    }

    /**
     * Copies the current value of each AtomicLong into a plain map that the protobuf builder
     * accepts. Iteration over a ConcurrentHashMap is weakly consistent, so an id added during the
     * copy may or may not appear. An empty input yields an empty map.
     */
    public Map<Integer, Long> convert(Map<Integer, AtomicLong> originalMap) {
        Map<Integer, Long> map = new HashMap<>(originalMap.size());
        for (Map.Entry<Integer, AtomicLong> entry : originalMap.entrySet()) {
            map.put(entry.getKey(), entry.getValue().longValue());
        }
        return map;
    }

}
