/*
 * Matches each outgoing request, keyed by its sequence number, to the listener that should receive
 * the reply, and reports timeouts and elapsed time. put() builds a Response through a factory
 * chosen once from the connection config, and response() removes and answers it when a reply
 * arrives. The plain Response detects an expired deadline only when a reply or a null result is
 * handed in. ResponseWithTimeout arms a connection timer so a timeout can fire with no reply at
 * all. clear() closes every pending entry so its timer is cancelled before the map is emptied.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.Timer;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvilcore.gamehammer.socket.TcpSocket.ResponseListener;
import com.nhn.gameanvilcore.gamehammer.tester.Statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseHandler {

    private static final Logger logger = LoggerFactory.getLogger(ResponseHandler.class);

    private Connection connection;
    /**
     * Set once in the constructor, so every Response built by this handler uses the same timeout
     * strategy for its whole life.
     */
    private final BiFunction<ResponseListener, Long, Response> respondCallbackMaker;

    public ResponseHandler(Connection connection) {
        this.connection = connection;

        // The config is read only here, so a later change to the timeout setting has no effect on
        // an existing handler.
        if(connection.getConfig().isTimeoutCallbackEnabled()) {
            respondCallbackMaker = this::makeRespondCallbackWithTimeout;
        } else {
            respondCallbackMaker = this::makeRespondCallbackWithoutTimeout;
        }
    }

    /**
     * Both factories take the timeout already converted by put(), so callers of put() never choose
     * the Response subtype themselves.
     */
    public Response makeRespondCallback(ResponseListener responseListener, long timeout) {
        return respondCallbackMaker.apply(responseListener, timeout);
    }

    private Response makeRespondCallbackWithTimeout(ResponseListener responseListener, long timeout) {
        return new ResponseWithTimeout(responseListener, timeout);
    }

    private Response makeRespondCallbackWithoutTimeout(ResponseListener responseListener, long timeout) {
        return new Response(responseListener, timeout);
    }

    /**
     * Deadline-only response: targetTime is fixed at creation, and expiry is judged lazily inside
     * respond(), with no timer. The connection clock is read through getCurrTime() for both the
     * start and the check.
     */
    private class Response {

        protected final int seq;
        protected final ResponseListener responseListener;
        protected boolean isTimeout;
        protected long targetTime;
        protected long timeout;

        public boolean isTimeout() {
            return isTimeout;
        }

        private Response(ResponseListener responseListener, long timeout) {
            this.responseListener = responseListener;
            // The start time is recovered later as targetTime - timeout; for example, created at
            // 1000 with timeout 500 gives targetTime 1500 and start 1000.
            this.targetTime = connection.getCurrTime() + timeout;
            this.timeout = timeout;
            // Taken from the same internal packet seq that put() uses as the map key, so the value
            // logged on timeout matches the key that was looked up.
            this.seq = responseListener.getInternalPacket().getSeq();
        }

        public long respond(PacketResult packetResult) {

            // The comparison is strict, so a reply exactly at targetTime is on time. With
            // targetTime 1500, a reply at 1500 passes and one at 1501 is flagged. A late reply is
            // still delivered further down after the timeout is recorded.
            if(connection.getCurrTime() > targetTime) {
                isTimeout = true;
                Statistics.getInstance().timeout(responseListener.getInternalPacket().getName());

                connection.addTimeoutEvent(
                        responseListener.getInternalPacket().getHeader().getServiceId(),
                        responseListener.getInternalPacket().getHeader().getSubId(),
                        responseListener.getInternalPacket().getHeader().getMsgId(),
                        responseListener.getInternalPacket().getHeader().getSeq()
                );
                com.nhn.gameanvilcore.gamehammer.statistics.Statistics.addPacketTimeoutEvent(responseListener.getInternalPacket().getHeader().getMsgId());

                // The user is resolved from the reply's service and sub ids; when there is no
                // reply, or no user is found, the log shows 0 as userId.
                User user = packetResult != null ? connection.getUser(packetResult.getServiceId(), packetResult.getSubId()) : null;

                logger.warn("[Receive] timeout - uuid : {}, accountId : {}, userId : {}, lastReceive : {}({}), lastSend : {}({}), seq : {}, packet : {}",
                        connection.getUuid(),
                        connection.getAccountId(),
                        user != null ? user.getUserId() : 0,
                        connection.getLastReceivePacketName(),
                        connection.getCurrTime() - connection.getLastReceivePacketTime(),
                        connection.getLastSendPacketName(),
                        connection.getCurrTime() - connection.getLastSendPacketTime(),
                        seq,
                        packetResult != null ? connection.getProtocolIndexer().getMsgName(packetResult.getMsgId()) : responseListener.getInternalPacket().getName());
            }

            // The timeout bookkeeping above has already run, so a null result past its deadline is
            // still counted and logged before -1 is returned.
            if(packetResult == null) {
                return -1;
            }

            responseListener.response(packetResult);
            // This is the time since creation, not since the deadline; with start 1000 and a reply
            // at 1700, it returns 700 even though the deadline at 1500 was missed.
            return connection.getCurrTime() - (targetTime - timeout);
        }

        /**
         * Nothing to release, because this variant never registers a timer.
         */
        void close() {

        }
    }

    /**
     * Timer-backed response: a connection timer calls onTimeout() when the delay passes. respond()
     * and close() cancel the timer, and isRespond keeps a reply and a timeout from both taking
     * effect.
     */
    private class ResponseWithTimeout extends Response {

            private Timer timer;
            private boolean isRespond;

            private ResponseWithTimeout(ResponseListener responseListener, long timeout) {
                super(responseListener, timeout);
                // The timer is armed in the constructor, so the countdown starts as soon as put()
                // stores the entry.
                timer = connection.setTimer(this::onTimeout, timeout);
            }

            @Override
            public long respond(PacketResult packetResult) {
                long elapsed = 0;

                // timer is null once onTimeout() has run, so a reply arriving after the timeout
                // skips this block and returns elapsed as 0.
                if (timer != null) {
                    // targetTime - delay gives the time the timer was armed; armed at 2000 with
                    // delay 300 gives targetTime 2300, and a reply at 2120 yields 120.
                    elapsed = connection.getCurrTime() - (timer.getTargetTime() - timer.getDelay());
                    connection.removeTimer(timer);
                    timer = null;
                }

                if(packetResult == null) {
                    return -1;
                }
                // Set only for a real reply, so a null result cancels the timer without marking
                // the request answered.
                isRespond = true;
                responseListener.response(packetResult);
                return elapsed;
            }

            /**
             * Clears timer first, so a later respond() or close() does not try to remove a timer
             * that has already fired. The return value is always null.
             */
            String onTimeout() {
                timer = null;

                // Covers a reply that was delivered before this callback ran.
                if (isRespond) {
                    return null;
                }

                isTimeout = true;
                Statistics.getInstance().timeout(responseListener.getInternalPacket().getName());

                connection.addTimeoutEvent(
                        responseListener.getInternalPacket().getHeader().getServiceId(),
                        responseListener.getInternalPacket().getHeader().getSubId(),
                        responseListener.getInternalPacket().getHeader().getMsgId(),
                        responseListener.getInternalPacket().getHeader().getSeq()
                );
                com.nhn.gameanvilcore.gamehammer.statistics.Statistics.addPacketTimeoutEvent(responseListener.getInternalPacket().getHeader().getMsgId());

                // The entry stays in respondCallbackMap after this, so a reply that arrives later
                // with the same seq is still matched by response().
                responseListener.onTimeout();
                return null;
            }

            /**
             * Cancels a timer that is still pending so it cannot fire for a request the handler no
             * longer tracks.
             */
            @Override
            void close() {
                if (timer != null) {
                    connection.removeTimer(timer);
                    timer = null;
                }
            }
        }

        /**
         * Keyed by request seq; a HashMap, so it holds at most one pending entry per seq.
         */
        private Map<Integer, Response> respondCallbackMap = new HashMap<>();

        public void put(ResponseListener responseListener, int timeout, TimeUnit timeUnit) {
            // The timeout is converted to milliseconds, e.g. 3 with TimeUnit.SECONDS becomes 3000.
            // A later put with the same seq replaces the earlier entry.
            respondCallbackMap.put(responseListener.getInternalPacket().getSeq(), makeRespondCallback(responseListener, timeUnit.toMillis(timeout)));
        }

        public long response(int seq, PacketResult packetResult) {
            // Removing before answering means each seq is answered at most once, and the map does
            // not keep answered requests.
            Response respondCallback = respondCallbackMap.remove(seq);

            if (respondCallback != null) {
                return respondCallback.respond(packetResult);
            }

            // An unmatched positive seq returns -1, the same value as a null result; a seq of 0 or
            // below returns 0.
            return (seq > 0) ? -1 : 0;
        }

        /**
         * Closing before clearing cancels every pending timer so no onTimeout() fires for a
         * dropped entry.
         */
        public void clear() {
            for (Response callback : respondCallbackMap.values()) {
                callback.close();
            }
            respondCallbackMap.clear();
        }
}
