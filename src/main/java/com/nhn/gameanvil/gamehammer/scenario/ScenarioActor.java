/*
 * Wraps one test connection, and a user it creates lazily, in an actor driven by a scenario of
 * states. Each request method forwards to the user or connection. When a handler is given, it is
 * wrapped so the caller's handler runs first with this actor, and then consumeResult applies the
 * first matching conditional action of the current state, or of the scenario machine when the
 * state has none. Listener registration keeps a map from each caller handler to its wrapper, so
 * the same wrapper can be removed later. After initialize, start enters the first state;
 * changeState, finish and testTimeout then move through states, and the final callback runs once
 * the connection closes.
 */
package com.nhn.gameanvil.gamehammer.scenario;

import com.google.errorprone.annotations.DoNotCall;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.Builder;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.exception.HammerRuntimeException;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.Timer;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.Result;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelCountInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAuthentication;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelCountInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultConnect;
import com.nhn.gameanvil.gamehammer.tester.result.ResultCreateRoom;
import com.nhn.gameanvil.gamehammer.tester.result.ResultDisconnect;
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
import com.nhn.gameanvil.gamehammer.tester.result.ResultSnapshot;
import com.nhn.gameanvilcore.gamehammer.log.type.StateLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.TimerLogType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unchecked casts are needed because each wrapper passes this as ACTOR, and listener maps with
 * wildcard types are cast back to typed consumers on removal. The self-bounded ACTOR lets
 * subclasses receive their own type in callbacks.
 */
@SuppressWarnings("unchecked")
public class ScenarioActor<ACTOR extends ScenarioActor<ACTOR>> {
    private static final Logger logger = LoggerFactory.getLogger(ScenarioActor.class);

    /**
     * Set by initialize. Every user, timer, log and state event goes through it, so any method
     * beyond the constructors and simple getters needs initialize to have run first.
     */
    Connection connection;
    /**
     * Created on the first getUser call from the serviceName and subId held at that moment.
     * Changing either value afterwards does not affect the user that already exists.
     */
    User user;

    /**
     * Resolves state classes to State instances, and supplies fallback actions when the current
     * state has none for a result.
     */
    ScenarioMachine<ACTOR> scenarioMachine;

    /**
     * Supplies the per-test statistics that record state enter and exit events, and the tester
     * config that setRecordStart reads.
     */
    ScenarioTest<ACTOR> scenarioTest;

    /**
     * Null before the first Enter, between an Exit and the following Enter, and after the final
     * exit. Each consumeResult overload returns early while it is null, so results arriving then
     * trigger no action.
     */
    private State<ACTOR> currentState;
    /**
     * Non-null while a scenario runs. start refuses to run again while it is set, and changeState,
     * changeStateImmediately and finish throw while it is null. finish loops back to it, and it is
     * cleared only in the connection-close callback.
     */
    private Class<? extends State<ACTOR>> startStateClass;
    /**
     * Supplied by initialize and run exactly where the connection-close callback of finish or
     * testTimeout runs it.
     */
    private Runnable finalCallback;
    /**
     * Volatile so a write made by finish or testTimeout is seen by transitions that connection.run
     * executes later. Once true, changeStateImmediately ignores every transition and testTimeout
     * does nothing.
     */
    private volatile boolean testFinished = false;

    /**
     * Number of completed loops: finish increments it and compares it to the configured limit, and
     * it is reset to 0 after the final close.
     */
    int scenarioLoopCount = 0;

    /**
     * Empty by default; setServiceName fills it only while it is null or empty, so a value given
     * to the constructor is never replaced.
     */
    private String serviceName = "";
    /**
     * Zero is the unset marker that setSubId checks, so an explicit zero passed to the constructor
     * can still be overwritten later.
     */
    private int subId = 0;
    /**
     * Maps each descriptor to its caller handlers, and each handler to the wrapper actually
     * registered with the user. The user only knows the wrapper, so removal must find it from the
     * caller's handler object.
     */
    private final Map<Descriptor, Map<BiConsumer<PacketResult, ACTOR>, Consumer<PacketResult>>> listeners = new HashMap<>();
    /**
     * Same handler-to-wrapper bookkeeping for the built-in notifications, keyed by result class.
     * The wildcard value types are why the remove methods cast the stored wrapper back.
     */
    private final Map<Class<?>, Map<BiConsumer<?, ACTOR>, Consumer<?>>> baseListenersConsumer = new HashMap<>();

    /**
     * Leaves serviceName empty and subId 0, so setServiceName and setSubId may fill them in before
     * the user is created.
     */
    public ScenarioActor() {
    }

    public ScenarioActor(String serviceName, int subId) {
        this.serviceName = serviceName;
        this.subId = subId;
    }

    /**
     * Binds the actor to a connection, machine and test. It registers itself on the connection so
     * the connection can reach it, and it clears testFinished so start can run again after an
     * earlier end.
     */
    void initialize(Connection connection, ScenarioMachine<ACTOR> scenarioMachine,
                    ScenarioTest<ACTOR> scenarioTest, Runnable finalCallback) {
        this.connection = connection;

        // Registration happens before the other fields are set, so anything the connection does
        // with the actor here sees scenarioMachine, scenarioTest and finalCallback still at their
        // previous values.
        this.connection.setScenarioActor(this);
        this.scenarioMachine = scenarioMachine;
        this.scenarioTest = scenarioTest;
        this.finalCallback = finalCallback;
        this.testFinished = false;
    }

    /**
     * The actor's index is the connection's uuid, so two actors on one connection would share it.
     */
    public long getIndex() {
        return connection.getUuid();
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Creates the user only on first use. Listener and request methods on the user side therefore
     * also create it, while the connect and disconnect methods do not.
     */
    public User getUser() {
        if (user == null) {
            user = connection.createUser(serviceName, subId);
        }

        return user;
    }

    ScenarioMachine<ACTOR> getScenarioMachine() {
        return scenarioMachine;
    }

    /**
     * Returns the number of completed loops so far; it reads 0 before the first finish and again
     * after the final close.
     */
    public int getScenarioLoopCount() {
        return scenarioLoopCount;
    }

    void increaseScenarioLoopCount() {
        ++scenarioLoopCount;
    }

    void setScenarioLoopCount(int count) {
        scenarioLoopCount = count;
    }

    /**
     * Passes null instead of a wrapper, so no caller handler runs and this method itself calls
     * nothing on consumeResult.
     */
    public void connect(RemoteInfo remoteInfo) {
        connection.connect(remoteInfo, null);
    }

    /**
     * The caller's handler runs before consumeResult, so it sees the actor before any matched
     * action is applied. The same order holds in every wrapped overload below.
     */
    public void connect(BiConsumer<ResultConnect, ACTOR> callback, RemoteInfo remoteInfo) {
        connection.connect(remoteInfo, result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        });
    }

