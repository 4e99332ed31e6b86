/*
 * Abstract base for the typed results returned by Hammer calls, built from a PacketResult. When a
 * packet was received, it asks the subclass for three things: the parsed protobuf response from
 * the packet stream, the translation of the protocol ErrorCode into the subclass's result-code
 * enum, and the payload list, which it wraps in a PayloadFromServer. Status queries such as
 * isSuccess, isTimeout and getErrorCode pass straight through to the PacketResult. Payload packets
 * are found by a message id resolved through the connection's protocol indexer. A static table
 * maps each public result interface to its implementation class.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.exception.HammerException;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.Payload;
import com.nhn.gameanvil.gamehammer.tester.result.Result;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAdminKickoutNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelCountInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAuthentication;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelCountInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelList;
import com.nhn.gameanvil.gamehammer.tester.result.ResultClose;
import com.nhn.gameanvil.gamehammer.tester.result.ResultConnect;
import com.nhn.gameanvil.gamehammer.tester.result.ResultCreateRoom;
import com.nhn.gameanvil.gamehammer.tester.result.ResultDisconnect;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceCloseConnectionNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceCloseSessionNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceLeaveRoomNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceLogoutNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultJoinRoom;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLeaveRoom;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogin;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogout;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchPartyCancel;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchPartyStart;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchRoom;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserCancel;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserDone;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserStart;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserTimeout;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMoveChannel;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMoveChannelNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultNamedRoom;
import com.nhn.gameanvil.gamehammer.tester.result.ResultNotice;
import com.nhn.gameanvil.gamehammer.tester.result.ResultSnapshot;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hammer 결과를 반환하는 클래스.
 * 이후 검증시에 사용된다.
 * Result of Hammer API.
 * Used for verification.
 *
 */
