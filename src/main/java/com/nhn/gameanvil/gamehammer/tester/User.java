/*
 * Models one simulated game client on top of a Connection, for driving server tests. At
 * construction it registers request handlers, and notification handlers keyed by protobuf message
 * descriptors, in the dispatcher inherited from Agent. Each protocol operation is offered as four
 * overloads: callback or Future, and List<Packet> or Builder varargs payloads. Every one of them
 * looks up the registered handler by its class and passes this User to it. The User also keeps its
 * own login identity (user id, channel, user type) and sends raw messages to a chosen target, with
 * compression defaulting to the connection config. Notification waits and listeners go through
 * Agent's registry, keyed by the handler class.
 */
package com.nhn.gameanvil.gamehammer.tester;

import com.google.errorprone.annotations.DoNotCall;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.Builder;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelCountInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelCountInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultCreateRoom;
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
import com.nhn.gameanvilcore.gamehammer.handler.HandlerAllChannelCountInfo;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerAllChannelInfo;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerChannelCountInfo;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerChannelInfo;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerClientStateCheck;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerCreateRoom;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerForceLeaveRoomNoti;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerForceLogoutNoti;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerJoinRoom;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerLeaveRoom;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerLogin;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerLogout;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerMatchPartyCancel;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerMatchPartyStart;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerMatchRoom;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerMatchUserCancel;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerMatchUserDone;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerMatchUserStart;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerMatchUserTimeout;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerMoveChannel;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerMoveChannelNoti;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerNamedRoom;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerNotice;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerSnapshot;
import com.nhn.gameanvilcore.gamehammer.tester.Agent;
import com.nhn.gameanvilcore.protocol.Base.ClientStateCheck;
import com.nhn.gameanvilcore.protocol.Base.ForceLeaveRoomNoti;
import com.nhn.gameanvilcore.protocol.Base.ForceLogoutNoti;
import com.nhn.gameanvilcore.protocol.Base.MatchPartyCancelResOrNoti;
import com.nhn.gameanvilcore.protocol.Base.MatchPartyStartResOrNoti;
import com.nhn.gameanvilcore.protocol.Base.MatchUserDone;
import com.nhn.gameanvilcore.protocol.Base.MatchUserTimeout;
import com.nhn.gameanvilcore.protocol.Base.MoveChannelNoti;
import com.nhn.gameanvilcore.protocol.Base.Notice;
import com.nhn.gameanvilcore.protocol.Base.TargetType;

import java.util.List;
import java.util.concurrent.Future;
import java.util.function.Consumer;

/**
 * Final, so the handler set and send paths below cannot be changed by subclassing; getDispatcher,
 * waitFor and the listener methods used throughout come from Agent.
 */
public final class User extends Agent {

    /**
     * The single link every send and request in this class goes through; it also supplies the
     * tester passed to Agent and the compression default.
     */
    protected final Connection connection;
    /**
     * Kept consistent with the three identity fields below: when false, setLoginResult and
     * setLogout leave them at 0 and empty strings.
     */
    private boolean isLogin = false;
    /**
     * 0 doubles as the not-logged-in value, both as the int default and after setLogout.
     */
    private int userId;
    /**
     * Empty until a successful login or setChannelId; the no-argument channel info and count
     * queries send whatever value is here, so before login they send "".
     */
    private String channelId = "";
    /**
     * Empty when not logged in, reset together with the other identity fields.
     */
    private String userType = "";

    @DoNotCall("This method cannot be called directly.")
    public void setLoginResult(ResultLogin result) {
        // isLogin is assigned before the branch, so the isLogin() test below reads the result's
        // success flag, not the previous state.
        this.isLogin = result.isSuccess();
        if (isLogin()) {
            this.userId = result.getUserId();
            this.channelId = result.getChannelId();
            this.userType = result.getUserType();
        } else {
            // A failed login goes through setLogout, which clears isLogin again and wipes any
            // identity left from an earlier session, so a failed retry never keeps stale ids.
            this.setLogout();
        }
    }

    /**
     * Returns "" rather than null when no channel is set, because both the field initializer and
     * setLogout use the empty string.
     */
    public String getChannelId() {
        return channelId;
    }