    /**
     * The Builder varargs overloads and the List of Packet overloads differ only in how the extra
     * payloads are supplied; with no handler, null is passed.
     */
    public void authentication(String accountId, String password, String deviceId, Builder<?>... sendPayloads) {
        connection.authentication(null, accountId, password, deviceId, sendPayloads);
    }

    public void authentication(String accountId, String password, String deviceId, List<Packet> sendPayloads) {
        connection.authentication(null, accountId, password, deviceId, sendPayloads);
    }

    /**
     * Wraps the handler like the connect overload, binding this actor as the second argument and
     * then routing the result through consumeResult.
     */
    public void authentication(BiConsumer<ResultAuthentication, ACTOR> callback, String accountId, String password,
                               String deviceId, Builder<?>... sendPayloads) {
        connection.authentication(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, accountId, password, deviceId, sendPayloads);
    }

    public void authentication(BiConsumer<ResultAuthentication, ACTOR> callback, String accountId, String password,
                               String deviceId, List<Packet> sendPayloads) {
        connection.authentication(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, accountId, password, deviceId, sendPayloads);
    }

    /**
     * Goes through getUser, so the first login also creates the user from the current serviceName
     * and subId.
     */
    public void login(String userType, String channelId, List<Packet> payloads) {
        getUser().login(null, userType, channelId, payloads);
    }

    /**
     * login 할 때 사용자가 추가로 보낼 정보가 있는경우 사용하는 메소드
     *
     * @param userType local, global
     * @param channelId g1, g2
     * @param payloads 추가적으로 보내야 할 패킷 객체들 여러개 있을 수 있다.
     */
    public void login(BiConsumer<ResultLogin, ACTOR> callback, String userType, String channelId, List<Packet> payloads) {
        // The wrapper is created anew on each call, so this handler applies to this one login
        // reply only.
        getUser().login(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, userType, channelId, payloads);
    }

    /**
     * login 할 때 사용자가 추가로 보낼 정보가 있는경우 사용하는 메소드
     *
     * @param userType local, global
     * @param channelId g1, g2
     * @param payloads 추가적으로 보내야 할 패킷 객체들 여러개 있을 수 있다.
     */
    public void login(String userType, String channelId, Builder<?>... payloads) {
        getUser().login(null, userType, channelId, payloads);
    }

    /**
     * login 할 때 사용자가 추가로 보낼 정보가 있는경우 사용하는 메소드
     *
     * @param userType local, global
     * @param channelId g1, g2
     * @param payloads 추가적으로 보내야 할 패킷 객체들 여러개 있을 수 있다.
     */
    public void login(BiConsumer<ResultLogin, ACTOR> callback, String userType, String channelId, Builder<?>... payloads) {
        getUser().login(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, userType, channelId, payloads);
    }

    /**
     * Starts user matching without a handler; no wrapper is built, so the reply reaches neither a
     * caller handler nor consumeResult through this method.
     */
    public void matchUserStart(String roomType, String channelId, List<Packet> payloads) {
        getUser().matchUserStart(null, roomType, channelId, payloads);
    }

    public void matchUserStart(BiConsumer<ResultMatchUserStart, ACTOR> callback, String roomType, String channelId, List<Packet> payloads) {
        // Same wrapping order: the handler with this actor first, then consumeResult picks the
        // first matching action for ResultMatchUserStart.
        getUser().matchUserStart(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, channelId, payloads);
    }

    public void matchUserStart(String roomType, String channelId, Builder<?>... payloads) {
        getUser().matchUserStart(null, roomType, channelId, payloads);
    }

    public void matchUserStart(BiConsumer<ResultMatchUserStart, ACTOR> callback, String roomType, String channelId, Builder<?>... payloads) {
        getUser().matchUserStart(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, channelId, payloads);
    }

    /**
     * The no-argument form calls the user's own logout overload rather than passing null, unlike
     * the payload forms below.
     */
    public void logout() {
        getUser().logout();
    }