public abstract class BaseResult<TResponse extends GeneratedMessageV3, TResultCode extends Enum<TResultCode>>
    implements Result<TResponse, TResultCode>
{
    private static final Logger logger = LoggerFactory.getLogger(BaseResult.class);

    /**
     * Keyed by the public result interface, with the implementation class in this package as the
     * value. The static block below fills it once, and getImplClass reads it.
     */
    static Map<Class<?>, Class<?>> resultImplClazz = new HashMap<>();

    static
    {
        resultImplClazz.put(ResultAdminKickoutNoti.class,                  ResultAdminKickoutNotiImpl.class);
        resultImplClazz.put(ResultAllChannelCountInfo.class,               ResultAllChannelCountInfoImpl.class);
        resultImplClazz.put(ResultAllChannelInfo.class,                    ResultAllChannelInfoImpl.class);
        resultImplClazz.put(ResultAuthentication.class,                    ResultAuthenticationImpl.class);
        resultImplClazz.put(ResultChannelCountInfo.class,                  ResultChannelCountInfoImpl.class);
        resultImplClazz.put(ResultChannelInfo.class,                       ResultChannelInfoImpl.class);
        resultImplClazz.put(ResultChannelList.class,                       ResultChannelListImpl.class);
        resultImplClazz.put(ResultClose.class,                             ResultCloseImpl.class);
        resultImplClazz.put(ResultConnect.class,                           ResultConnectImpl.class);
        resultImplClazz.put(ResultCreateRoom.class,                        ResultCreateRoomImpl.class);
        resultImplClazz.put(ResultDisconnect.class,                        ResultDisconnectImpl.class);
        resultImplClazz.put(ResultForceCloseConnectionNoti.class,          ResultForceCloseConnectionNotiImpl.class);
        resultImplClazz.put(ResultForceCloseSessionNoti.class,             ResultForceCloseSessionNotiImpl.class);
        resultImplClazz.put(ResultForceLeaveRoomNoti.class,                ResultForceLeaveRoomNotiImpl.class);
        resultImplClazz.put(ResultForceLogoutNoti.class,                   ResultForceLogoutNotiImpl.class);
        resultImplClazz.put(ResultJoinRoom.class,                          ResultJoinRoomImpl.class);
        resultImplClazz.put(ResultLeaveRoom.class,                         ResultLeaveRoomImpl.class);
        resultImplClazz.put(ResultLogin.class,                             ResultLoginImpl.class);
        resultImplClazz.put(ResultLogout.class,                            ResultLogoutImpl.class);
        resultImplClazz.put(ResultMatchPartyCancel.class,                  ResultMatchPartyCancelImpl.class);
        resultImplClazz.put(ResultMatchPartyStart.class,                   ResultMatchPartyStartImpl.class);
        resultImplClazz.put(ResultMatchRoom.class,                         ResultMatchRoomImpl.class);
        resultImplClazz.put(ResultMatchUserCancel.class,                   ResultMatchUserCancelImpl.class);
        resultImplClazz.put(ResultMatchUserDone.class,                     ResultMatchUserDoneImpl.class);
        resultImplClazz.put(ResultMatchUserStart.class,                    ResultMatchUserStartImpl.class);
        resultImplClazz.put(ResultMatchUserTimeout.class,                  ResultMatchUserTimeoutImpl.class);
        resultImplClazz.put(ResultMoveChannel.class,                       ResultMoveChannelImpl.class);
        resultImplClazz.put(ResultMoveChannelNoti.class,                   ResultMoveChannelNotiImpl.class);
        resultImplClazz.put(ResultNamedRoom.class,                         ResultNamedRoomImpl.class);
        resultImplClazz.put(ResultNotice.class,                            ResultNoticeImpl.class);
        resultImplClazz.put(ResultSnapshot.class,                          ResultSnapshotImpl.class);
    }

    /**
     * Returns null for an interface that has no entry, so a caller asking for an unregistered
     * result type must handle a missing class. Example: getImplClass(ResultLogin.class) yields
     * ResultLoginImpl.class, while an interface absent from the table yields null.
     */
    public static Class<?> getImplClass(Class<?> clazz)
    {
        return resultImplClazz.get(clazz);
    }

    /**
     * Needed only to reach the protocol indexer, which turns a descriptor or a custom message id
     * into the message id used for payload lookup.
     */
    private final Connection connection;

    /**
     * Source of every status query below, so those answers reflect the transport outcome and the
     * server error code rather than anything parsed here.
     */
    private final PacketResult packetResult;
    /**
     * Parsed once in the constructor from the received stream, and null when nothing was received.
     */
    private final TResponse response;
    /**
     * Null when nothing was received and the PacketResult still carries UNRECOGNIZED. Otherwise it
     * is the subclass's translation of the error code.
     */
    private final TResultCode resultCode;
    /**
     * Null when nothing was received, when the subclass reports no payload list, or when building
     * the PayloadFromServer failed.
     */
    private final Payload payload;

    /**
     * The abstract getParseResponse, getResultCodeForErrorCode and getBasePayloads are called from
     * here, before a subclass constructor body runs. Overrides must therefore rely only on their
     * arguments and on state this class has already set, not on fields the subclass assigns
     * itself.
     */
    protected BaseResult(Connection connection, PacketResult packetResult)
    {
        // A null packetResult fails at once with NullPointerException. The connection is stored
        // without a check and is first used in the payload lookups.
        Objects.requireNonNull(packetResult);

        this.connection = connection;
        this.packetResult = packetResult;

        if (packetResult.isReceived()) {
            response = getParseResponse(packetResult.getStream());
            resultCode = getResultCodeForErrorCode(packetResult.getErrorCode());
            // Runs after response is assigned, so a subclass's getBasePayloads can read the
            // payload list out of getResponse().
            payload = createPayload();
        } else {
            response = null;
            // UNRECOGNIZED is the code a PacketResultImpl keeps when no error code was ever set,
            // for example a timeout built from a PacketResultCode alone. That case is left as a
            // null result code instead of being translated. An explicit code, such as one passed
            // to the ErrorCode constructor, is still mapped through the subclass.
            resultCode = packetResult.getErrorCode() == ErrorCode.UNRECOGNIZED ? null : getResultCodeForErrorCode(packetResult.getErrorCode());
            payload = null;
        }
    }

    /**
     * Wraps the subclass's protobuf payload list. A null list yields no payload. A HammerException
     * or IOException thrown by PayloadFromServer is logged and also yields null, so these failures
     * leave the result without a payload instead of aborting construction.
     */
    private Payload createPayload()
    {
        List<Base.Payload> basePayloads = getBasePayloads();
        if (null != basePayloads) {
            try {
                return new PayloadFromServer(basePayloads);
            } catch (HammerException | IOException e) {
                logger.error("Result::Result()", e);
            }
        }
        return null;
    }

    protected Connection getConnection() {
        return connection;
    }

    /**
     * Called once from the constructor with the received packet's stream. Its return value is what
     * getResponse later hands out.
     */
    protected abstract TResponse getParseResponse(InputStream is);

    protected TResponse getResponse() {
        return response;
    }

    /**
     * Translates the wire ErrorCode into the subclass's own result-code enum. It is called for
     * every received packet, and for unreceived ones whose code is not UNRECOGNIZED.
     */
    protected abstract TResultCode getResultCodeForErrorCode(ErrorCode code);

    @Override
    public TResultCode getResultCode() {
        return resultCode;
    }

    /**
     * Returning null means the response carries no payloads, and getPayload then stays null.
     */
    protected abstract List<Base.Payload> getBasePayloads();

    @Override
    public Payload getPayload() {
        return payload;
    }

    /**
     * Resolves the descriptor to a message id through the connection's protocol indexer, then
     * searches the payload built at construction.
     */
    @Override
    public Packet getPacketFromPayload(Descriptors.Descriptor descriptor) {
        return getPacket(connection.getProtocolIndexer().getMsgId(descriptor));
    }

    @Override
    public Packet getCustomPacketFromPayload(int customMsgId)
    {
        // A custom message id is first translated into the indexer's message id space, and then
        // the same lookup as getPacketFromPayload runs.
        int msgId = connection.getProtocolIndexer().getMsgIdFromCustomMsgId(customMsgId);
        return getPacket(msgId);
    }

    private Packet getPacket(int msgId)
    {
        // Returns null rather than throwing when there is no payload, so callers must check for
        // null, for example when nothing was received.
        return null == payload ? null : payload.getWithMsgId(msgId);
    }

    @Override
    public PacketResult.PacketResultCode getPacketResultCode() {
        return packetResult.getPacketResultCode();
    }

    @Override
    public ErrorCode getErrorCode() {
        return packetResult.getErrorCode();
    }

    @Override
    public boolean isError()
    {
        // True unless both the PacketResultCode and the ErrorCode are SUCCESS, as decided by the
        // PacketResult, whatever the typed result code says.
        return packetResult.isError();
    }

    @Override
    public boolean isTimeout()
    {
        return packetResult.isTimeout();
    }

    @Override
    public boolean isSuccess() {
        // Requires a received packet as well as no error, so a result built without a packet is
        // never a success here.
        return packetResult.isSuccess();
    }

    @Override
    public boolean isReceived()
    {
        return packetResult.isReceived();
    }
}