    @DoNotCall("This method cannot be called directly.")
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Connection getConnection() {
        return connection;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Resets all four identity fields to their initial values in one place, so logged-out state
     * always looks the same as a freshly built User.
     */
    @DoNotCall("This method cannot be called directly.")
    public void setLogout() {
        this.isLogin = false;
        this.userId = 0;
        this.channelId = "";
        this.userType = "";
    }

    /**
     * Protected, so a User is built with an existing Connection from this package or a
     * subclass-capable context rather than freely. The Connection must be non-null, because its
     * tester is read before anything else.
     */
    protected User(Connection connection, String serviceName, int subId) {
        // Agent's constructor has to run first, so the tester comes from the connection argument;
        // the connection field is assigned only after super returns.
        super(connection.getTester(), serviceName, subId);
        this.connection = connection;

        // Request 메시지 핸들러
        getDispatcher().setBaseRequestHandler(new HandlerLogin());
        // The request handlers are stored by type, and every operation method below fetches its
        // handler with getBaseRequestHandler and the matching class. An operation whose handler
        // class is missing from this list has nothing to fetch.
        getDispatcher().setBaseRequestHandler(new HandlerLogout());
        getDispatcher().setBaseRequestHandler(new HandlerCreateRoom());
        getDispatcher().setBaseRequestHandler(new HandlerNamedRoom());
        getDispatcher().setBaseRequestHandler(new HandlerJoinRoom());
        getDispatcher().setBaseRequestHandler(new HandlerLeaveRoom());
        getDispatcher().setBaseRequestHandler(new HandlerMatchUserStart());
        getDispatcher().setBaseRequestHandler(new HandlerMatchUserCancel());
        getDispatcher().setBaseRequestHandler(new HandlerMatchPartyStart());
        getDispatcher().setBaseRequestHandler(new HandlerMatchPartyCancel());
        getDispatcher().setBaseRequestHandler(new HandlerMatchRoom());
        getDispatcher().setBaseRequestHandler(new HandlerChannelInfo());
        getDispatcher().setBaseRequestHandler(new HandlerAllChannelInfo());
        getDispatcher().setBaseRequestHandler(new HandlerChannelCountInfo());
        getDispatcher().setBaseRequestHandler(new HandlerAllChannelCountInfo());
        getDispatcher().setBaseRequestHandler(new HandlerMoveChannel());
        getDispatcher().setBaseRequestHandler(new HandlerSnapshot());

        // Notification 메시지 핸들러
        getDispatcher().setBaseNotificationHandler(ClientStateCheck.getDescriptor(), new HandlerClientStateCheck());
        // Notification handlers are keyed by the protobuf descriptor of the message they receive,
        // so each message type gets its own handler instance here.
        getDispatcher().setBaseNotificationHandler(ForceLeaveRoomNoti.getDescriptor(), new HandlerForceLeaveRoomNoti());
        getDispatcher().setBaseNotificationHandler(ForceLogoutNoti.getDescriptor(), new HandlerForceLogoutNoti());
        getDispatcher().setBaseNotificationHandler(MatchUserDone.getDescriptor(), new HandlerMatchUserDone());
        getDispatcher().setBaseNotificationHandler(MatchUserTimeout.getDescriptor(), new HandlerMatchUserTimeout());
        // HandlerMatchPartyStart and HandlerMatchPartyCancel also appear among the request
        // handlers; these are separate instances, registered again for the combined
        // response-or-notification message types.
        getDispatcher().setBaseNotificationHandler(MatchPartyStartResOrNoti.getDescriptor(), new HandlerMatchPartyStart());
        getDispatcher().setBaseNotificationHandler(MatchPartyCancelResOrNoti.getDescriptor(), new HandlerMatchPartyCancel());
        getDispatcher().setBaseNotificationHandler(MoveChannelNoti.getDescriptor(), new HandlerMoveChannelNoti());
        getDispatcher().setBaseNotificationHandler(Notice.getDescriptor(), new HandlerNotice());
    }

    // region Login
    // 로그인
    public void login(Consumer<ResultLogin> callback, String userType, String channelId, List<Packet> payloads) {
        // Callback form: this method returns nothing and leaves delivering the ResultLogin to the
        // handler; this User is passed so the handler knows which client and connection the login
        // belongs to.
        getDispatcher().getBaseRequestHandler(HandlerLogin.class).login(this, callback, userType, channelId, payloads);
    }

    /**
     * Future form of the same login; the caller decides whether to block on the result or poll it.
     */
    public Future<ResultLogin> login(String userType, String channelId, List<Packet> payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerLogin.class).login(this, userType, channelId, payloads);
    }

    /**
     * Builder varargs variant; with no payloads the array is empty rather than null, as Java
     * creates an empty varargs array.
     */
    public void login(Consumer<ResultLogin> callback, String userType, String channelId, Builder<?>... payloads) {
        getDispatcher().getBaseRequestHandler(HandlerLogin.class).login(this, callback, userType, channelId, payloads);
    }