    public void logout(BiConsumer<ResultLogout, ACTOR> callback) {
        getUser().logout(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        });
    }

    public void logout(List<Packet> payloads) {
        // The cast chooses which User.logout overload receives the null, since a bare null could
        // match more than one parameter type there.
        getUser().logout((Consumer<ResultLogout>) null, payloads);
    }

    public void logout(BiConsumer<ResultLogout, ACTOR> callback, List<Packet> payloads) {
        getUser().logout(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, payloads);
    }

    public void logout(Builder<?>... payloads) {
        getUser().logout((Consumer<ResultLogout>) null, payloads);
    }

    public void logout(BiConsumer<ResultLogout, ACTOR> callback, Builder<?>... payloads) {
        getUser().logout(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, payloads);
    }

    /**
     * Like logout, the plain form calls a separate user overload instead of passing a null
     * handler.
     */
    public void leaveRoom() {
        getUser().leaveRoom();
    }

    public void leaveRoom(BiConsumer<ResultLeaveRoom, ACTOR> callback) {
        getUser().leaveRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        });
    }

    public void leaveRoom(List<Packet> payloads) {
        // The cast to a Consumer type picks the user overload that takes a handler first, with
        // null meaning no handler.
        getUser().leaveRoom((Consumer<ResultLeaveRoom>) null, payloads);
    }

    public void leaveRoom(Builder<?>... payloads) {
        getUser().leaveRoom((Consumer<ResultLeaveRoom>) null, payloads);
    }

    public void leaveRoom(BiConsumer<ResultLeaveRoom, ACTOR> callback, List<Packet> payloads) {
        getUser().leaveRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, payloads);
    }

    public void leaveRoom(BiConsumer<ResultLeaveRoom, ACTOR> callback, Builder<?>... payloads) {
        getUser().leaveRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, payloads);
    }

    public void createRoom(String roomType, List<Packet> payloads) {
        // Without a matchingGroup, an empty string is sent in its place; the overloads taking
        // matchingGroup pass it through as given.
        getUser().createRoom(null, roomType, "", payloads);
    }

    public void createRoom(BiConsumer<ResultCreateRoom, ACTOR> callback, String roomType, List<Packet> payloads) {
        getUser().createRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, "", payloads);
    }

    public void createRoom(String roomType, String matchingGroup, List<Packet> payloads) {
        getUser().createRoom(null, roomType, matchingGroup, payloads);
    }

    public void createRoom(BiConsumer<ResultCreateRoom, ACTOR> callback, String roomType, String matchingGroup, List<Packet> payloads) {
        getUser().createRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, matchingGroup, payloads);
    }

    public void createRoom(String roomType, Builder<?>... payloads) {
        getUser().createRoom(null, roomType, "", payloads);
    }

    public void createRoom(BiConsumer<ResultCreateRoom, ACTOR> callback, String roomType, Builder<?>... payloads) {
        getUser().createRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, "", payloads);
    }

    public void createRoom(String roomType, String matchingGroup, Builder<?>... payloads) {
        getUser().createRoom(null, roomType, matchingGroup, payloads);
    }

    public void createRoom(BiConsumer<ResultCreateRoom, ACTOR> callback, String roomType, String matchingGroup, Builder<?>... payloads) {
        getUser().createRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, matchingGroup, payloads);
    }

    /**
     * useParty and the payloads are forwarded unchanged; only the handler is adapted.
     */
    public void namedRoom(String roomType, String roomName, boolean useParty, List<Packet> payloads) {
        getUser().namedRoom(null, roomType, roomName, useParty, payloads);
    }

    public void namedRoom(BiConsumer<ResultNamedRoom, ACTOR> callback, String roomType, String roomName, boolean useParty, List<Packet> payloads) {
        getUser().namedRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, roomName, useParty, payloads);
    }

    public void namedRoom(String roomType, String roomName, boolean useParty, Builder<?>... payloads) {
        getUser().namedRoom(null, roomType, roomName, useParty, payloads);
    }

    public void namedRoom(BiConsumer<ResultNamedRoom, ACTOR> callback, String roomType, String roomName, boolean useParty, Builder<?>... payloads) {
        getUser().namedRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, roomName, useParty, payloads);
    }

    public void joinRoom(String roomType, int roomId, List<Packet> payloads) {
        // Calls the user's joinRoom overload that has no handler parameter at all, rather than
        // passing null as most other no-handler methods do.
        getUser().joinRoom(roomType, roomId, payloads);
    }

    public void joinRoom(BiConsumer<ResultJoinRoom, ACTOR> callback, String roomType, int roomId, List<Packet> payloads) {
        getUser().joinRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, roomId, payloads);
    }

    /**
     * matchingUserCategory is forwarded as given; the overloads without it use the user's shorter
     * joinRoom signature.
     */
    public void joinRoom(String roomType, int roomId, String matchingUserCategory, List<Packet> payloads) {
        getUser().joinRoom(roomType, roomId, matchingUserCategory, payloads);
    }

    public void joinRoom(BiConsumer<ResultJoinRoom, ACTOR> callback, String roomType, int roomId, String matchingUserCategory, List<Packet> payloads) {
        getUser().joinRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, roomId, matchingUserCategory, payloads);
    }

    public void joinRoom(String roomType, int roomId, Builder<?>... payloads) {
        getUser().joinRoom(roomType, roomId, payloads);
    }

    public void joinRoom(BiConsumer<ResultJoinRoom, ACTOR> callback, String roomType, int roomId, Builder<?>... payloads) {
        getUser().joinRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, roomId, payloads);
    }

    public void joinRoom(String roomType, int roomId, String matchingUserCategory, Builder<?>... payloads) {
        getUser().joinRoom(roomType, roomId, matchingUserCategory, payloads);
    }

    public void joinRoom(BiConsumer<ResultJoinRoom, ACTOR> callback, String roomType, int roomId, String matchingUserCategory, Builder<?>... payloads) {
        getUser().joinRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, roomId, matchingUserCategory, payloads);
    }

    /**
     * Cancels user matching for roomType with no handler, so the cancel reply triggers no action
     * from here.
     */
    public void matchUserCancel(String roomType) {
        getUser().matchUserCancel(null, roomType);
    }

    public void matchUserCancel(BiConsumer<ResultMatchUserCancel, ACTOR> callback, String roomType) {
        getUser().matchUserCancel(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType);
    }

    /**
     * Party matching takes a matchingGroup in addition to roomType; payloads are forwarded
     * unchanged.
     */
    public void matchPartyStart(String roomType, String matchingGroup, List<Packet> payloads) {
        getUser().matchPartyStart(null, roomType, matchingGroup, payloads);
    }

    public void matchPartyStart(BiConsumer<ResultMatchPartyStart, ACTOR> callback, String roomType, String matchingGroup,
                                List<Packet> payloads) {
        getUser().matchPartyStart(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, matchingGroup, payloads);
    }

    public void matchPartyStart(String roomType, String matchingGroup, Builder<?>... payloads) {
        getUser().matchPartyStart(null, roomType, matchingGroup, payloads);
    }

    public void matchPartyStart(BiConsumer<ResultMatchPartyStart, ACTOR> callback, String roomType, String matchingGroup,
                                Builder<?>... payloads) {
        getUser().matchPartyStart(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, matchingGroup, payloads);
    }

    public void matchPartyCancel(String roomType) {
        getUser().matchPartyCancel(null, roomType);
    }

    public void matchPartyCancel(BiConsumer<ResultMatchPartyCancel, ACTOR> callback, String roomType) {
        getUser().matchPartyCancel(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType);
    }

    /**
     * isCreate and isMoveRoom are forwarded unchanged; this form passes matchingUserCategory
     * through.
     */
    public void matchRoom(String roomType, String matchingGroup, String matchingUserCategory,
                          boolean isCreate, boolean isMoveRoom, List<Packet> payloads) {
        getUser().matchRoom(null, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads);
    }

    public void matchRoom(BiConsumer<ResultMatchRoom, ACTOR> callback, String roomType,
                          String matchingGroup, String matchingUserCategory,
                          boolean isCreate, boolean isMoveRoom, List<Packet> payloads) {
        getUser().matchRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads);
    }

    public void matchRoom(String roomType, String matchingGroup,
                          boolean isCreate, boolean isMoveRoom, List<Packet> payloads) {
        // Without a matchingUserCategory, an empty string is sent in its place.
        getUser().matchRoom(null, roomType, matchingGroup, "", isCreate, isMoveRoom, payloads);
    }

    public void matchRoom(BiConsumer<ResultMatchRoom, ACTOR> callback, String roomType,
                          String matchingGroup, boolean isCreate, boolean isMoveRoom,
                          List<Packet> payloads) {
        getUser().matchRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, matchingGroup, "", isCreate, isMoveRoom, payloads);
    }

    public void matchRoom(String roomType, String matchingGroup, String matchingUserCategory,
                          boolean isCreate, boolean isMoveRoom, Builder<?>... payloads) {
        getUser().matchRoom(null, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads);
    }

    public void matchRoom(BiConsumer<ResultMatchRoom, ACTOR> callback, String roomType,
                          String matchingGroup, String matchingUserCategory,
                          boolean isCreate, boolean isMoveRoom, Builder<?>... payloads) {
        getUser().matchRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom, payloads);
    }

    public void matchRoom(String roomType, String matchingGroup,
                          boolean isCreate, boolean isMoveRoom, Builder<?>... payloads) {
        getUser().matchRoom(null, roomType, matchingGroup, "", isCreate, isMoveRoom, payloads);
    }

    public void matchRoom(BiConsumer<ResultMatchRoom, ACTOR> callback, String roomType,
                          String matchingGroup, boolean isCreate, boolean isMoveRoom, Builder<?>... payloads) {
        getUser().matchRoom(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, roomType, matchingGroup, "", isCreate, isMoveRoom, payloads);
    }

    /**
     * Channel info requests carry no payload; the handler-less form passes null.
     */
    public void getChannelInfo() {
        getUser().getChannelInfo(null);
    }

    public void getChannelInfo(BiConsumer<ResultChannelInfo, ACTOR> callback) {
        getUser().getChannelInfo(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        });
    }

    /**
     * Takes the serviceId explicitly, while getChannelInfo asks with no arguments.
     */
    public void getAllChannelInfo(int serviceId) {
        getUser().getAllChannelInfo(null, serviceId);
    }

    public void getAllChannelInfo(BiConsumer<ResultAllChannelInfo, ACTOR> callback, int serviceId) {
        getUser().getAllChannelInfo(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, serviceId);
    }

    public void getChannelCountInfo() {
        getUser().getChannelCountInfo(null);
    }

    public void getChannelCountInfo(BiConsumer<ResultChannelCountInfo, ACTOR> callback) {
        getUser().getChannelCountInfo(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        });
    }

    public void getAllChannelCountInfo(int serviceId) {
        getUser().getAllChannelCountInfo(null, serviceId);
    }

    public void getAllChannelCountInfo(BiConsumer<ResultAllChannelCountInfo, ACTOR> callback, int serviceId) {
        getUser().getAllChannelCountInfo(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, serviceId);
    }

    /**
     * Moves the user to channelId, sending the payloads along; no handler means no consumeResult
     * call from here.
     */
    public void moveChannel(String channelId, List<Packet> payloads) {
        getUser().moveChannel(null, channelId, payloads);
    }

    public void moveChannel(BiConsumer<ResultMoveChannel, ACTOR> callback, String channelId,
                            List<Packet> payloads) {
        getUser().moveChannel(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, channelId, payloads);
    }

    public void moveChannel(String channelId, Builder<?>... payloads) {
        getUser().moveChannel(null, channelId, payloads);
    }

    public void moveChannel(BiConsumer<ResultMoveChannel, ACTOR> callback, String channelId,
                            Builder<?>... payloads) {
        getUser().moveChannel(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, channelId, payloads);
    }

    /**
     * Requests a snapshot with the payloads; the handler form routes the ResultSnapshot through
     * consumeResult like the other replies.
     */
    public void snapshot(List<Packet> payloads) {
        getUser().snapshot(null, payloads);
    }

    public void snapshot(BiConsumer<ResultSnapshot, ACTOR> callback, List<Packet> payloads) {
        getUser().snapshot(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, payloads);
    }

    public void snapshot(Builder<?>... payloads) {
        getUser().snapshot(null, payloads);
    }

    public void snapshot(BiConsumer<ResultSnapshot, ACTOR> callback, Builder<?>... payloads) {
        getUser().snapshot(result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        }, payloads);
    }

    /**
     * 중복 접속 알림 핸들러 등록
     *
     * @param callback 등록할 핸들러 콜백 메소드
     */
    public void addListenerForceLogoutNoti(BiConsumer<ResultForceLogoutNoti, ACTOR> callback) {
        // The wrapper is built once and stored below, so removal can pass the exact same instance
        // back to the user.
        var wrappedCallback = (Consumer<ResultForceLogoutNoti>) result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        };

        getUser().addListenerForceLogoutNoti(wrappedCallback);

        // putIfAbsent creates the per-type map on the first add; every later add for the type
        // reuses it.
        baseListenersConsumer.putIfAbsent(ResultForceLogoutNoti.class, new HashMap<>());
        baseListenersConsumer.get(ResultForceLogoutNoti.class).put(callback, wrappedCallback);
    }

    /**
     * 중복 접속 알림 핸들러 삭제
     *
     * @param callback add 에서 사용한 메소드와 동일한 인스턴스 포맷이어야 한다.
     */
    public void removeListenerForceLogoutNoti(BiConsumer<ResultForceLogoutNoti, ACTOR> callback) {
        var listenerMap = baseListenersConsumer.get(ResultForceLogoutNoti.class);
        if (listenerMap == null) {
            return;
        }

        // Keys are compared with the lambda's own equals, which is identity, so only the very
        // handler object given at add time finds its wrapper.
        var wrappedCallback = (Consumer<ResultForceLogoutNoti>) listenerMap.get(callback);
        getUser().removeListenerForceLogoutNoti(wrappedCallback);
        listenerMap.remove(callback);
    }

    /**
     * 중복 접속 알림 핸들러 모두 삭제
     */
    public void removeAllListenerForceLogoutNoti() {
        // Clears the user side and drops the whole map for the type, so the next add starts a
        // fresh map.
        getUser().removeAllListenerForceLogoutNoti();
        baseListenersConsumer.remove(ResultForceLogoutNoti.class);
    }

    /**
     * 방 강제 퇴장 알림 핸들러 등록
     *
     * @param callback 등록할 핸들러 콜백 메소드
     */
    public void addListenerForceLeaveRoomNoti(BiConsumer<ResultForceLeaveRoomNoti, ACTOR> callback) {
        var wrappedCallback = (Consumer<ResultForceLeaveRoomNoti>) result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        };

        getUser().addListenerForceLeaveRoomNoti(wrappedCallback);

        baseListenersConsumer.putIfAbsent(ResultForceLeaveRoomNoti.class, new HashMap<>());
        baseListenersConsumer.get(ResultForceLeaveRoomNoti.class).put(callback, wrappedCallback);
    }

    /**
     * 방 강제 퇴장 알림 핸들러 삭제
     *
     * @param callback add 에서 사용한 메소드와 동일한 인스턴스 포맷이어야 한다.
     */
    public void removeListenerForceLeaveRoomNoti(BiConsumer<ResultForceLeaveRoomNoti, ACTOR> callback) {
        var listenerMap = baseListenersConsumer.get(ResultForceLeaveRoomNoti.class);
        if (listenerMap == null) {
            return;
        }

        var wrappedCallback = (Consumer<ResultForceLeaveRoomNoti>) listenerMap.get(callback);
        getUser().removeListenerForceLeaveRoomNoti(wrappedCallback);
        listenerMap.remove(callback);
    }

    /**
     * 방 강제 퇴장 알림 핸들러 모두 삭제
     */
    public void removeAllListenerForceLeaveRoomNoti() {
        getUser().removeAllListenerForceLeaveRoomNoti();
        baseListenersConsumer.remove(ResultForceLeaveRoomNoti.class);
    }

    /**
     * Socket 의 중단을 알리는 핸들러 등록
     *
     * @param callback 등록할 핸들러 콜백 메소드
     */
    public void addListenerDisconnect(BiConsumer<ResultDisconnect, ACTOR> callback) {
        // Registered on the connection rather than the user, so adding or removing disconnect
        // handlers never creates a user.
        var wrappedCallback = (Consumer<ResultDisconnect>) result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        };

        getConnection().addListenerDisconnect(wrappedCallback);

        baseListenersConsumer.putIfAbsent(ResultDisconnect.class, new HashMap<>());
        baseListenersConsumer.get(ResultDisconnect.class).put(callback, wrappedCallback);
    }

    /**
     * Socket 의 중단을 알리는 핸들러 삭제
     *
     * @param callback add 에서 사용한 메소드와 동일한 인스턴스 포맷이어야 한다.
     */
    public void removeListenerDisconnect(BiConsumer<ResultDisconnect, ACTOR> callback) {
        var listenerMap = baseListenersConsumer.get(ResultDisconnect.class);
        if (listenerMap == null) {
            return;
        }

        var wrappedCallback = (Consumer<ResultDisconnect>) listenerMap.get(callback);

        // Removes the stored wrapper from the connection and then forgets the mapping, so a second
        // removal of the same handler passes null to the connection.
        getConnection().removeListenerDisconnect(wrappedCallback);

        listenerMap.remove(callback);
    }

    /**
     * Socket 의 중단을 알리는 핸들러 모두 삭제
     */
    public void removeAllListenerDisconnect() {
        getConnection().removeAllListenerDisconnect();
        baseListenersConsumer.remove(ResultDisconnect.class);
    }

    /**
     * 핸들러 추가
     *
     * @param callback 채널변경 알림을 받는 경우 호출한다.
     */
    public void addListenerMoveChannelNoti(BiConsumer<ResultMoveChannelNoti, ACTOR> callback) {
        var wrappedCallback = (Consumer<ResultMoveChannelNoti>) result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        };

        // Registered on the user, so this call creates the user if it does not exist yet.
        getUser().addListenerMoveChannelNoti(wrappedCallback);

        baseListenersConsumer.putIfAbsent(ResultMoveChannelNoti.class, new HashMap<>());
        baseListenersConsumer.get(ResultMoveChannelNoti.class).put(callback, wrappedCallback);
    }

    /**
     * 핸들러 삭제
     * add 에서 사용한 메소드와 동일한 instance, format 을 사용해야 한다.
     *
     * @param callback 등록 때 사용한것과 동일한것을 사용한다.
     */
    public void removeListenerMoveChannelNoti(BiConsumer<ResultMoveChannelNoti, ACTOR> callback) {
        var listenerMap = baseListenersConsumer.get(ResultMoveChannelNoti.class);
        if (listenerMap == null) {
            return;
        }

        var wrappedCallback = (Consumer<ResultMoveChannelNoti>) listenerMap.get(callback);
        getUser().removeListenerMoveChannelNoti(wrappedCallback);
        listenerMap.remove(callback);
    }

    /**
     * 핸들러 모두 삭제
     */
    public void removeAllListenerMoveChannelNoti() {
        getUser().removeAllListenerMoveChannelNoti();
        baseListenersConsumer.remove(ResultMoveChannelNoti.class);
    }

    /**
     * 매칭 완료 Noti 를 받는 핸들러를 추가한다.
     *
     * @param callback 매칭이 완료되면 호출한다.
     */
    public void addListenerMatchUserDoneNoti(BiConsumer<ResultMatchUserDone, ACTOR> callback) {
        var wrappedCallback = (Consumer<ResultMatchUserDone>) result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        };

        // Each firing of the notification runs the caller's handler and then consumeResult for
        // ResultMatchUserDone.
        getUser().addListenerMatchUserDoneNoti(wrappedCallback);

        baseListenersConsumer.putIfAbsent(ResultMatchUserDone.class, new HashMap<>());
        baseListenersConsumer.get(ResultMatchUserDone.class).put(callback, wrappedCallback);
    }

    /**
     * 등록된 매칭 완료 Noti 핸들러를 삭제한다.
     * 등록할 때 사용한 동일한 메소드 instance, format 이어야 한다.
     *
     * @param callback 매칭완료 핸들러 등록때 사용한 구문.
     */
    public void removeListenerMatchUserDoneNoti(BiConsumer<ResultMatchUserDone, ACTOR> callback) {
        var listenerMap = baseListenersConsumer.get(ResultMatchUserDone.class);
        if (listenerMap == null) {
            return;
        }

        var wrappedCallback = (Consumer<ResultMatchUserDone>) listenerMap.get(callback);
        getUser().removeListenerMatchUserDoneNoti(wrappedCallback);
        listenerMap.remove(callback);
    }

    /**
     * 등록된 매칭 완료 Noti 핸들러를 모두 삭제한다.
     */
    public void removeAllListenerMatchUserDoneNoti() {
        getUser().removeAllListenerMatchUserDoneNoti();
        baseListenersConsumer.remove(ResultMatchUserDone.class);
    }

    /**
     * 매칭 시간 초과 Noti 를 받는 핸들러를 추가한다.
     *
     * @param callback 매칭이 Timeout 되는 경우 호출한다.
     */
    public void addListenerMatchUserTimeoutNoti(BiConsumer<ResultMatchUserTimeout, ACTOR> callback) {
        var wrappedCallback = (Consumer<ResultMatchUserTimeout>) result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        };

        // Timeout notifications go through the same handler-then-consumeResult path, so states can
        // react to ResultMatchUserTimeout with conditional actions.
        getUser().addListenerMatchUserTimeoutNoti(wrappedCallback);

        baseListenersConsumer.putIfAbsent(ResultMatchUserTimeout.class, new HashMap<>());
        baseListenersConsumer.get(ResultMatchUserTimeout.class).put(callback, wrappedCallback);
    }

    /**
     * 등록된 매칭 시간 초과 Noti 핸들러를 삭제한다.
     * 등록할 때 사용한 동일한 메소드 instance, format 이어야 한다.
     *
     * @param callback 매칭중 Timeout 발생 시 핸들러 등록때 사용한 구문.
     */
    public void removeListenerMatchUserTimeoutNoti(BiConsumer<ResultMatchUserTimeout, ACTOR> callback) {
        var listenerMap = baseListenersConsumer.get(ResultMatchUserTimeout.class);
        if (listenerMap == null) {
            return;
        }

        var wrappedCallback = (Consumer<ResultMatchUserTimeout>) listenerMap.get(callback);
        getUser().removeListenerMatchUserTimeoutNoti(wrappedCallback);
        listenerMap.remove(callback);
    }

    /**
     * 등록된 매칭 시간 초과 Noti 핸들러를 모두 삭제한다.
     */
    public void removeAllListenerMatchUserTimeoutNoti() {
        getUser().removeAllListenerMatchUserTimeoutNoti();
        baseListenersConsumer.remove(ResultMatchUserTimeout.class);
    }

    public void request(GeneratedMessageV3 message, BiConsumer<PacketResult, ACTOR> callback) {
        // Fails before anything is sent if no handler is given; the handler-less overload below is
        // the one that looks up a state method instead.
        Objects.requireNonNull(callback);

        getUser().request(message, result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        });
    }

    public void request(GeneratedMessageV3 message) {
        // The reply handler is a method of the current state found by the message's class. When
        // none exists, wrapMethodWithConsumer returns null and the user gets no handler.
        getUser().request(message, getCallbackByRequestInCurrentState(message.getClass()));
    }

    /**
     * Descriptor 로 지정한 패킷의 수신 리스너를 등록한다.
     *
     * @param descriptor 리스너를 추가하고자 하는 Protocol 정보
     * @param callback   수신 시 수행될 Consumer
     */
    public void addListener(Descriptor descriptor, BiConsumer<PacketResult, ACTOR> callback) {
        // Unlike the other registrations, PacketResult handlers are stored per descriptor, so one
        // handler object may be registered under several descriptors independently.
        var wrappedCallback = (Consumer<PacketResult>) result -> {
            callback.accept(result, (ACTOR) this);
            consumeResult(result);
        };

        getUser().addListener(descriptor, wrappedCallback);

        listeners.putIfAbsent(descriptor, new HashMap<>());
        listeners.get(descriptor).put(callback, wrappedCallback);
    }

    /**
     * Descriptor 로 지정한 패킷의 수신 리스너를 삭제한다.
     *
     * @param descriptor 리스너를 삭제하고자 하는 Protocol 정보
     * @param callback   addListener 시 등록했던 콜백
     */
    public void removeListener(Descriptor descriptor, BiConsumer<PacketResult, ACTOR> callback) {
        var listenerMap = listeners.get(descriptor);
        // Both guards return silently: unknown descriptors and handlers that were never added
        // leave the user untouched.
        if (listenerMap == null) {
            return;
        }

        Consumer<PacketResult> wrappedCallback = listenerMap.get(callback);
        if (wrappedCallback == null) {
            return;
        }

        getUser().removeListener(descriptor, wrappedCallback);
        listenerMap.remove(callback);
    }

    /**
     * Descriptor 로 지정한 패킷의 수신 리스너를 모두 삭제한다.
     *
     * @param descriptor 리스너를 삭제하고자 하는 Protocol 정보
     */
    public void removeAllListener(Descriptor descriptor) {
        // Drops every handler for the descriptor on the user and here, including ones not added
        // through this actor.
        getUser().removeAllListener(descriptor);
        listeners.remove(descriptor);
    }

    /**
     * Looks up, by the result's runtime class, a listener method on the current state and wraps it
     * so it is invoked on that state with this actor.
     */
    public <TResult extends Result<?, ?>> Consumer<TResult> getCallbackInCurrentState(
            TResult resultImpl) {
        if (currentState == null) { // a finished actor has no state to take the result
            return null;
        }
        Method methodInCurrentState = currentState.getListenerByResultImpl(resultImpl.getClass());
        return wrapMethodWithConsumer(methodInCurrentState, currentState);
    }

    public <TResult extends GeneratedMessageV3> Consumer<PacketResult> getCallbackByRequestInCurrentState(
            Class<TResult> clazz) {
        // Same lookup keyed by the request message class; the wrapper is bound to the state
        // current at lookup time, not when the reply arrives.
        Method method = currentState.getListenerByRequestClass(clazz);
        return wrapMethodWithConsumer(method, currentState);
    }

    public Consumer<PacketResult> getCallbackByNotificationInCurrentState(int msgId) {
        // Translates msgId to a protobuf descriptor through the connection's protocol indexer,
        // then finds the state's notification method for it.
        Method method = currentState.getListenerByNotificationClass(
                connection.getProtocolIndexer().getDescriptor(msgId));
        return wrapMethodWithConsumer(method, currentState);
    }

    public void consumeResult(String timerName) {
        if (currentState == null) {
            return;
        }
        // Timer-name actions come only from the current state; unlike the result overloads, there
        // is no fallback to the scenario machine.
        List<ConditionalAction<ACTOR>> actionWithConditionSet = currentState.getActions(timerName);
        if (actionWithConditionSet == null || actionWithConditionSet.isEmpty()) {
            return;
        }

        // Only the first action whose condition matches is applied. For example, with actions A
        // then B, where A fails and B matches, only B runs; if both match, only A runs.
        for (ConditionalAction actionWithCondition : actionWithConditionSet) {
            if (actionWithCondition.match(this)) {
                actionWithCondition.applyTo(this);
                break;
            }
        }
    }

    public void consumeResult(Result<?, ?> result) {
        if (currentState == null) {
            return;
        }
        // The state's actions take priority. The machine's are consulted only when the state has a
        // null or empty list, not when the state's actions merely fail to match.
        var actionWithConditionSet = currentState.getActions(result);
        if (actionWithConditionSet == null || actionWithConditionSet.isEmpty()) {
            actionWithConditionSet = scenarioMachine.getActions(result);
        }
        if (actionWithConditionSet == null || actionWithConditionSet.isEmpty()) {
            return;
        }

        for (var actionWithCondition : actionWithConditionSet) {
            // Actions from these lists are cast to the result-aware type so their condition can
            // inspect the result as well as the actor.
            if (((ConditionalActionWithResult) actionWithCondition).match(this, result)) {
                ((ConditionalActionWithResult) actionWithCondition).applyTo(this);
                break;
            }
        }
    }

    public void consumeResult(PacketResult result) {
        if (currentState == null) {
            return;
        }
        // PacketResult carries only a message id, so it is mapped to its descriptor, which is the
        // key both the state and the machine use for packet actions.
        var descriptor = getConnection().getProtocolIndexer().getDescriptor(result.getMsgId());
        var actionWithConditionSet = currentState.getActions(descriptor);
        if (actionWithConditionSet == null || actionWithConditionSet.isEmpty()) {
            actionWithConditionSet = scenarioMachine.getActions(descriptor);
        }
        if (actionWithConditionSet == null || actionWithConditionSet.isEmpty()) {
            return;
        }

        for (var actionWithCondition : actionWithConditionSet) {
            if (((ConditionalActionWithResult) actionWithCondition).match(this, result)) {
                ((ConditionalActionWithResult) actionWithCondition).applyTo(this);
                break;
            }
        }
    }

    /**
     * Returns an empty string while no state is current, including before start and after the
     * final exit.
     */
    public String getCurrentStateName() {
        if (currentState != null) {
            return currentState.getStateName();
        }

        return "";
    }

    public String getServiceName() {
        return this.serviceName;
    }

    void setServiceName(String serviceName) {
        // Fills the name only while none is set, so a name from the constructor or an earlier call
        // is kept.
        if (this.serviceName == null || this.serviceName.isEmpty()) {
            this.serviceName = serviceName;
        }
    }

    public int getSubId() {
        return this.subId;
    }

    void setSubId(int subId) {
        // Assigns only while subId is still 0; a nonzero value, once set, is never replaced.
        if (this.subId == 0) {
            this.subId = subId;
        }

    }

    /**
     * Returns -1 when no state is current, a value no registered index is expected to use.
     */
    public int getCurrentStateIndex() {
        if (currentState != null) {
            return currentState.getIndex();
        }

        return -1;
    }

    public long getCurrTime() {
        return connection.getCurrTime();
    }

    public Timer setTimer(Runnable runnable, long delayMilli) {
        // The scheduled task logs OnTimer with the delay before running the caller's code, so the
        // event is logged even if that code throws.
        Timer timer = connection.setTimer(() -> {
            connection.addTimerEvent(TimerLogType.OnTimer, delayMilli);
            runnable.run();
        }, delayMilli);
        // SetTimer is logged only when the connection returned a timer; a null timer is handed
        // back to the caller unchanged.
        if (timer != null) {
            connection.addTimerEvent(TimerLogType.SetTimer, delayMilli);
        }
        return timer;
    }

    public Timer setTimer(String name, Runnable runnable, long delayMilli) {
        // Named variant with the same logging: OnTimer on firing, SetTimer only when a timer was
        // created.
        Timer timer = connection.setTimer(name, () -> {
            connection.addTimerEvent(TimerLogType.OnTimer, delayMilli);
            runnable.run();
        }, delayMilli);

        if (timer != null) {
            connection.addTimerEvent(TimerLogType.SetTimer, delayMilli);
        }

        return timer;
    }

    public boolean removeTimer(Timer timer) {
        // RemoveTimer is logged, with a delay of 0, only when the connection reports that
        // something was removed.
        boolean result = connection.removeTimer(timer);
        if (result) {
            connection.addTimerEvent(TimerLogType.RemoveTimer, 0L);
        }

        return result;
    }

    /**
     * 시나리오 시작
     */
    void start(Class<? extends State<ACTOR>> start) {
        // A second start while one is running throws. If the class is not registered, nothing
        // happens and startStateClass stays null, so later changeState calls throw.
        if (startStateClass != null) {
            throw new HammerRuntimeException("Already started with {}",
                    startStateClass.getSimpleName());
        }
        testFinished = false;

        var toState = scenarioMachine.getState(start);
        if (toState != null) {
            this.startStateClass = start;

            connection.addStateEvent(StateLogType.Start, toState.getIndex(), 0);

            // onScenarioTestStart runs before the first Enter. If it throws, the error is logged
            // and recorded, and the state is still entered.
            try {
                ((State) toState).onScenarioTestStart(this);
            } catch (Exception e) {
                connection
                        .addStateExceptionEvent(StateLogType.Start, toState.getIndex(), 0, e);
                logger.error("{}::onScenarioTestStart()", toState.getStateName(), e);
            }

            // The first Enter is queued through connection.run rather than run inline, so start
            // returns before the state's Enter runs.
            changeState(toState);
        }
    }

    /**
     * 상태 변경한다.
     */
    public void changeState(Class<? extends State<ACTOR>> to) {
        // Queues the transition through connection.run, so the caller's code finishes before Exit
        // and Enter run. An unregistered target is logged and the state is left unchanged.
        if (startStateClass == null) {
            throw new HammerRuntimeException("Not started.");
        }
        var toState = scenarioMachine.getState(to);
        if (toState != null) {
            changeState(toState);
        } else {
            logger.error("ScenarioActor::changeState() state not registered. - stateName : {}",
                    to.getSimpleName());
        }
    }

    /**
     * 즉시 상태 변경한다.
     */
    public void changeStateImmediately(Class<? extends State<ACTOR>> to) {
        // Runs Exit and Enter on the calling thread before returning, so code after this call
        // already sees the new state.
        if (startStateClass == null) {
            throw new HammerRuntimeException("Not started.");
        }
        var toState = scenarioMachine.getState(to);
        if (toState != null) {
            changeStateImmediately(toState);
        } else {
            logger.error("ScenarioActor::changeState() state not registered. - stateName : {}",
                    to.getSimpleName());
        }
    }

    private void changeState(State<ACTOR> to) {
        connection.run(() -> changeStateImmediately(to));
    }

    private void changeStateImmediately(State<ACTOR> to) {
        // Once the test has finished, queued or direct transitions are dropped, so a late
        // changeState cannot re-enter a state after the final exit.
        if (testFinished) {
            return;
        }
        // On the first transition after start there is no current state to exit, so only Enter
        // runs.
        if (null != currentState) {
            Exit(currentState);
        }
        Enter(to);
    }

    private void Enter(State<ACTOR> state) {
        // The new state becomes current before its Enter runs, so results or state lookups made
        // inside Enter already resolve against it.
        this.currentState = state;

        connection.addStateEvent(StateLogType.Enter, state.getIndex(), 0);

        scenarioTest.statistics.addStateEnterEvent(state.getIndex());

        // Exceptions from Enter are recorded on the connection and swallowed; the state stays
        // current.
        try {
            ((State) state).Enter(this);
        } catch (Exception e) {
            connection.addStateExceptionEvent(StateLogType.Enter, state.getIndex(), 0, e);
        }
    }

    protected void testTimeout() {
        if (testFinished) { // it ran its final callback when its loops ended, or an earlier call stopped it
            return;
        }
        // The flag is set at once, before the queued work runs, so a repeated timeout or a
        // transition that runs meanwhile is ignored.
        testFinished = true;
        connection.run(() -> {
            // currentState is read when the task runs, not when testTimeout was called.
            Exit(currentState);

            connection.close(unused -> {
                // Clearing startStateClass first lets start run again. The loop count is reset
                // only after finalCallback, so that callback still sees the final count.
                startStateClass = null;

                finalCallback.run();

                setScenarioLoopCount(0);
            });
        });
    }

    protected void Exit(State<ACTOR> state) {
        // Ignores null and any state that is no longer current, so exiting twice or exiting a
        // stale state does nothing.
        if (null == state || currentState != state) {
            return;
        }
        // Clearing currentState before the state's Exit means consumeResult ignores results
        // delivered during Exit.
        this.currentState = null;
        connection.addStateEvent(StateLogType.Exit, state.getIndex(), 0);

        scenarioTest.statistics.addStateExitEvent(state.getIndex());

        try {
            ((State) state).Exit(this);
        } catch (Exception e) {
            connection.addStateExceptionEvent(StateLogType.Exit, state.getIndex(), 0, e);
        }
    }

    /**
     * 테스트 종료
     *
     * @param isSuccess 종료 성공 여부 (리포트용)
     */
    public void finish(boolean isSuccess) {
        // Counts success or failure in the global statistics before deciding whether to loop again
        // or end.
        if (startStateClass == null) {
            throw new HammerRuntimeException("Not started.");
        }

        if (isSuccess) {
            com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance()
                    .incrementFinishWithSuccessCount();
        } else {
            com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance()
                    .incrementFinishWithFailCount();
        }

        // Incremented before the check. With a configured limit of 3, the first two finishes give
        // 1 and 2, which is below 3, so the scenario restarts; the third gives 3, which ends it.
        increaseScenarioLoopCount();

        // The finish event uses code 0 for success and 1 for failure, tagged with the current
        // state's index.
        connection.addStateEvent(StateLogType.Finish, currentState.getIndex(), isSuccess ? 0 : 1);

        // a loop count of 0 or less repeats the scenario without limit
        if (0 < connection.getConfig().getScenarioLoopCount()
                && getScenarioLoopCount() >= connection.getConfig().getScenarioLoopCount()) {
            testFinished = true;
            connection.run(() -> {
                Exit(currentState);

                connection.close(unused -> {
                    startStateClass = null;

                    finalCallback.run();

                    setScenarioLoopCount(0);
                });
            });
        } else {
            // Restarts by a queued transition to the start state: Exit of the current state, then
            // Enter of the start state. onScenarioTestStart is not called again.
            changeState(startStateClass);
        }
    }

    /**
     * 통계 시작
     */
    public void setRecordStart() {
        // Marks recording start on the connection and in the global statistics; per-test
        // statistics start only when statistics logging is enabled in the tester config.
        connection.setRecordStart();

        com.nhn.gameanvilcore.gamehammer.tester.Statistics.getInstance().startRecord();

        if (scenarioTest.tester.getConfig().isStatisticsLoggingEnabled()) {
            scenarioTest.statistics.recordStart();
        }
    }

    private <TResult> Consumer<TResult> wrapMethodWithConsumer(Method method, State requestedState) {
        // A missing method yields a null consumer, which callers hand on as "no handler".
        if (method == null) {
            return null;
        }

        return result -> {
            try {
                // The state method is invoked with the result first and this actor second, so
                // listener methods must accept parameters in that order.
                method.invoke(requestedState, result, this);
            } catch (IllegalAccessException e) {
                // Access failures are logged and the result is dropped. Exceptions thrown inside
                // the state method are rethrown, wrapped in a RuntimeException, to whoever runs
                // the consumer.
                logger.error("Have no access for callback method. (methodName: {}, result: {})", method.getName(),
                        result.getClass().getSimpleName(), e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        };
    }

    /**
     * The shorter forms default the code to 0 and the data to null. Every form ends in
     * connection.addCustomEvent, and Error Prone reports direct calls to these annotated methods
     * as errors.
     */
    @DoNotCall("This method cannot be called directly.")
    public void log(String message) {
        log(message, 0, null);
    }

    @DoNotCall("This method cannot be called directly.")
    public void log(String message, int code) {
        log(message, code, null);
    }

    @DoNotCall("This method cannot be called directly.")
    public void log(String message, int code, byte[] data) {
        connection.addCustomEvent(message, code, data);
    }
}
