/*
 * Records one test event for an actor and scenario state index, with an elapsed time and a raw
 * integer type, plus optional detail objects for state, connection, packet, timer, custom data,
 * exceptions and timeouts. The code serializes the event in two ways: toJson() uses the shared
 * Gson instance over the fields, and toMsg() builds a protobuf Log.EventLog. toMsg() copies each
 * non-null detail into its own sub-message and skips any that are null. Enum-typed detail fields
 * are written as their getValue() numbers.
 */
package com.nhn.gameanvilcore.gamehammer.log;

import com.google.protobuf.ByteString;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvilcore.gamehammer.log.type.ConnectionLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.PacketLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.StateLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.TimerLogType;
import com.nhn.gameanvilcore.gamehammer.tool.Gson;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Log;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventLog {

    private static final Logger logger = LoggerFactory.getLogger(EventLog.class);

    /**
     * State detail: the type is written through getValue() and code is copied unchanged by
     * stateLogToMsg().
     */
    static class StateLog {

        private StateLogType type;
        private int code;

        StateLog(StateLogType type, int code) {
            this.type = type;
            this.code = code;
        }

        StateLogType getType() {
            return type;
        }

        void setType(StateLogType type) {
            this.type = type;
        }

        int getCode() {
            return code;
        }

        void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Connection detail; remoteInfo may be null, and then connectionLogToMsg() writes only the
     * type.
     */
    static class ConnectionLog {

        private ConnectionLogType type;
        private RemoteInfo remoteInfo;

        ConnectionLog(ConnectionLogType type, RemoteInfo remoteInfo) {
            setType(type);
            setRemoteInfo(remoteInfo);
        }

        ConnectionLogType getType() {
            return type;
        }

        void setType(ConnectionLogType type) {
            this.type = type;
        }

        RemoteInfo getRemoteInfo() {
            return remoteInfo;
        }

        void setRemoteInfo(RemoteInfo remoteInfo) {
            this.remoteInfo = remoteInfo;
        }
    }

    static class PacketLog {

        private PacketLogType type;
        private int errorCode;
        private int serviceId;
        private int subId;
        private int msgId;
        private int seq;
        private long elapsed;
        private int size;

        /**
         * Every field except elapsed comes from the header. errorCode holds the enum's number, and
         * size is the serialized size of the header message only, not of any body.
         */
        PacketLog(PacketLogType type, Base.Header header, long elapsed) {
            setType(type);
            setErrorCode(header.getErrorCode().getNumber());
            setServiceId(header.getServiceId());
            setSubId(header.getSubId());
            setMsgId(header.getMsgId());
            setSeq(header.getSeq());
            setElapsed(elapsed);
            setSize(header.getSerializedSize());
        }

        PacketLogType getType() {
            return type;
        }

        void setType(PacketLogType type) {
            this.type = type;
        }

        int getErrorCode() {
            return errorCode;
        }

        void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        int getServiceId() {
            return serviceId;
        }

        void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        int getSubId() {
            return subId;
        }

        void setSubId(int subId) {
            this.subId = subId;
        }

        int getMsgId() {
            return msgId;
        }

        void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        int getSeq() {
            return seq;
        }

        void setSeq(int seq) {
            this.seq = seq;
        }

        void setElapsed(long elapsed) {
            this.elapsed = elapsed;
        }

        long getElapsed() {
            return elapsed;
        }

        int getSize() {
            return size;
        }

        void setSize(int size) {
            this.size = size;
        }
    }

    /**
     * Timer detail with no setters, so its type and delay are fixed at construction.
     */
    static class TimerLog {

        private TimerLogType type;
        private long delay;

        TimerLog(TimerLogType type, long delay) {
            this.type = type;
            this.delay = delay;
        }

        TimerLogType getType() {
            return type;
        }

        long getDelay() {
            return delay;
        }
    }

    /**
     * Custom detail; data is held by reference and copied into a ByteString only when toMsg()
     * runs, so changes made to the array before then appear in the message.
     */
    static class CustomLog {

        private String message;
        private int code;
        private byte[] data;

        CustomLog(String message, int code, byte[] data) {
            this.message = message;
            this.code = code;
            this.data = data;
        }

        String getMessage() {
            return message;
        }

        int getCode() {
            return code;
        }

        byte[] getData() {
            return data;
        }
    }

    static class ExceptionLog {

        /**
         * Copies the four fields of java.lang.StackTraceElement into plain fields for both
         * serializers. fileName can be null and lineNumber negative when the JVM has no source
         * information.
         */
        static class StackTraceElement {

            private String className;
            private String methodName;
            private String fileName;
            private int lineNumber;

            StackTraceElement(java.lang.StackTraceElement element) {
                this.className = element.getClassName();
                this.methodName = element.getMethodName();
                this.fileName = element.getFileName();
                this.lineNumber = element.getLineNumber();
            }

            String getClassName() {
                return className;
            }

            String getMethodName() {
                return methodName;
            }

            String getFileName() {
                return fileName;
            }

            int getLineNumber() {
                return lineNumber;
            }
        }

        private String exceptionName;
        private String message;
        private StackTraceElement[] stackTrace;

        /**
         * Stores the simple class name without its package; the message can be null, and
         * exceptionLogToMsg() turns null into an empty string.
         */
        ExceptionLog(Throwable throwable) {
            setExceptionName(throwable.getClass().getSimpleName());
            setMessage(throwable.getMessage());
            setCallStack(throwable.getStackTrace());
        }

        String getExceptionName() {
            return exceptionName;
        }

        void setExceptionName(String exceptionName) {
            this.exceptionName = exceptionName;
        }

        String getMessage() {
            return message;
        }

        void setMessage(String message) {
            this.message = message;
        }

        StackTraceElement[] getStackTrace() {
            return stackTrace;
        }

        /**
         * A null array leaves stackTrace unset; otherwise each frame is copied in order, index 0
         * being the innermost call.
         */
        void setCallStack(java.lang.StackTraceElement[] stackTrace) {
            if(stackTrace == null) {
                return;
            }

            this.stackTrace = new StackTraceElement[stackTrace.length];
            for(int i=0 ; i< stackTrace.length ; i++) {
                this.stackTrace[i] = new StackTraceElement(stackTrace[i]);
            }

        }
    }

    static class TimeoutLog {

        private int serviceId;
        private int subId;
        private int msgId;
        private int seq;

        TimeoutLog(int serviceId, int subId, int msgId, int seq) {
            this.serviceId = serviceId;
            this.subId = subId;
            this.msgId = msgId;
            this.seq = seq;
        }

        int getServiceId() {
            return serviceId;
        }

        int getSubId() {
            return subId;
        }

        int getMsgId() {
            return msgId;
        }

        int getSeq() {
            return seq;
        }
    }

    /**
     * Filled from the connection's uuid by the Connection constructor, or passed directly to the
     * other constructor.
     */
    private int actorId;
    private int stateIndex;
    /**
     * Stored as an int, while getTimeElapsed() widens it to long.
     */
    private int timeElapsed;
    /**
     * A raw number with no enum behind it, set only through setType() and copied unchanged into
     * the message.
     */
    private int type;

    private StateLog stateLog;
    private ConnectionLog connectionLog;
    private PacketLog packetLog;
    private TimerLog timerLog;
    private CustomLog customLog;
    private ExceptionLog exceptionLog;
    private TimeoutLog timeoutLog;

    /**
     * Reads the scenario actor's current state index at construction time, so a later state change
     * does not alter this event.
     */
    EventLog(Connection connection, int timeElapsed) {
        this(connection.getUuid(), connection.getScenarioActor().getCurrentStateIndex(), timeElapsed);
    }

    EventLog(int actorId, int stateIndex, int timeElapsed) {
        setActorId(actorId);
        setStateIndex(stateIndex);
        setTimeElapsed(timeElapsed);
    }

    int getActorId() {
        return actorId;
    }

    void setActorId(int actorId) {
        this.actorId = actorId;
    }

    int getStateIndex() {
        return stateIndex;
    }

    void setStateIndex(int stateIndex) {
        this.stateIndex = stateIndex;
    }

    long getTimeElapsed() {
        return timeElapsed;
    }

    void setTimeElapsed(int timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    StateLog getStateLog() {
        return stateLog;
    }

    void setStateLog(StateLog stateLog) {
        this.stateLog = stateLog;
    }

    ConnectionLog getConnectionLog() {
        return connectionLog;
    }

    void setConnectionLog(ConnectionLog connectionLog) {
        this.connectionLog = connectionLog;
    }

    PacketLog getPacketLog() {
        return packetLog;
    }

    void setPacketLog(PacketLog packetLog) {
        this.packetLog = packetLog;
    }

    public TimerLog getTimerLog() {
        return timerLog;
    }

    public void setTimerLog(TimerLog timerLog) {
        this.timerLog = timerLog;
    }

    CustomLog getCustomLog() {
        return customLog;
    }

    void setCustomLog(CustomLog customLog) {
        this.customLog = customLog;
    }

    ExceptionLog getExceptionLog() {
        return exceptionLog;
    }

    void setExceptionLog(ExceptionLog exceptionLog) {
        this.exceptionLog = exceptionLog;
    }

    TimeoutLog getTimeoutLog() {
        return timeoutLog;
    }

    void setTimeoutLog(TimeoutLog timeoutLog) {
        this.timeoutLog = timeoutLog;
    }

    /**
     * Serializes the fields through the shared Gson instance, nested detail objects included.
     */
    String toJson() {
        return Gson.getInstance().toJson(this);
    }

    /**
     * Each helper writes a different sub-message and does nothing when its detail is null, so the
     * order of the calls does not change the result.
     */
    Log.EventLog toMsg() {
        Log.EventLog.Builder eventLogBuilder = Log.EventLog.newBuilder();
        eventLogBuilder.setActorId(actorId);
        eventLogBuilder.setStateIndex(stateIndex);
        eventLogBuilder.setTimeElapsed(timeElapsed);
        eventLogBuilder.setType(type);

        stateLogToMsg(eventLogBuilder);
        connectionLogToMsg(eventLogBuilder);
        packetLogToMsg(eventLogBuilder);
        timerLogToMsg(eventLogBuilder);
        customLogToMsg(eventLogBuilder);
        exceptionLogToMsg(eventLogBuilder);
        timeoutLogToMsg(eventLogBuilder);

        return eventLogBuilder.build();
    }

    /**
     * The message and file name go through Objects.toString with "" because generated protobuf
     * string setters reject null. Repeated getExceptionLogBuilder() calls return the same nested
     * builder, so the frames accumulate in one exception log, in stack order.
     */
    private void exceptionLogToMsg(Log.EventLog.Builder eventLogBuilder) {
        if (exceptionLog != null) {
            eventLogBuilder.getExceptionLogBuilder().setExceptionName(exceptionLog.getExceptionName());
            eventLogBuilder.getExceptionLogBuilder().setMessage(Objects.toString(exceptionLog.getMessage(), ""));

            for(ExceptionLog.StackTraceElement element : exceptionLog.getStackTrace()) {
                Log.StackTraceElement.Builder stackTraceElement = Log.StackTraceElement.newBuilder();
                stackTraceElement.setDeclaringClass(element.getClassName());
                stackTraceElement.setFileName(Objects.toString(element.getFileName(), ""));
                stackTraceElement.setMethodName(element.getMethodName());
                stackTraceElement.setLineNumber(element.getLineNumber());

                eventLogBuilder.getExceptionLogBuilder().addStackTrace(stackTraceElement);
            }
        }
    }

    /**
     * message is passed without a null default, unlike the exception message; data is set only
     * when present, so a null array leaves the field unset.
     */
    private void customLogToMsg(Log.EventLog.Builder eventLogBuilder) {
        if (customLog != null) {
            eventLogBuilder.getCustomLogBuilder().setMessage(customLog.getMessage());
            eventLogBuilder.getCustomLogBuilder().setCode(customLog.getCode());

            if(customLog.getData() != null) {
                eventLogBuilder.getCustomLogBuilder().setData(ByteString.copyFrom(customLog.getData()));
            }
        }
    }

    /**
     * Writes the timer type as its getValue() number and copies the delay unchanged.
     */
    private void timerLogToMsg(Log.EventLog.Builder eventLogBuilder) {
        if (timerLog != null) {
            eventLogBuilder.getTimerLogBuilder().setType(timerLog.getType().getValue());
            eventLogBuilder.getTimerLogBuilder().setDelay(timerLog.getDelay());
        }
    }

    /**
     * All eight packet fields are copied one to one, with the type written through getValue().
     */
    private void packetLogToMsg(Log.EventLog.Builder eventLogBuilder) {
        if (packetLog != null) {
            eventLogBuilder.getPacketLogBuilder().setType(packetLog.getType().getValue());
            eventLogBuilder.getPacketLogBuilder().setErrorCode(packetLog.getErrorCode());
            eventLogBuilder.getPacketLogBuilder().setServiceId(packetLog.getServiceId());
            eventLogBuilder.getPacketLogBuilder().setSubId(packetLog.getSubId());
            eventLogBuilder.getPacketLogBuilder().setMsgId(packetLog.getMsgId());
            eventLogBuilder.getPacketLogBuilder().setSeq(packetLog.getSeq());
            eventLogBuilder.getPacketLogBuilder().setElapsed(packetLog.getElapsed());
            eventLogBuilder.getPacketLogBuilder().setSize(packetLog.getSize());
        }
    }

    /**
     * ip and port are read as public fields of RemoteInfo, and the nested remote info is written
     * only when it exists.
     */
    private void connectionLogToMsg(Log.EventLog.Builder eventLogBuilder) {
        if (connectionLog != null) {
            eventLogBuilder.getConnectionLogBuilder().setType(connectionLog.getType().getValue());

            if (connectionLog.getRemoteInfo() != null) {
                eventLogBuilder.getConnectionLogBuilder().getRemoteInfoBuilder().setIp(connectionLog.getRemoteInfo().ip);
                eventLogBuilder.getConnectionLogBuilder().getRemoteInfoBuilder().setPort(connectionLog.getRemoteInfo().port);
            }
        }
    }

    /**
     * Writes the state type's numeric value and the integer code.
     */
    private void stateLogToMsg(Log.EventLog.Builder eventLogBuilder) {
        if (stateLog != null) {
            eventLogBuilder.getStateLogBuilder().setType(stateLog.getType().getValue());
            eventLogBuilder.getStateLogBuilder().setCode(stateLog.getCode());
        }
    }

    /**
     * The four identifiers are copied unchanged into the timeout sub-message.
     */
    private void timeoutLogToMsg(Log.EventLog.Builder eventLogBuilder) {
        if (timeoutLog != null) {
            eventLogBuilder.getTimeoutLogBuilder().setServiceId(timeoutLog.getServiceId());
            eventLogBuilder.getTimeoutLogBuilder().setSubId(timeoutLog.getSubId());
            eventLogBuilder.getTimeoutLogBuilder().setMsgId(timeoutLog.getMsgId());
            eventLogBuilder.getTimeoutLogBuilder().setSeq(timeoutLog.getSeq());
        }
    }
}
