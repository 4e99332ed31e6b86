/*
 * Drives one TCP connection of a load-testing Connection as a Netty inbound handler: it opens the
 * socket, reports the connect outcome, sends packets and registers requests for their replies,
 * passes received packets on, and records why the socket closed. Outgoing data goes through
 * makePacket, which assigns a sequence number only to requests and may compress the packet, then
 * into writeAndFlush. For requests, a ResponseListener is registered in the connection's response
 * handler with a timeout before the write. Incoming packets arrive already decoded in channelRead
 * and are handed to the connection. The channel context is set in channelActive and cleared in
 * close. While it is null, writes, timer events, scheduled tasks and close do nothing beyond a
 * warning or an early return.
 */
package com.nhn.gameanvilcore.gamehammer.socket;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.exception.HammerException;
import com.nhn.gameanvil.gamehammer.exception.HammerRuntimeException;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.Timer;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultConnect;
import com.nhn.gameanvilcore.gamehammer.handler.CallbackHandler;
import com.nhn.gameanvilcore.gamehammer.log.type.ConnectionLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.PacketLogType;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultConnectImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultDisconnectImpl;
import com.nhn.gameanvilcore.gamehammer.statistics.Statistics;
import com.nhn.gameanvilcore.gamehammer.tester.Agent;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.gamehammer.tester.PacketCodec;
import com.nhn.gameanvilcore.protocol.Base;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ConnectTimeoutException;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The instance is handed to the bootstrap builder in connect along with a PacketCodec, and the
 * channel callbacks below are the Netty events for that connection.
 */
public class TcpSocket extends ChannelInboundHandlerAdapter {
    /**
     * A request waiting for its reply. It is registered in the connection's response handler with
     * the configured request timeout. The two implementations below deliver the result either to a
     * user callback or to a CompletableFuture.
     */
    public interface ResponseListener {
        InternalPacket getInternalPacket();
        void response(PacketResult packetResult);
        void onTimeout();
    }
    /**
     * Set by close and read by channelInactive to choose which disconnect event and statistic to
     * record. SOCKET_DISCONNECT is the default, so a channel that goes inactive without a local
     * close call is counted as a socket disconnect.
     */
    public enum CloseType {
        SOCKET_DISCONNECT,
        SOCKET_ERROR,
        FORCE_CLOSE,
        CLOSE,;
    }

    private static final Logger logger = LoggerFactory.getLogger(TcpSocket.class);
    /**
     * Upper bound of request sequence numbers, so requests use the range 1 to 16383.
     */
    private static final int MaxPacketSeq = 16383;

    // Request sequence numbers wrap back to 1; 0 marks a plain send
    private int nextSeq() {
        // Example: after 16383 has been issued, the increment gives 16384, which is above the
        // limit, so the next request gets 1 again.
        ++this.packetSeq;
        if (this.packetSeq > MaxPacketSeq) {
            this.packetSeq = 1;
        }
        return this.packetSeq;
    }

    /**
     * Owning connection, through which all configuration, events, statistics, the protocol indexer
     * and the response handler are reached.
     */
    private final Connection connection;
    public TcpSocket(Connection connection){
        this.connection = connection;
    }

    /**
     * Last sequence number issued. It starts at 0, so the first request after construction carries
     * 1.
     */
    private int packetSeq = 0;
    private Bootstrap bootstrap;

    /**
     * Runs the user's connect callback, passing the connection's scenario actor to it.
     */
    private CallbackHandler connectCallbackHandler = new CallbackHandler("Connect");
    /**
     * Non-null only while a connect attempt is pending. channelActive and exceptionCaught both
     * clear it, so the user's callback runs once and later errors are treated as errors on an open
     * connection.
     */
    private Consumer<ResultConnect> callbackConnect;
    /**
     * Set when the channel becomes active and nulled by close. A null value makes writes drop with
     * a warning and makes fireEvent, run and close do nothing.
     */
    private ChannelHandlerContext channelHandlerContext;

    private RemoteInfo remoteInfo;
    /**
     * Error kept from exceptionCaught until channelInactive puts it into the SOCKET_ERROR
     * disconnect result; it is cleared there.
     */
    Throwable socketError;

