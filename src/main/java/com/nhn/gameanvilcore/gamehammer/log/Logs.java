/*
 * Records the events of one load-test run into a thread-safe queue and ships them in batches, as
 * LZ4-compressed protobuf, by HTTP POST to a logging server. initStart must run first: it sets a
 * nonzero testId, which every add*Event call needs before it records anything, and the start time
 * that each event's elapsed milliseconds are measured from. Each add*Event call builds one
 * EventLog and queues it, and toMsg drains that queue along with any pending start, end and
 * record-start logs. startPostLog starts a thread that posts a batch about once a second.
 * stopPostLog queues the end log and joins that thread, so the final batch carries it.
 */
package com.nhn.gameanvilcore.gamehammer.log;

import com.google.protobuf.ByteString;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.exception.HammerRuntimeException;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioMachine;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.http.RestRequest;
import com.nhn.gameanvilcore.gamehammer.log.type.ConnectionLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.EndLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.PacketLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.StateLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.TimerLogType;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Log;

import java.io.IOException;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Exception;
import net.jpountz.lz4.LZ4Factory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Logs {
    private static final Logger logger = LoggerFactory.getLogger(Logs.class);

    private int testId;
    private int hammerId;
    /**
     * A lock-free queue lets caller threads add events while the post thread drains it in toMsg.
     */
    private Queue<EventLog> eventLogs = new ConcurrentLinkedQueue<>();
    /**
     * The start, end and record-start logs are one-shot: toMsg sends each pending one in the next
     * batch and then sets it to null, so it appears once.
     */
    private StartLog startLog;
    private EndLog endLog;
    private RecordStartLog recordStartLog;

    /**
     * Epoch milliseconds copied from the StartLog; every event timestamp is an offset from this
     * value.
     */
    private long startTime;
    private int actorCount;
    private int scenarioLoopCount;

    private RemoteInfo loggingServer;
    private RestRequest request;
    /**
     * Volatile so the post thread's loop sees the false that stopPostLog writes from another
     * thread.
     */
    private volatile boolean isPostLogEnabled;
    private Thread postThread;

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getHammerId() {
        return hammerId;
    }

    public void setHammerId(int hammerId) {
        this.hammerId = hammerId;
    }

    /**
     * Repeats the testId guard and rejects a null event with NullPointerException before it
     * reaches the queue.
     */
    private void addEvent(EventLog eventLog) {
        if (testId == 0) return;
        Objects.requireNonNull(eventLog);
        eventLogs.add(eventLog);
    }

    /**
     * State events carry the connection's uuid plus the scenario stateId, unlike the other events,
     * which pass the whole Connection to EventLog.
     */
    public void addStateEvent(Connection connection, StateLogType type, int stateId, int code) {
        if (testId == 0) return;
        EventLog eventLog = new EventLog(connection.getUuid(), stateId, getElapsedTime());
        eventLog.setStateLog(new EventLog.StateLog(type, code));
        addEvent(eventLog);
    }

    public void addStateExceptionEvent(Connection connection, StateLogType type, int stateId, int code, Throwable throwable) {
        if (testId == 0) return;
        EventLog eventLog = new EventLog(connection.getUuid(), stateId, getElapsedTime());
        eventLog.setStateLog(new EventLog.StateLog(type, code));
        eventLog.setExceptionLog(new EventLog.ExceptionLog(throwable));
        addEvent(eventLog);
    }

    /**
     * elapsed is the caller's own duration for the packet, kept apart from the event timestamp
     * given by getElapsedTime.
     */
    public void addPacketEvent(Connection connection, PacketLogType packetLogType, Base.Header header, long elapsed) {
        if (testId == 0) return;
        EventLog eventLog = new EventLog(connection, getElapsedTime());
        eventLog.setPacketLog(new EventLog.PacketLog(packetLogType, header, elapsed));
        addEvent(eventLog);
    }

    public void addPacketExceptionEvent(Connection connection, PacketLogType packetLogType, Base.Header header, long elapsed, Throwable throwable) {
        if (testId == 0) return;
        EventLog eventLog = new EventLog(connection, getElapsedTime());
        eventLog.setPacketLog(new EventLog.PacketLog(packetLogType, header, elapsed));
        eventLog.setExceptionLog(new EventLog.ExceptionLog(throwable));
        addEvent(eventLog);
    }

    public void addTimeoutEvent(Connection connection, int serviceId, int subId, int msgId, int seq) {
        if (testId == 0) return;
        EventLog eventLog = new EventLog(connection, getElapsedTime());
        eventLog.setTimeoutLog(new EventLog.TimeoutLog(serviceId, subId, msgId, seq));
        addEvent(eventLog);
    }

    public void addConnectSuccessEvent(Connection connection, RemoteInfo remoteInfo) {
        if (testId == 0) return;
        EventLog eventLog = new EventLog(connection, getElapsedTime());
        eventLog.setConnectionLog(new EventLog.ConnectionLog(ConnectionLogType.ConnectSuccess, remoteInfo));
        addEvent(eventLog);
    }

    public void addConnectFailEvent(Connection connection, RemoteInfo remoteInfo, Throwable throwable) {
        if (testId == 0) return;
        EventLog eventLog = new EventLog(connection, getElapsedTime());
        eventLog.setConnectionLog(new EventLog.ConnectionLog(ConnectionLogType.ConnectFail, remoteInfo));
        eventLog.setExceptionLog(new EventLog.ExceptionLog(throwable));
        addEvent(eventLog);
    }

    public void addConnectionExceptionEvent(Connection connection, Throwable throwable) {
        if (testId == 0) return;
        EventLog eventLog = new EventLog(connection, getElapsedTime());
        // A socket exception has no remote endpoint, so the connection log gets null remote info.
        eventLog.setConnectionLog(new EventLog.ConnectionLog(ConnectionLogType.SocketException, null));
        eventLog.setExceptionLog(new EventLog.ExceptionLog(throwable));
        addEvent(eventLog);
    }

    public void addDisconnectEvent(Connection connection, ConnectionLogType connectionLogType) {
        if (testId == 0) return;

        // Only the four disconnect kinds are allowed here; any other type throws. The check runs
        // after the testId guard, so nothing is checked while recording is off.
        if (connectionLogType != ConnectionLogType.DisconnectSocket &&
            connectionLogType != ConnectionLogType.DisconnectError &&
            connectionLogType != ConnectionLogType.DisconnectForceClose &&
            connectionLogType != ConnectionLogType.DisconnectClose) {
            throw new HammerRuntimeException("Invalid connectionType. connectionType should be one of " +
                    "DisconnectSocket, DisconnectError, DisconnectForceClose and DisconnectClose.");
        }

        EventLog eventLog = new EventLog(connection, getElapsedTime());
        eventLog.setConnectionLog(new EventLog.ConnectionLog(connectionLogType, null));
        addEvent(eventLog);
    }

    public void addTimerEvent(Connection connection, TimerLogType timerLogType, long delay) {
        if (testId == 0) return;
        EventLog eventLog = new EventLog(connection, getElapsedTime());
        eventLog.setTimerLog(new EventLog.TimerLog(timerLogType, delay));
        addEvent(eventLog);
    }

    public void addCustomEvent(Connection connection, String message, int code, byte[] data) {
        if (testId == 0) return;
        EventLog eventLog = new EventLog(connection, getElapsedTime());
        eventLog.setCustomLog(new EventLog.CustomLog(message, code, data));
        addEvent(eventLog);
    }

    /**
     * Builds the StartLog, which stamps the current time, and copies its start time and counts;
     * actorCount is later used for the per-actor average in postLogs.
     */
    public void initStart(int testId, Tester tester, ScenarioMachine<?> scenarioMachine) {
        this.testId = testId;
        startLog = new StartLog(testId, tester, scenarioMachine);
        startTime = startLog.getStartTime();
        actorCount = startLog.getActorCount();
        scenarioLoopCount = startLog.getScenarioLoopCount();
    }

    /**
     * The difference is cast to int, so it stays correct only for about 24.8 days (2^31 ms) after
     * startTime.
     */
    private int getElapsedTime() {
        return (int)(System.currentTimeMillis() - startTime);
    }

    /**
     * Replaces any end log not yet sent; the next toMsg sends it.
     */
    public void setEndLog(EndLogType type) {
        this.endLog = new EndLog(type);
    }

    /**
     * Stamps the elapsed time at which recording began; it is sent once in the next batch.
     */
    public void setRecordStart() {
        this.recordStartLog = new RecordStartLog(getElapsedTime());
    }

    /**
     * Each call consumes what is pending, so a second call returns only the events queued since
     * the first. An event added while the drain runs lands in this batch or the next.
     */
    public Log.Logs toMsg() {
        Log.Logs.Builder builder = Log.Logs.newBuilder();
        builder.setTestId(testId);

        if (startLog != null) {
            builder.setStartLog(startLog.toMsg());
            startLog = null;
        }

        // Polls until the queue reports empty, taking events in the order they were queued.
        for (EventLog eventLog; (eventLog = eventLogs.poll()) != null; ) {
            builder.addEventLog(eventLog.toMsg());
        }

        if (endLog != null) {
            builder.setEndLog(endLog.toMsg());
            endLog = null;
        }

        if (recordStartLog != null) {
            builder.setRecordStartLog(recordStartLog.toMsg());
            recordStartLog = null;
        }

        return builder.build();
    }

    /**
     * size holds the uncompressed length when bytes are LZ4 output, and -1 when bytes are the raw
     * serialized message. Example: 300,000 bytes that compress to 60,000 give size 300000 with
     * 60,000 bytes.
     */
    public Log.CompressedLogs toCompressedMsg(Log.Logs logs) {
        byte[] src = logs.toByteArray();
        // compress writes into the shared compBuffer field, so its bytes are copied out at once,
        // before any later compress call overwrites them.
        int compressedSize = compress(src);
        Log.CompressedLogs.Builder compressedLogsBuilder = Log.CompressedLogs.newBuilder();
        if (compressedSize < 0) {
            logger.warn("compress fail - srcSize : {}, compressedSize : {}", src.length, compressedSize);
            compressedLogsBuilder.setSize(-1);
            compressedLogsBuilder.setBytes(ByteString.copyFrom(src, 0, src.length));
        } else {
            compressedLogsBuilder.setSize(src.length);
            compressedLogsBuilder.setBytes(ByteString.copyFrom(compBuffer, 0, compressedSize));
        }
        return compressedLogsBuilder.build();
    }

    public void startPostLog(RemoteInfo loggingServer) {
        Objects.requireNonNull(loggingServer);
        this.loggingServer = loggingServer;
        logger.info("startPostLog - ip {}, port : {}", this.loggingServer.ip, this.loggingServer.port);
        request = new RestRequest();
        request.setPath(String.format("http://%s:%d/hammerLogging", this.loggingServer.ip, this.loggingServer.port));
        request.setContentType(RestRequest.ContentType.APPLICATION_OCTETSTREAM);
        isPostLogEnabled = true;
        postThread = new Thread(() -> {
            logger.info("post thread started");
            long prev = System.currentTimeMillis();
            // The first post goes out right away, so the start log is sent before the first
            // one-second wait.
            postLogs();
            while (isPostLogEnabled) {
                try {
                    long curr = System.currentTimeMillis();
                    long elapsedTime = curr - prev;
                    // prev moves to the last whole-second mark so posts do not drift. Example:
                    // 1,250 ms elapsed gives prev = curr - 250, so the next post comes 750 ms
                    // later.
                    if (elapsedTime >= 1000) {
                        prev = curr - (elapsedTime % 1000);
                        postLogs();
                    }

                    try {
                        // A 1 ms sleep keeps the loop from spinning while it checks the flag and
                        // the clock. An interrupt is only logged, and the loop goes on.
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        logger.error("Thread.sleep in PostLog throws exception.", e);
                    }
                } catch (Exception e) {
                    logger.error("PostLog throws exception", e);
                }
            }

            // After the flag is cleared, one last post sends the end log and any events still
            // queued.
            postLogs();
            logger.info("post thread finished");
        });

        postThread.start();
    }

    /**
     * Must follow startPostLog; postThread is null before it. The end log is set before the flag
     * is cleared so that the final post includes it.
     */
    public void stopPostLog(EndLogType type) {
        logger.info("stopPostLog");
        setEndLog(type);
        isPostLogEnabled = false;
        try {
            // Blocks until the post thread has sent its final batch and ended.
            postThread.join();
        } catch (InterruptedException e) {
            logger.error("stopPostLog Error", e);
        }
    }

    /**
     * The compression buffer starts at 1 MiB (1,048,576 bytes), and its cap is 16 times that, 16
     * MiB.
     */
    private int bufferSize = 1 << 20;
    private final int maxBufferSize = bufferSize<<4;
    private byte[] compBuffer = new byte[bufferSize];

    /**
     * Doubles bufferSize until the source fits or the cap is reached, and reallocates once; the
     * buffer never shrinks. Example: a 3 MB source goes 2 MiB, then 4 MiB, and gets a 4 MiB
     * buffer. A 20 MB source stops at the 16 MiB cap.
     */
    private void checkBufferSize(byte[] src) {
        while (src.length > bufferSize) {
            bufferSize<<=1;
            if (src.length <= bufferSize) {
                compBuffer = new byte[bufferSize];
                return;
            }

            if (bufferSize >= maxBufferSize) {
                bufferSize = maxBufferSize;
                compBuffer = new byte[bufferSize];
                return;
            }
        }
    }

    /**
     * Returns the compressed length, or -1 for null or empty input or when LZ4 throws;
     * toCompressedMsg treats -1 as a signal to send the bytes raw.
     */
    private int compress(byte[] src) {
        if (src == null || src.length <= 0) return -1;
        checkBufferSize(src);
        LZ4Factory factory = LZ4Factory.fastestInstance();
        LZ4Compressor compressor = factory.fastCompressor();
        try {
            return compressor.compress(src, 0, src.length, compBuffer, 0);
        } catch (LZ4Exception e) {
            return -1; // larger than compBuffer once compressed: toCompressedMsg sends it uncompressed
        }
    }

    /**
     * Runs on the post thread. It drains the pending logs, compresses them, posts them and logs
     * sizes and timings. A failed POST is only logged, and the drained batch is not queued again.
     */
    void postLogs() {
        long begin = System.currentTimeMillis();
        Log.Logs logs = toMsg();
        Log.CompressedLogs compressedLogs = toCompressedMsg(logs);
        byte[] compressed = compressedLogs.toByteArray();

        long curr = System.currentTimeMillis();
        // timeToBytes covers building, serializing and compressing the batch; timeToPost stays 0
        // when POST throws.
        long timeToBytes = curr - begin;
        begin = curr;
        long timeToPost = 0;

        // The rate is the compressed size as a percentage of the original, for example 60,000 of
        // 300,000 gives 20%. It stays 100 when size is -1, meaning raw bytes were sent.
        float rate = 100.0f;
        if (compressedLogs.getSize() > 0) {
            rate = compressedLogs.getBytes().size()*100.0f / compressedLogs.getSize();
        }

        request.setContent(compressed, 0, compressed.length);
        try {
            request.POST();
            curr = System.currentTimeMillis();
            timeToPost = curr - begin;
        } catch (IOException e) {
            logger.error("postLogs throws exception : ", e);
        }

        // The count is events plus the start and end logs; the record-start log is not counted.
        int logCount = logs.getEventLogCount();

        if (logs.hasStartLog()) {
            logCount++;
        }

        if (logs.hasEndLog()) {
            logCount++;
        }

        // Sizes use integer division by 1024, so a batch under 1 KB shows 0. avgLogSize divides
        // the uncompressed serialized size by logCount.
        logger.info("postLogs - testId : {}, logCount : {}, logSize : {} kb({} KB, {}%), avgLogSize : {} bytes, avgLogCountPerActor : {}, timeToBytes : {} ms, timeToPost : {} ms",
                logs.getTestId(),
                logCount,
                compressedLogs.getBytes().size() / 1024,
                compressedLogs.getSize() / 1024,
                rate,
                logCount > 0 ? logs.getSerializedSize() / logCount : 0,
                actorCount > 0 ? logCount / actorCount : 0,
                timeToBytes,
                timeToPost);
    }
}