    public Future<ResultLogin> login(String userType, String channelId, Builder<?>... payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerLogin.class).login(this, userType, channelId, payloads);
    }
    // endregion

    // region Logout
    // 로그아웃
    public void logout(Consumer<ResultLogout> callback, List<Packet> payloads) {
        // Logout only delegates here; clearing isLogin and the identity fields is done by
        // setLogout, not by this method.
        getDispatcher().getBaseRequestHandler(HandlerLogout.class).logout(this, callback, payloads);
    }

    public Future<ResultLogout> logout(List<Packet> payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerLogout.class).logout(this, payloads);
    }

    public void logout(Consumer<ResultLogout> callback, Builder<?>... payloads) {
        getDispatcher().getBaseRequestHandler(HandlerLogout.class).logout(this, callback, payloads);
    }

    public Future<ResultLogout> logout(Builder<?>... payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerLogout.class).logout(this, payloads);
    }
    // endregion

    // region Create Room
    public void createRoom(Consumer<ResultCreateRoom> callback, String roomType, List<Packet> payloads) {
        // Overload without a matching group, filled with "" before reaching the four-argument
        // form, so both overloads end up at the same handler call.
        createRoom(callback, roomType, "", payloads);
    }

    /**
     * The callback is passed first to the handler's request, unlike login, where this User comes
     * first; the argument order differs per handler.
     */
    public void createRoom(Consumer<ResultCreateRoom> callback, String roomType, String matchingGroup, List<Packet> payloads) {
        getDispatcher().getBaseRequestHandler(HandlerCreateRoom.class).request(callback, this, roomType, matchingGroup, payloads);
    }

    /**
     * Future counterpart defaulting matchingGroup to "" the same way.
     */
    public Future<ResultCreateRoom> createRoom(String roomType, List<Packet> payloads) {
        return createRoom(roomType, "", payloads);
    }

    public Future<ResultCreateRoom> createRoom(String roomType, String matchingGroup, List<Packet> payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerCreateRoom.class).request(this, roomType, matchingGroup, payloads);
    }

    // 방 생성
    public void createRoom(Consumer<ResultCreateRoom> callback, String roomType, Builder<?>... payloads) {
        // Overload resolution decides between this and the matchingGroup form: createRoom(cb, "t",
        // "g") picks the matchingGroup variant, because "g" is a String and not a Builder, while
        // createRoom(cb, "t") picks this one with an empty payload array.
        createRoom(callback, roomType, "", payloads);
    }

    public void createRoom(Consumer<ResultCreateRoom> callback, String roomType, String matchingGroup, Builder<?>... payloads) {
        getDispatcher().getBaseRequestHandler(HandlerCreateRoom.class).request(callback, this, roomType, matchingGroup, payloads);
    }

    public Future<ResultCreateRoom> createRoom(String roomType, Builder<?>... payloads) {
        return createRoom(roomType, "", payloads);
    }

    public Future<ResultCreateRoom> createRoom(String roomType, String matchingGroup, Builder<?>... payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerCreateRoom.class).request(this, roomType, matchingGroup, payloads);
    }
    // endregion

    // region Named Room
    public void namedRoom(Consumer<ResultNamedRoom> callback, String roomType, String roomName, boolean useParty, List<Packet> payloads) {
        // A named room takes no matchingGroup default; all four overloads require roomType,
        // roomName and useParty and pass them unchanged to requestNamedRoom.
        getDispatcher().getBaseRequestHandler(HandlerNamedRoom.class).requestNamedRoom(callback, this, roomType, roomName, useParty, payloads);
    }

    // 네임드 방 생성
    public void namedRoom(Consumer<ResultNamedRoom> callback, String roomType, String roomName, boolean useParty, Builder<?>... payloads) {
        getDispatcher().getBaseRequestHandler(HandlerNamedRoom.class).requestNamedRoom(callback, this, roomType, roomName, useParty, payloads);
    }

    public Future<ResultNamedRoom> namedRoom(String roomType, String roomName, boolean useParty, List<Packet> payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerNamedRoom.class).requestNamedRoom(this, roomType, roomName, useParty, payloads);
    }

    public Future<ResultNamedRoom> namedRoom(String roomType, String roomName, boolean useParty, Builder<?>... payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerNamedRoom.class).requestNamedRoom(this, roomType, roomName, useParty, payloads);
    }
    // endregion

    // region Join Room
    public void joinRoom(Consumer<ResultJoinRoom> callback, String roomType, int roomId, List<Packet> payloads) {
        // Defaults matchingUserCategory to "" and forwards to the five-argument form, the same
        // pattern as createRoom.
        joinRoom(callback, roomType, roomId, "", payloads);
    }

    public void joinRoom(Consumer<ResultJoinRoom> callback, String roomType, int roomId, String matchingUserCategory, List<Packet> payloads) {
        // roomId is passed as given; this class does no range or existence check on it.
        getDispatcher().getBaseRequestHandler(HandlerJoinRoom.class).request(callback, this, roomType, roomId, matchingUserCategory, payloads);
    }

    public Future<ResultJoinRoom> joinRoom(String roomType, int roomId, List<Packet> payloads) {
        return joinRoom(roomType, roomId, "", payloads);
    }

    public Future<ResultJoinRoom> joinRoom(String roomType, int roomId, String matchingUserCategory, List<Packet> payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerJoinRoom.class).request(this, roomType, roomId, matchingUserCategory, payloads);
    }

    // 방 참여
    public void joinRoom(Consumer<ResultJoinRoom> callback, String roomType, int roomId, Builder<?>... payloads) {
        joinRoom(callback, roomType, roomId, "", payloads);
    }

    public void joinRoom(Consumer<ResultJoinRoom> callback, String roomType, int roomId, String matchingUserCategory, Builder<?>... payloads) {
        getDispatcher().getBaseRequestHandler(HandlerJoinRoom.class).request(callback, this, roomType, roomId, matchingUserCategory, payloads);
    }

    public Future<ResultJoinRoom> joinRoom(String roomType, int roomId, Builder<?>... payloads) {
        return joinRoom(roomType, roomId, "", payloads);
    }

    public Future<ResultJoinRoom> joinRoom(String roomType, int roomId, String matchingUserCategory, Builder<?>... payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerJoinRoom.class).request(this, roomType, roomId, matchingUserCategory, payloads);
    }
    // endregion

    // region Leave Room
    public void leaveRoom(Consumer<ResultLeaveRoom> callback, List<Packet> payloads) {
        // Leave needs only payloads, because no room id is stored on this User; which room is left
        // is not decided here.
        getDispatcher().getBaseRequestHandler(HandlerLeaveRoom.class).request(callback, this, payloads);
    }

    public Future<ResultLeaveRoom> leaveRoom(List<Packet> payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerLeaveRoom.class).request(this, payloads);
    }

    public void leaveRoom(Consumer<ResultLeaveRoom> callback, Builder<?>... payloads) {
        getDispatcher().getBaseRequestHandler(HandlerLeaveRoom.class).request(callback, this, payloads);
    }

    public Future<ResultLeaveRoom> leaveRoom(Builder<?>... payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerLeaveRoom.class).request(this, payloads);
    }
    // endregion

    // region Match User Start
    public void matchUserStart(Consumer<ResultMatchUserStart> callbackUser, String roomType, String matchingGroup, List<Packet> payloads) {
        // callbackUser is passed where other operations pass callback; both are plain Consumers of
        // the result type.
        getDispatcher().getBaseRequestHandler(HandlerMatchUserStart.class).request(callbackUser, this, roomType, matchingGroup, payloads);
    }

    public Future<ResultMatchUserStart> matchUserStart(String roomType, String matchingGroup, List<Packet> payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerMatchUserStart.class).request(this, roomType, matchingGroup, payloads);
    }

    public void matchUserStart(Consumer<ResultMatchUserStart> callbackUser, String roomType, String matchingGroup, Builder<?>... payloads) {
        getDispatcher().getBaseRequestHandler(HandlerMatchUserStart.class).request(callbackUser, this, roomType, matchingGroup, payloads);
    }

    public Future<ResultMatchUserStart> matchUserStart(String roomType, String matchingGroup, Builder<?>... payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerMatchUserStart.class).request(this, roomType, matchingGroup, payloads);
    }
    // endregion

    // region Match User Cancel
    public void matchUserCancel(Consumer<ResultMatchUserCancel> callbackUser, String roomType) {
        // Cancel overloads take only the room type and no payloads, so there is neither a List nor
        // a Builder variant.
        getDispatcher().getBaseRequestHandler(HandlerMatchUserCancel.class).request(callbackUser, this, roomType);
    }

    public Future<ResultMatchUserCancel> matchUserCancel(String roomType) {
        return getDispatcher().getBaseRequestHandler(HandlerMatchUserCancel.class).request(this, roomType);
    }
    // endregion

    // region Match Party Start
    public void matchPartyStart(Consumer<ResultMatchPartyStart> callback, String roomType, String matchingGroup, List<Packet> payloads) {
        // Party matching uses the same parameter shape as matchUserStart but a separate handler
        // class.
        getDispatcher().getBaseRequestHandler(HandlerMatchPartyStart.class).request(callback, this, roomType, matchingGroup, payloads);
    }

    public Future<ResultMatchPartyStart> matchPartyStart(String roomType, String matchingGroup, List<Packet> payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerMatchPartyStart.class).request(this, roomType, matchingGroup, payloads);
    }

    // 파티 매칭 시작
    public void matchPartyStart(Consumer<ResultMatchPartyStart> callback, String roomType, String matchingGroup, Builder<?>... payloads) {
        getDispatcher().getBaseRequestHandler(HandlerMatchPartyStart.class).request(callback, this, roomType, matchingGroup, payloads);
    }

    public Future<ResultMatchPartyStart> matchPartyStart(String roomType, String matchingGroup, Builder<?>... payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerMatchPartyStart.class).request(this, roomType, matchingGroup, payloads);
    }
    // endregion

    // region Match Party Cancel
    public void matchPartyCancel(Consumer<ResultMatchPartyCancel> callback, String roomType) {
        // Like matchUserCancel, party cancel carries no payloads.
        getDispatcher().getBaseRequestHandler(HandlerMatchPartyCancel.class).request(callback, this, roomType);
    }

    public Future<ResultMatchPartyCancel> matchPartyCancel(String roomType) {
        return getDispatcher().getBaseRequestHandler(HandlerMatchPartyCancel.class).request(this, roomType);
    }
    // endregion

    public void matchRoom(Consumer<ResultMatchRoom> callback, String roomType, String matchingGroup, boolean isCreate, boolean isMoveRoom, List<Packet> payloads) {
        // Short form without matchingUserCategory and leave payloads: "" and null are filled in
        // and resolve to the List-based eight-argument overload, because payloads is a List here.
        matchRoom(callback, roomType, matchingGroup, "", isCreate, isMoveRoom, payloads, null);
    }

    public void matchRoom(Consumer<ResultMatchRoom> callback, String roomType, String matchingGroup, String matchingUserCategory, boolean isCreate, boolean isMoveRoom, List<Packet> payloads) {
        matchRoom(callback, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads, null);
    }

    public Future<ResultMatchRoom> matchRoom(String roomType, String matchingGroup, boolean isCreate, boolean isMoveRoom, List<Packet> payloads) {
        return matchRoom(roomType, matchingGroup, "", isCreate, isMoveRoom, payloads, null);
    }

    public Future<ResultMatchRoom> matchRoom(String roomType, String matchingGroup, String matchingUserCategory, boolean isCreate, boolean isMoveRoom, List<Packet> payloads) {
        return matchRoom(roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads, null);
    }

    // 방 매칭
    public void matchRoom(Consumer<ResultMatchRoom> callback, String roomType, String matchingGroup, String matchingUserCategory, boolean isCreate, boolean isMoveRoom, List<Packet> payloads, List<Packet> leaveRoomPayloads) {
        // List<Packet> payloads go to requestWithPacketPayload, while the Builder overloads
        // further down go to request; the two payload kinds never share a handler entry point.
        getDispatcher().getBaseRequestHandler(HandlerMatchRoom.class).requestWithPacketPayload(callback, this, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads, leaveRoomPayloads);
    }

    public Future<ResultMatchRoom> matchRoom(String roomType, String matchingGroup, String matchingUserCategory, boolean isCreate, boolean isMoveRoom, List<Packet> payloads, List<Packet> leaveRoomPayloads) {
        return getDispatcher().getBaseRequestHandler(HandlerMatchRoom.class).requestWithPacketPayload(this, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads, leaveRoomPayloads);
    }

    // 방 매칭
    public void matchRoom(Consumer<ResultMatchRoom> callback, String roomType, String matchingGroup, boolean isCreate, boolean isMoveRoom, Builder<?>... payloads) {
        // Here payloads is the varargs Builder array, so passing it with a trailing null selects
        // the Builder-array eight-argument overload, not the List one.
        matchRoom(callback, roomType, matchingGroup, "", isCreate, isMoveRoom, payloads, null);
    }

    public void matchRoom(Consumer<ResultMatchRoom> callback, String roomType, String matchingGroup, String matchingUserCategory, boolean isCreate, boolean isMoveRoom, Builder<?>... payloads) {
        matchRoom(callback, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads, null);
    }

    public Future<ResultMatchRoom> matchRoom(String roomType, String matchingGroup, boolean isCreate, boolean isMoveRoom, Builder<?>... payloads) {
        return matchRoom(roomType, matchingGroup, "", isCreate, isMoveRoom, payloads, null);
    }

    public Future<ResultMatchRoom> matchRoom(String roomType, String matchingGroup, String matchingUserCategory, boolean isCreate, boolean isMoveRoom, Builder<?>... payloads) {
        return matchRoom(roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads, null);
    }

    // 방 매칭
    public Future<ResultMatchRoom> matchRoom(String roomType, String matchingGroup, boolean isCreate, boolean isMoveRoom, Builder<?>[] payloads, Builder<?>[] leaveRoomPayloads) {
        // Future form taking two explicit Builder arrays; matchingUserCategory defaults to "", and
        // leaveRoomPayloads is passed through as given, including null.
        return matchRoom(roomType, matchingGroup, "", isCreate, isMoveRoom, payloads, leaveRoomPayloads);
    }

    public void matchRoom(Consumer<ResultMatchRoom> callback, String roomType, String matchingGroup, String matchingUserCategory, boolean isCreate, boolean isMoveRoom, Builder<?>[] payloads, Builder<?>[] leaveRoomPayloads) {
        // The Builder path ends here: the callback is passed first and both arrays are forwarded
        // unchanged to the handler's request.
        getDispatcher().getBaseRequestHandler(HandlerMatchRoom.class).request(callback, this, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads, leaveRoomPayloads);
    }

    public Future<ResultMatchRoom> matchRoom(String roomType, String matchingGroup, String matchingUserCategory, boolean isCreate, boolean isMoveRoom, Builder<?>[] payloads, Builder<?>[] leaveRoomPayloads) {
        return getDispatcher().getBaseRequestHandler(HandlerMatchRoom.class).request(this, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads, leaveRoomPayloads);
    }

    public void getChannelInfo(Consumer<ResultChannelInfo> callback) {
        // The no-argument form queries the current channel: serviceId is this User's service
        // and channelId this User's field, so before login or after setLogout it asks about
        // channel "".
        getDispatcher().getBaseRequestHandler(HandlerChannelInfo.class).getChannelInfo(this, callback, getServiceId(), channelId);
    }

    public Future<ResultChannelInfo> getChannelInfo() {
        return getDispatcher().getBaseRequestHandler(HandlerChannelInfo.class).getChannelInfo(this, getServiceId(), channelId);
    }

    /**
     * The channelId parameter shadows the field, so this overload queries the given channel and
     * never reads or changes the stored one.
     */
    public void getChannelInfo(Consumer<ResultChannelInfo> callback, int serviceId, String channelId) {
        getDispatcher().getBaseRequestHandler(HandlerChannelInfo.class).getChannelInfo(this, callback, serviceId, channelId);
    }

    // 채널 정보
    public Future<ResultChannelInfo> getChannelInfo(int serviceId, String channelId) {
        return getDispatcher().getBaseRequestHandler(HandlerChannelInfo.class).getChannelInfo(this, serviceId, channelId);
    }

    /**
     * The all-channel query takes an explicit serviceId and does not default it to the
     * connection's service id.
     */
    public void getAllChannelInfo(Consumer<ResultAllChannelInfo> callback, int serviceId) {
        getDispatcher().getBaseRequestHandler(HandlerAllChannelInfo.class).getAllChannelInfo(this, callback, serviceId);
    }

    // 모든 채널 정보
    public Future<ResultAllChannelInfo> getAllChannelInfo(int serviceId) {
        return getDispatcher().getBaseRequestHandler(HandlerAllChannelInfo.class).getAllChannelInfo(this, serviceId);
    }

    public void getChannelCountInfo(Consumer<ResultChannelCountInfo> callback) {
        // Same defaulting as getChannelInfo: this User's service id plus the stored channelId
        // field.
        getDispatcher().getBaseRequestHandler(HandlerChannelCountInfo.class).getChannelCountInfo(this, callback, getServiceId(), channelId);
    }

    public Future<ResultChannelCountInfo> getChannelCountInfo() {
        return getDispatcher().getBaseRequestHandler(HandlerChannelCountInfo.class).getChannelCountInfo(this, getServiceId(), channelId);
    }

    public void getChannelCountInfo(Consumer<ResultChannelCountInfo> callback, int serviceId, String channelId) {
        // Explicit overload; the parameter shadows the field as in getChannelInfo.
        getDispatcher().getBaseRequestHandler(HandlerChannelCountInfo.class).getChannelCountInfo(this, callback, serviceId, channelId);
    }

    public Future<ResultChannelCountInfo> getChannelCountInfo(int serviceId, String channelId) {
        return getDispatcher().getBaseRequestHandler(HandlerChannelCountInfo.class).getChannelCountInfo(this, serviceId, channelId);
    }

    public void getAllChannelCountInfo(Consumer<ResultAllChannelCountInfo> callback, int serviceId) {
        // Explicit serviceId only, like getAllChannelInfo.
        getDispatcher().getBaseRequestHandler(HandlerAllChannelCountInfo.class).getAllChannelCountInfo(this, callback, serviceId);
    }

    // 모든 채널 갯수 정보
    public Future<ResultAllChannelCountInfo> getAllChannelCountInfo(int serviceId) {
        return getDispatcher().getBaseRequestHandler(HandlerAllChannelCountInfo.class).getAllChannelCountInfo(this, serviceId);
    }

    // 채널간 이동
    public void moveChannel(Consumer<ResultMoveChannel> callback, String channelId, List<Packet> payloads) {
        // This method only forwards the request; it does not update the channelId field, which
        // changes only through setChannelId, setLoginResult or setLogout.
        getDispatcher().getBaseRequestHandler(HandlerMoveChannel.class).request(callback, this, channelId, payloads);
    }

    public Future<ResultMoveChannel> moveChannel(String channelId, List<Packet> payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerMoveChannel.class).request(this, channelId, payloads);
    }

    public void moveChannel(Consumer<ResultMoveChannel> callback, String channelId, Builder<?>... payloads) {
        getDispatcher().getBaseRequestHandler(HandlerMoveChannel.class).request(callback, this, channelId, payloads);
    }

    public Future<ResultMoveChannel> moveChannel(String channelId, Builder<?>... payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerMoveChannel.class).request(this, channelId, payloads);
    }

    // 스냅샷
    public void snapshot(Consumer<ResultSnapshot> callback, List<Packet> payloads) {
        // Snapshot requests carry only payloads, with the same four overload forms as leaveRoom.
        getDispatcher().getBaseRequestHandler(HandlerSnapshot.class).request(callback, this, payloads);
    }

    public Future<ResultSnapshot> snapshot(List<Packet> payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerSnapshot.class).request(this, payloads);
    }

    public void snapshot(Consumer<ResultSnapshot> callback, Builder<?>... payloads) {
        getDispatcher().getBaseRequestHandler(HandlerSnapshot.class).request(callback, this, payloads);
    }

    public Future<ResultSnapshot> snapshot(Builder<?>... payloads) {
        return getDispatcher().getBaseRequestHandler(HandlerSnapshot.class).request(this, payloads);
    }

    // 상태 확인 응답 설정
    public void setStateCheckReply(boolean reply) {
        // Called on the handler class itself, not on the HandlerClientStateCheck instance
        // registered in this User's dispatcher, so the setting does not go through this User.
        HandlerClientStateCheck.setStateCheckReply(reply);
    }

    public void send(GeneratedMessageV3 req) {
        // The compression default is read from the connection config on every call, so a config
        // change applies to the next send without rebuilding the User.
        send(req, connection.getConfig().isPacketCompressEnabled());
    }

    public void send(GeneratedMessageV3 req, boolean needCompress) {
        // GAME_USER is the target for these sends, while the sendToSession family below uses
        // GATEWAY_SESSION with otherwise identical arguments.
        connection.send(this, req, needCompress, TargetType.GAME_USER);
    }

    public void send(int msgId, byte[] data) {
        // Raw variant for callers that already hold a message id and encoded bytes instead of a
        // protobuf message.
        send(msgId, data, connection.getConfig().isPacketCompressEnabled());
    }

    public void send(int msgId, byte[] data, boolean needCompress) {
        // Passes msgId and data to the connection unchanged; this class adds no validation of
        // either.
        connection.send(this, msgId, data, needCompress, TargetType.GAME_USER);
    }

    public void sendToSession(GeneratedMessageV3 req) {
        sendToSession(req, connection.getConfig().isPacketCompressEnabled());
    }

    public void sendToSession(GeneratedMessageV3 req, boolean needCompress) {
        // Session sends differ from send only in the GATEWAY_SESSION target.
        connection.send(this, req, needCompress, TargetType.GATEWAY_SESSION);
    }

    public void sendToSession(int msgId, byte[] data) {
        sendToSession(msgId, data, connection.getConfig().isPacketCompressEnabled());
    }

    public void sendToSession(int msgId, byte[] data, boolean needCompress) {
        // Raw-bytes session send with the caller's compression choice.
        connection.send(this, msgId, data, needCompress, TargetType.GATEWAY_SESSION);
    }

    public void request(GeneratedMessageV3 req, Consumer<PacketResult> callback) {
        // Request variants expect a reply delivered as PacketResult; the default compression is
        // resolved the same way as for send.
        request(req, connection.getConfig().isPacketCompressEnabled(), callback);
    }

    public void request(GeneratedMessageV3 req, boolean needCompress, Consumer<PacketResult> callback) {
        // Callback form, handled entirely by the connection with the GAME_USER target.
        connection.request(this, req, needCompress, TargetType.GAME_USER, callback);
    }

    public Future<PacketResult> request(GeneratedMessageV3 req) {
        // Future form that defaults compression and forwards to the explicit overload.
        return request(req, connection.getConfig().isPacketCompressEnabled());
    }

    public Future<PacketResult> request(GeneratedMessageV3 req, boolean needCompress) {
        // Returns the connection's Future directly, with no wrapping by this User.
        return connection.request(this, req, needCompress, TargetType.GAME_USER);
    }

    public void request(int msgId, byte[] data, Consumer<PacketResult> callback) {
        request(msgId, data, connection.getConfig().isPacketCompressEnabled(), callback);
    }

    public void request(int msgId, byte[] data, boolean needCompress, Consumer<PacketResult> callback) {
        // Raw-bytes request to the GAME_USER target with an explicit compression flag.
        connection.request(this, msgId, data, needCompress, TargetType.GAME_USER, callback);
    }

    public Future<PacketResult> request(int msgId, byte[] data) {
        return request(msgId, data, connection.getConfig().isPacketCompressEnabled());
    }

    public Future<PacketResult> request(int msgId, byte[] data, boolean needCompress) {
        // Future counterpart of the raw-bytes request.
        return connection.request(this, msgId, data, needCompress, TargetType.GAME_USER);
    }

    public void requestToSession(GeneratedMessageV3 req, Consumer<PacketResult> callback) {
        requestToSession(req, connection.getConfig().isPacketCompressEnabled(), callback);
    }

    public void requestToSession(GeneratedMessageV3 req, boolean needCompress, Consumer<PacketResult> callback) {
        // Session-targeted request; only the TargetType separates it from request.
        connection.request(this, req, needCompress, TargetType.GATEWAY_SESSION, callback);
    }

    public Future<PacketResult> requestToSession(GeneratedMessageV3 req) {
        return requestToSession(req, connection.getConfig().isPacketCompressEnabled());
    }

    public Future<PacketResult> requestToSession(GeneratedMessageV3 req, boolean needCompress) {
        // Future form of the protobuf session request.
        return connection.request(this, req, needCompress, TargetType.GATEWAY_SESSION);
    }

    public void requestToSession(int msgId, byte[] data, Consumer<PacketResult> callback) {
        requestToSession(msgId, data, connection.getConfig().isPacketCompressEnabled(), callback);
    }

    public void requestToSession(int msgId, byte[] data, boolean needCompress, Consumer<PacketResult> callback) {
        // Raw-bytes session request with a callback.
        connection.request(this, msgId, data, needCompress, TargetType.GATEWAY_SESSION, callback);
    }

    public Future<PacketResult> requestToSession(int msgId, byte[] data) {
        return requestToSession(msgId, data, connection.getConfig().isPacketCompressEnabled());
    }

    public Future<PacketResult> requestToSession(int msgId, byte[] data, boolean needCompress) {
        // Future form of the raw-bytes session request.
        return connection.request(this, msgId, data, needCompress, TargetType.GATEWAY_SESSION);
    }

    /**
     * Package-private and callback-only: GATEWAY_CONNECTION requests are reachable only from this
     * package, with no Future or raw-bytes form.
     */
    void requestToConnection(GeneratedMessageV3 req, Consumer<PacketResult> callback) {
        requestToConnection(req, connection.getConfig().isPacketCompressEnabled(), callback);
    }

    void requestToConnection(GeneratedMessageV3 req, boolean needCompress, Consumer<PacketResult> callback) {
        // The only place in this class that uses the GATEWAY_CONNECTION target.
        connection.request(this, req, needCompress, TargetType.GATEWAY_CONNECTION, callback);
    }

    public Future<ResultMatchUserDone> waitForMatchUserDoneNoti() {
        // The wait is keyed by handler class rather than by message descriptor, so it has to match
        // the class registered for MatchUserDone in the constructor.
        return waitFor(HandlerMatchUserDone.class);
    }

    public void addListenerMatchUserDoneNoti(Consumer<ResultMatchUserDone> listener) {
        // Listeners are registered under the same handler class key as the waits; adding the same
        // Consumer twice is handled by Agent, not here.
        addListenerFor(HandlerMatchUserDone.class, listener);
    }

    public void removeListenerMatchUserDoneNoti(Consumer<ResultMatchUserDone> listener) {
        // Removal needs the same Consumer reference that was added, because it is passed through
        // unchanged.
        removeListenerFor(HandlerMatchUserDone.class, listener);
    }

    public void removeAllListenerMatchUserDoneNoti() {
        // Drops every listener for this notification type on this User, including ones added
        // elsewhere.
        removeAllListenerFor(HandlerMatchUserDone.class);
    }

    public Future<ResultMatchUserTimeout> waitForMatchUserTimeoutNoti() {
        // Keyed by HandlerMatchUserTimeout, the handler registered for MatchUserTimeout.
        return waitFor(HandlerMatchUserTimeout.class);
    }

    public void addListenerMatchUserTimeoutNoti(Consumer<ResultMatchUserTimeout> listener) {
        addListenerFor(HandlerMatchUserTimeout.class, listener);
    }

    public void removeListenerMatchUserTimeoutNoti(Consumer<ResultMatchUserTimeout> listener) {
        removeListenerFor(HandlerMatchUserTimeout.class, listener);
    }

    public void removeAllListenerMatchUserTimeoutNoti() {
        removeAllListenerFor(HandlerMatchUserTimeout.class);
    }

    public Future<ResultMatchPartyStart> waitForMatchPartyStartNoti() {
        // The key HandlerMatchPartyStart names a class registered both as a request handler and as
        // a notification handler; the key itself is only the class.
        return waitFor(HandlerMatchPartyStart.class);
    }

    public void addListenerMatchPartyStartNoti(Consumer<ResultMatchPartyStart> listener) {
        addListenerFor(HandlerMatchPartyStart.class, listener);
    }

    public void removeListenerMatchPartyStartNoti(Consumer<ResultMatchPartyStart> listener) {
        removeListenerFor(HandlerMatchPartyStart.class, listener);
    }

    public void removeAllListenerMatchPartyStartNoti() {
        removeAllListenerFor(HandlerMatchPartyStart.class);
    }

    public Future<ResultMatchPartyCancel> waitForMatchPartyCancelNoti() {
        // Same class-key situation as party start, for cancel notifications.
        return waitFor(HandlerMatchPartyCancel.class);
    }

    public void addListenerMatchPartyCancelNoti(Consumer<ResultMatchPartyCancel> listener) {
        addListenerFor(HandlerMatchPartyCancel.class, listener);
    }

    public void removeListenerMatchPartyCancelNoti(Consumer<ResultMatchPartyCancel> listener) {
        removeListenerFor(HandlerMatchPartyCancel.class, listener);
    }

    public void removeAllListenerMatchPartyCancelNoti() {
        removeAllListenerFor(HandlerMatchPartyCancel.class);
    }

    public Future<ResultForceLogoutNoti> waitForForceLogoutNoti() {
        // Waiting for a forced logout does not itself call setLogout; this method only returns the
        // Future from waitFor.
        return waitFor(HandlerForceLogoutNoti.class);
    }

    public void addListenerForceLogoutNoti(Consumer<ResultForceLogoutNoti> listener) {
        addListenerFor(HandlerForceLogoutNoti.class, listener);
    }

    public void removeListenerForceLogoutNoti(Consumer<ResultForceLogoutNoti> listener) {
        removeListenerFor(HandlerForceLogoutNoti.class, listener);
    }

    public void removeAllListenerForceLogoutNoti() {
        removeAllListenerFor(HandlerForceLogoutNoti.class);
    }

    public Future<ResultForceLeaveRoomNoti> waitForForceLeaveRoomNoti() {
        // Keyed by the handler registered for ForceLeaveRoomNoti.
        return waitFor(HandlerForceLeaveRoomNoti.class);
    }

    public void addListenerForceLeaveRoomNoti(Consumer<ResultForceLeaveRoomNoti> listener) {
        addListenerFor(HandlerForceLeaveRoomNoti.class, listener);
    }

    public void removeListenerForceLeaveRoomNoti(Consumer<ResultForceLeaveRoomNoti> listener) {
        removeListenerFor(HandlerForceLeaveRoomNoti.class, listener);
    }

    public void removeAllListenerForceLeaveRoomNoti() {
        removeAllListenerFor(HandlerForceLeaveRoomNoti.class);
    }

    public Future<ResultMoveChannelNoti> waitForMoveChannelNoti() {
        // The handler sets the channelId field to the notified channel before this completes.
        return waitFor(HandlerMoveChannelNoti.class);
    }

    public void addListenerMoveChannelNoti(Consumer<ResultMoveChannelNoti> listener) {
        addListenerFor(HandlerMoveChannelNoti.class, listener);
    }

    public void removeListenerMoveChannelNoti(Consumer<ResultMoveChannelNoti> listener) {
        removeListenerFor(HandlerMoveChannelNoti.class, listener);
    }

    public void removeAllListenerMoveChannelNoti() {
        removeAllListenerFor(HandlerMoveChannelNoti.class);
    }

    public Future<ResultNotice> waitForNotice() {
        // Notices use the same wait and listener scheme, keyed by HandlerNotice.
        return waitFor(HandlerNotice.class);
    }

    public void addListenerNotice(Consumer<ResultNotice> listener) {
        addListenerFor(HandlerNotice.class, listener);
    }

    public void removeListenerNotice(Consumer<ResultNotice> listener) {
        removeListenerFor(HandlerNotice.class, listener);
    }

    public void removeAllListenerNotice() {
        // Last of the removal helpers; every notification type registered in the constructor has a
        // matching wait/add/remove/removeAll set except ClientStateCheck, which is controlled only
        // through setStateCheckReply.
        removeAllListenerFor(HandlerNotice.class);
    }
}