    /**
     * A new bootstrap is built on every call, using the timeout and the TCP no-delay setting from
     * the connection's config. The callback and remote info are stored before connecting so
     * channelActive or exceptionCaught can find them. The outcome reaches the caller through the
     * callback; the returned future is only Netty's connect future.
     */
    public ChannelFuture connect(RemoteInfo remoteInfo, long timeoutMillis, Consumer<ResultConnect> callback) {
        bootstrap = Helper.getGenerateBootstrap(remoteInfo, timeoutMillis, connection.getConfig().isTcpNoDelay(), new PacketCodec(connection), this);
        callbackConnect = callback;
        this.remoteInfo = remoteInfo;
        return bootstrap.connect();
    }

    /**
     * The context is stored first, so the connect callback can already send. The callback field is
     * taken and cleared before it is invoked, so an exception after this point goes down the
     * established-connection branch of exceptionCaught.
     */
    public void channelActive(io.netty.channel.ChannelHandlerContext ctx) {
        this.channelHandlerContext = ctx;

        Consumer<ResultConnect> callback = callbackConnect;
        callbackConnect = null;

        connectCallbackHandler.handleCallback(
                callback,
                new ResultConnectImpl(connection, ResultConnect.ResultCodeConnect.CONNECT_SUCCESS),
                connection.getScenarioActor());
        connection.onConnect();
        connection.addConnectSuccessEvent(this.remoteInfo);
        Statistics.addConnectSuccessEvent();
    }

    /**
     * An error while connecting resets the connection state to NON_CONNECT. It then reports
     * CONNECT_TIMEOUT for a Netty connect timeout and CONNECT_FAIL otherwise. An error on an open
     * connection is recorded and closes the socket as SOCKET_ERROR.
     */
    public void exceptionCaught(io.netty.channel.ChannelHandlerContext ctx, Throwable cause) {
        // A pending connect callback means the failure happened while connecting
        if (callbackConnect != null) {
            connection.setConnectState(Connection.ConnectState.NON_CONNECT);
            if (cause instanceof ConnectTimeoutException) {
                connectCallbackHandler.handleCallback(callbackConnect,
                    new ResultConnectImpl(connection, ResultConnect.ResultCodeConnect.CONNECT_TIMEOUT, cause),
                    connection.getScenarioActor());
            } else {
                connectCallbackHandler.handleCallback(callbackConnect,
                    new ResultConnectImpl(connection, ResultConnect.ResultCodeConnect.CONNECT_FAIL, cause),
                    connection.getScenarioActor());
            }
            callbackConnect = null;
            connection.addConnectFailEvent(this.remoteInfo, cause);
            Statistics.addConnectFailEvent();
        } else {
            // Must be stored before close, because channelInactive reads it when building the
            // error disconnect result.
            this.socketError = cause;
            connection.onException(cause);
            connection.addConnectionExceptionEvent(cause);
            Statistics.addConnectExceptionEvent();
            close(CloseType.SOCKET_ERROR);
        }
    }

    /**
     * Reset to SOCKET_DISCONNECT after every inactive event, so only a close call can mark the
     * next disconnect as something else.
     */
    private CloseType closeType = CloseType.SOCKET_DISCONNECT;
    /**
     * Only SOCKET_ERROR and SOCKET_DISCONNECT notify the connection through onDisconnect.
     * FORCE_CLOSE and CLOSE came from a local close call and only record an event and a statistic.
     */
    public void channelInactive(io.netty.channel.ChannelHandlerContext ctx) {
        switch (this.closeType) {
            case SOCKET_ERROR:
                connection.addDisconnectEvent(ConnectionLogType.DisconnectError);
                Statistics.addDisconnectErrorEvent();
                connection.onDisconnect(new ResultDisconnectImpl(connection, com.nhn.gameanvilcore.protocol.Error.ErrorCode.SOCKET_ERROR, this.socketError));
                this.socketError = null;
                break;
            case SOCKET_DISCONNECT:
                connection.addDisconnectEvent(ConnectionLogType.DisconnectSocket);
                Statistics.addDisConnectSocketEvent();
                connection.onDisconnect(new ResultDisconnectImpl(connection, com.nhn.gameanvilcore.protocol.Error.ErrorCode.SOCKET_DISCONNECT));
                break;
            case FORCE_CLOSE:
                connection.addDisconnectEvent(ConnectionLogType.DisconnectForceClose);
                Statistics.addDisconnectForceEvent();
                break;
            case CLOSE:
                connection.addDisconnectEvent(ConnectionLogType.DisconnectClose);
                Statistics.addDisconnectCloseEvent();
                break;
        }
        // Restores the default so a later unexpected disconnect is not reported with the previous
        // close reason.
        this.closeType = CloseType.SOCKET_DISCONNECT;
    }

    /**
     * The codec has already decoded msg into an InternalPacket. A nonzero sequence marks a reply
     * to a request and counts toward TPS, while zero counts toward PPS. Any exception is logged
     * here; letting it escape would reach exceptionCaught, which closes the socket.
     */
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        try {
            InternalPacket internalPacket = (InternalPacket)msg;
            if(0 != internalPacket.getSeq()) {
                com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().tpsCount();
            } else {
                com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().ppsCount();
            }

            // Packets arriving after the connection is marked closed are counted but not
            // delivered.
            if(this.connection.isClosed() == false) {
                this.connection.onReceive(internalPacket);
            }
            // Pong replies are left out, so keep-alive traffic does not overwrite the last real
            // packet received.
            if(internalPacket.getMsgId() != this.connection.getProtocolIndexer().getMsgId(Base.Pong.getDescriptor())) {
                lastReceivePacketName = this.connection.getProtocolIndexer().getMsgName(internalPacket.getMsgId());
                lastReceivePacketTime = this.connection.getCurrTime();
            }

        }catch (Exception ex) {
            logger.error("channelRead throws exception. ", ex);
        }
    }

    public void channelReadComplete(ChannelHandlerContext ctx) {
        // Flushes any writes queued while the read batch was being handled.
        ctx.flush();
    }

    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        // Timers reach this point through fireEvent, so timer.run executes on the channel's event
        // loop. Other user events are ignored and not passed further down the pipeline.
        if (evt instanceof Timer) {
            Timer timer = ((Timer) evt);
            timer.run();
        }
    }

    /**
     * An inner class rather than static, because its log lines look up message names through the
     * enclosing connection's protocol indexer. Both Errors and Exceptions thrown by the user
     * callback are caught and logged, so they do not propagate out of response or onTimeout.
     */
    protected class ResponseListenerForRequestCallback implements ResponseListener {
        public InternalPacket internalPacket;
        public Consumer<PacketResult> userCallback;

        public ResponseListenerForRequestCallback(InternalPacket internalPacket, Consumer<PacketResult> callback) {
            // A null callback fails here with NullPointerException. The request path checks for
            // null before it gets this far.
            Objects.requireNonNull(callback);
            this.internalPacket = internalPacket;
            this.userCallback = callback;
        }

        @Override
        public InternalPacket getInternalPacket() {
            return internalPacket;
        }

        @Override
        public void response(PacketResult packetResult) {
            try {
                userCallback.accept(packetResult);
            } catch (Error e) {
                if (e.getMessage() != null)
                    logger.error("Callback for {} throws error. {}",
                        connection.getProtocolIndexer().getMsgName(packetResult.getMsgId()), e.getMessage(), e);
                else
                    logger.error("Callback for {} throws error.",
                        connection.getProtocolIndexer().getMsgName(packetResult.getMsgId()), e);
            } catch (Exception e) {
                if (e.getMessage() != null)
                    logger.error("Callback for {} throws exception. {}",
                        connection.getProtocolIndexer().getMsgName(packetResult.getMsgId()), e.getMessage(), e);
                else
                    logger.error("Callback for {} throws exception.",
                        connection.getProtocolIndexer().getMsgName(packetResult.getMsgId()), e);
            }
        }

        @Override
        public void onTimeout() {
            try {
                // On timeout the callback gets a result carrying only the TIMEOUT code and no
                // reply data.
                userCallback.accept(new PacketResultImpl(PacketResult.PacketResultCode.TIMEOUT));
            } catch (Error e) {
                if (e.getMessage() != null)
                    logger.error("Callback for TIMEOUT throws error. {}", e.getMessage(), e);
                else
                    logger.error("Callback for TIMEOUT throws error.", e);
            } catch (Exception e) {
                if (e.getMessage() != null)
                    logger.error("Callback for TIMEOUT throws exception. {}", e.getMessage(), e);
                else
                    logger.error("Callback for TIMEOUT throws exception.", e);
            }
        }
    }

    /**
     * Unlike the callback listener, which hands the result straight to user code, this one calls
     * copyBuf on the result before storing it in the future. Both a reply and a timeout complete
     * the future normally, never exceptionally.
     */
    protected static class ResponseListenerForRequestFuture implements ResponseListener {
        public InternalPacket internalPacket;
        public CompletableFuture<PacketResult> completableFuture;

        public ResponseListenerForRequestFuture(InternalPacket internalPacket) {
            this.internalPacket = internalPacket;
            this.completableFuture = new CompletableFuture<>();
        }

        @Override
        public InternalPacket getInternalPacket() {
            return internalPacket;
        }

        @Override
        public void response(PacketResult packetResult) {
            packetResult.copyBuf();
            completableFuture.complete(packetResult);
        }

        @Override
        public void onTimeout() {
            completableFuture.complete(new PacketResultImpl(PacketResult.PacketResultCode.TIMEOUT));
        }
    }

    /**
     * Delivers results to request callbacks when a packet could not be built or sent. Unlike the
     * connect handler, no scenario actor is passed here.
     */
    private CallbackHandler requestCallbackHandler = new CallbackHandler("Request");

    /**
     * Last outgoing and incoming packet names and their times from connection.getCurrTime. Ping
     * and Pong traffic does not update them.
     */
    private String lastSendPacketName;
    private long lastSendPacketTime;
    private String lastReceivePacketName;
    private long lastReceivePacketTime;

    /**
     * Derives the target type from the message type through getTargetType.
     */
    public void request(Agent agent, GeneratedMessageV3 req, boolean isCompress, Consumer<PacketResult> callback) {
        this.request(agent, req, isCompress, getTargetType(req), callback);
    }

    /**
     * The packet is built as a request, which uses up a sequence number. An IOException is
     * reported to the callback as IO_EXCEPTION. Any HammerException or HammerRuntimeException,
     * including the one writeAndFlush throws for an oversized packet, is reported as SIZE_OVER.
     */
    public void request(Agent agent, GeneratedMessageV3 req, boolean isCompress, Base.TargetType targetType, Consumer<PacketResult> callback) {
        try {
            InternalPacket internalPacket = makePacket(agent, req, isCompress, targetType, true);
            request(internalPacket, callback);
        } catch (IOException e) {
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.IO_EXCEPTION);
            requestCallbackHandler.handleCallback(
                callback,
                packetResult);
        } catch (HammerException | HammerRuntimeException e) {
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.SIZE_OVER);
            requestCallbackHandler.handleCallback(
                callback,
                packetResult);
        }
    }

    /**
     * Future-based variant. Its failures come back as futures that are already completed with a
     * result code, not as thrown exceptions.
     */
    public CompletableFuture<PacketResult> request(Agent agent, GeneratedMessageV3 req, boolean isCompress) {
        return this.request(agent, req, isCompress, getTargetType(req));
    }

    public CompletableFuture<PacketResult> request(Agent agent, GeneratedMessageV3 req, boolean isCompress, Base.TargetType targetType) {
        try {
            InternalPacket internalPacket = makePacket(agent, req, isCompress, targetType, true);
            return request(internalPacket);
        } catch (IOException e) {
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.IO_EXCEPTION);
            CompletableFuture<PacketResult> completableFuture = new CompletableFuture<>();
            completableFuture.complete(packetResult);
            return completableFuture;
        } catch (HammerException | HammerRuntimeException e) {
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.SIZE_OVER);
            CompletableFuture<PacketResult> completableFuture = new CompletableFuture<>();
            completableFuture.complete(packetResult);
            return completableFuture;
        }
    }

    /**
     * The custom id is mapped to a message id by the protocol indexer, and the data array is
     * copied into the packet, so the caller may reuse it.
     */
    public void request(Agent agent, int customMsgId, byte[] data, boolean isCompress, Base.TargetType targetType, Consumer<PacketResult> callback) {
        try {
            InternalPacket internalPacket = makePacket(agent, customMsgId, data, isCompress, targetType, true);
            request(internalPacket, callback);
        } catch (IOException e) {
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.IO_EXCEPTION);
            requestCallbackHandler.handleCallback(
                callback,
                packetResult);
        } catch (HammerException | HammerRuntimeException e) {
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.SIZE_OVER);
            requestCallbackHandler.handleCallback(
                callback,
                packetResult);
        }
    }

    public CompletableFuture<PacketResult> request(Agent agent, int customMsgId, byte[] data, boolean isCompress, Base.TargetType targetType) {
        try {
            InternalPacket internalPacket = makePacket(agent, customMsgId, data, isCompress, targetType, true);
            return request(internalPacket);
        } catch (IOException e) {
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.IO_EXCEPTION);
            CompletableFuture<PacketResult> completableFuture = new CompletableFuture<>();
            completableFuture.complete(packetResult);
            return completableFuture;
        } catch (HammerException | HammerRuntimeException e) {
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.SIZE_OVER);
            CompletableFuture<PacketResult> completableFuture = new CompletableFuture<>();
            completableFuture.complete(packetResult);
            return completableFuture;
        }
    }

    /**
     * With a null callback nothing is sent, but the sequence number already taken by makePacket
     * stays used. The listener is registered before the write so a fast reply finds it waiting.
     */
    protected void request(InternalPacket internalPacket, Consumer<PacketResult> callback) throws HammerRuntimeException {
        if (callback == null) {
            logger.error("When sending packets in the request method, a callback must be specified. Request not proceed.",
                new NullPointerException());
            return;
        }

        ResponseListenerForRequestCallback responseListenerForRequestCallback = new ResponseListenerForRequestCallback(internalPacket, callback);
        com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().req(responseListenerForRequestCallback.internalPacket.getName());
        connection.getResponseHandler().put(
            responseListenerForRequestCallback,
            connection.getConfig().getRequestTimeoutSeconds(), TimeUnit.SECONDS);

        writeAndFlush(responseListenerForRequestCallback.internalPacket);
    }
    /**
     * Same order as the callback variant: count the request, register the listener with the
     * timeout, then write. The returned future is the one the listener completes.
     */
    protected CompletableFuture<PacketResult> request(InternalPacket internalPacket) throws HammerRuntimeException {
        ResponseListenerForRequestFuture responseListenerForRequestFuture = new ResponseListenerForRequestFuture(internalPacket);
        com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().req(responseListenerForRequestFuture.internalPacket.getName());
        connection.getResponseHandler().put(
            responseListenerForRequestFuture,
            connection.getConfig().getRequestTimeoutSeconds(), TimeUnit.SECONDS);

        writeAndFlush(responseListenerForRequestFuture.internalPacket);

        return responseListenerForRequestFuture.completableFuture;
    }

    /**
     * Compression defaults to the connection's config setting.
     */
    protected void send(Agent agent, GeneratedMessageV3 req) {
        send(agent, req, connection.getConfig().isPacketCompressEnabled());
    }

    protected void send(Agent agent, GeneratedMessageV3 req, boolean isCompress) {
        send(agent, req, isCompress, getTargetType(req));
    }

    /**
     * A plain send carries sequence 0 and registers no listener, so no reply or timeout is
     * tracked. Failures are only logged, and nothing is reported back to the caller.
     */
    public void send(Agent agent, GeneratedMessageV3 req, boolean isCompress, Base.TargetType targetType) {
        try {
            InternalPacket internalPacket = makePacket(agent, req, isCompress, targetType, false);
            com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().ppsCount();
            writeAndFlush(internalPacket);
        } catch (IOException e) {
            logger.error("IO Exception while send : ", e);
        } catch (HammerException | HammerRuntimeException e) {
            logger.error("Packet Size Over {} - {}", InternalPacket.MAX_PACKET_SIZE, agent.getProtocolIndexer().getMsgName(req));
        }
    }

    public void send(Agent agent, int customMsgId, byte[] data, boolean isCompress, Base.TargetType targetType) {
        try {
            InternalPacket internalPacket = makePacket(agent, customMsgId, data, isCompress, targetType, false);
            com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().ppsCount();
            writeAndFlush(internalPacket);
        } catch (IOException e) {
            logger.error("IO Exception while send : ", e);
        } catch (HammerException | HammerRuntimeException e) {
            logger.error("Packet Size Over {} - {}", InternalPacket.MAX_PACKET_SIZE, agent.getProtocolIndexer().getMsgName(customMsgId));
        }
    }

    public String getLastSendPacketName() {
        return lastSendPacketName;
    }
    public long getLastSendPacketTime() { return lastSendPacketTime; }
    public String getLastReceivePacketName() {
        return lastReceivePacketName;
    }
    public long getLastReceivePacketTime() { return lastReceivePacketTime; }

    /**
     * The size check comes first. The thrown exception is turned into SIZE_OVER by the request
     * methods, while the send methods only log it. The packet count is recorded before the
     * connection check, so a packet dropped for lack of a channel is still counted.
     */
    private void writeAndFlush(InternalPacket internalPacket) throws HammerRuntimeException {
        if(internalPacket.isSizeOver()) {
            logger.error("buffer size = {}", internalPacket.getBody().readableBytes());
            // a request's listener is dropped with its timer: the caller gets SIZE_OVER instead
            connection.getResponseHandler().response(internalPacket.getSeq(), null);
            throw new HammerRuntimeException();
        }

        com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().recordPacketCount(internalPacket.getName());

        if(null == this.channelHandlerContext) {
            logger.warn("Disconnected connection({}) try writeAndFlush - {}", this.connection.getUuid(), internalPacket.getName());
            return;
        }

        // Ping packets are left out so keep-alives do not hide the last real packet sent.
        if(internalPacket.getMsgId() != this.connection.getProtocolIndexer().getMsgId(Base.Ping.getDescriptor())) {
            lastSendPacketName = internalPacket.getName();
            lastSendPacketTime = connection.getCurrTime();
        }

        // A positive sequence logs the packet as a Request, and sequence 0 logs it as a Send.
        connection.addPacketEvent(internalPacket.getSeq()>0 ? PacketLogType.Request : PacketLogType.Send, internalPacket.getHeader(), 0);
        Statistics.addPacketSuccessEvent(internalPacket.getMsgId(), internalPacket.getSize());
        this.channelHandlerContext.writeAndFlush(internalPacket);
    }

    /**
     * Matches on the message's full protobuf name. Authentication, channel list, login and ping
     * messages go to GATEWAY_CONNECTION, and every other message goes to GAME_USER.
     */
    Base.TargetType getTargetType(GeneratedMessageV3 req) {
        String name = req.getDescriptorForType().getFullName();
        if(name.equals(Base.AuthenticationReq.getDescriptor().getFullName())) {
            return Base.TargetType.GATEWAY_CONNECTION;
        }
        else if(name.equals(Base.GetChannelListReq.getDescriptor().getFullName())) {
            return Base.TargetType.GATEWAY_CONNECTION;
        }
        else if(name.equals(Base.LoginReq.getDescriptor().getFullName())) {
            return Base.TargetType.GATEWAY_CONNECTION;
        }
        else if(name.equals(Base.Ping.getDescriptor().getFullName())) {
            return Base.TargetType.GATEWAY_CONNECTION;
        }
        else {
            return Base.TargetType.GAME_USER;
        }
    }

    /**
     * A sequence number is taken only when isRequest is true, and plain sends get 0. When
     * compressing, the packet returned by compress replaces the original.
     */
    public InternalPacket makePacket(Agent agent, GeneratedMessageV3 req, boolean isCompress, Base.TargetType targetType, boolean isRequest)
        throws IOException, HammerException {

        InternalPacket internalPacket = new InternalPacket(
            connection,
            agent.getSubId(),
            agent.getServiceId(),
            req,
            isRequest ? nextSeq() : 0,
            targetType,
            com.nhn.gameanvilcore.protocol.Error.ErrorCode.SUCCESS);

        internalPacket = isCompress ? internalPacket.compress() : internalPacket;
        return internalPacket;
    }

    public InternalPacket makePacket(Agent agent, int custonMsgId, byte[] data, boolean isCompress, Base.TargetType targetType, boolean isRequest)
        throws IOException, HammerException {
        InternalPacket internalPacket = new InternalPacket(
            connection,
            agent.getSubId(),
            agent.getServiceId(),
            connection.getProtocolIndexer().getMsgIdFromCustomMsgId(custonMsgId),
            ByteString.copyFrom(data),
            isRequest ? nextSeq() : 0,
            targetType,
            com.nhn.gameanvilcore.protocol.Error.ErrorCode.SUCCESS);

        internalPacket = isCompress ? internalPacket.compress() : internalPacket;
        return internalPacket;
    }

    /**
     * Passes the timer down the channel pipeline so it reaches userEventTriggered. The event is
     * dropped when there is no active channel.
     */
    public void fireEvent(Timer evt) {
        if( null != this.channelHandlerContext) {
            this.channelHandlerContext.pipeline().fireUserEventTriggered(evt);
        }
    }

    public void run(Runnable runnable) {
        if( null != this.channelHandlerContext) {
            // A zero delay still queues the task on the channel's event loop, so it runs on that
            // thread after the current task instead of inline.
            this.channelHandlerContext.executor().schedule(
                runnable,
                0, TimeUnit.MILLISECONDS);
        }

    }

    /**
     * Does nothing when there is no context, so a second close keeps the first close type. The
     * type is stored before closing so channelInactive reports it. Clearing the context and remote
     * info makes later writes drop with a warning.
     */
    public void close(CloseType type) {
        if(null == this.channelHandlerContext) {
            return;
        }
        this.closeType = type;
        this.channelHandlerContext.close();
        this.channelHandlerContext = null;
        this.remoteInfo = null;
    }

}
