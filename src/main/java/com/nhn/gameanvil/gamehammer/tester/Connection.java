/*
 * Models one simulated client of a game server, used by a tester to run scenarios over a single
 * TCP socket. It holds the connection state, the account data set after authentication, the users
 * that share the socket (keyed by service and subId), a timer scheduler and a ping handler.
 * Request methods either go through base request handlers that the constructor registers on the
 * inherited dispatcher, or go straight to the socket after a connected check. When the connection
 * is not connected, requests complete at once with NOT_CONNECTED. Incoming packets enter at
 * onReceive, which routes each one to the matching user's dispatcher or to this connection's own
 * dispatcher. Close and disconnect both call clear() to reset handler, ping and auth state before
 * they drop the socket and return to NON_CONNECT.
 */
package com.nhn.gameanvil.gamehammer.tester;

import com.google.errorprone.annotations.DoNotCall;
import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.config.Config;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.exception.HammerRuntimeException;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioActor;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAdminKickoutNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelCountInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAuthentication;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelCountInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelInfo;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelList;
import com.nhn.gameanvil.gamehammer.tester.result.ResultClose;
import com.nhn.gameanvil.gamehammer.tester.result.ResultConnect;
import com.nhn.gameanvil.gamehammer.tester.result.ResultDisconnect;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceCloseConnectionNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultForceCloseSessionNoti;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLogout;
import com.nhn.gameanvilcore.gamehammer.handler.CallbackHandler;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerAdminKickoutNoti;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerAllChannelCountInfo;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerAllChannelInfo;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerAuthentication;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerChannelCountInfo;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerChannelInfo;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerChannelList;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerConnect;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerForceCloseConnectionNoti;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerForceCloseSessionNoti;
import com.nhn.gameanvilcore.gamehammer.handler.HandlerPing;
import com.nhn.gameanvilcore.gamehammer.handler.ResponseHandler;
import com.nhn.gameanvilcore.gamehammer.log.type.ConnectionLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.PacketLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.StateLogType;
import com.nhn.gameanvilcore.gamehammer.log.type.TimerLogType;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultCloseImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultConnectImpl;
import com.nhn.gameanvilcore.gamehammer.socket.TcpSocket;
import com.nhn.gameanvilcore.gamehammer.tester.Agent;
import com.nhn.gameanvilcore.gamehammer.tester.CallbackContainer;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.gamehammer.tester.Statistics;
import com.nhn.gameanvilcore.gamehammer.tester.TimerScheduler;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * (매뉴얼) Agent 클래스를 상속받아 게임서버와 연결되는 클라이언트의 커넥션(소캣)을 정의한 클래스입니다.<br>
 * 인증와 인증 해제</br>
 * 시나리오별 이벤트 발생 및 처리 메시지 송수신 등 여러 기능(메소드)를 제공합니다.<br>
 */
public final class Connection extends Agent {
    /**
     * Used only by onReceive, to warn about packets that match no user and to log exceptions that
     * it swallows.
     */
    private static final Logger logger = LoggerFactory.getLogger(Connection.class);

    /**
     * Inclusive upper bound for subId in createUser. Together with the check against zero, the
     * valid range is 1 to 127.
     */
    private static final int MaxSubId = 127;

    /**
     * (매뉴얼) {@link #getTester()}함수를 이용하여 테스트 설정을 위해 정의된 클래스({@link Config})인스턴스를 구합니다.<br>
     * @return 테스트 설정 값을 가진 {@link Config} 인스턴스의 참조값
     */
    @Override
    public Config getConfig() {
        // Not cached here. Each call reads the tester's current config, so the default compression
        // flag used by send and request follows whatever the tester holds at call time.
        return getTester().getConfig();
    }

    /** TCP 소캣 */
    private TcpSocket getSocket() {
        // Null before the first connect and again after closeSocket or clearSocket. Every send and
        // request path checks it for null before it uses it.
        return socket;
    }

    /**
     * Replaced by a new TcpSocket on each connect that passes the NON_CONNECT check. Set back to
     * null by closeSocket and clearSocket.
     */
    private TcpSocket socket = null;

    /** Ping 패킷을 전송하기 위한 객체 */
    private HandlerPing handlerPing;

    /**
     * Package-private. It is built once in the constructor around this connection and emptied in
     * clear(), so pending response tracking does not survive a close or a disconnect.
     */
    ResponseHandler responseHandler;

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    /**
     * (매뉴얼) 연결(커넥션)의 서버 접근 상태를 알기 위해 정의된 enum 입니다.
     */
    public enum ConnectState {
        /** 접속된 상태 : 서버에 로그인 할 수 있는 상태 */
        CONNECTED,
        /** 접속 요청한 상태 : 서버에 로그인 할 수 없는 상태 */
        REQUEST,
        /** 아직 접속 안한 상태 : 서버에 로그인 할 수 없는 상태 */
        NON_CONNECT
    }

    /** 커넥션의 게임 서버 접속 상태 */
    private ConnectState connectState = ConnectState.NON_CONNECT;

    /** 커넥션의 종료 요청 여부 */
    private boolean isClosed = false;

    /** 고유 순서 ID */
    private final int uuid;

    /** 인증 정보 */
    private String accountId;
    /** 인증 정보 */
    private String deviceId;
    /** 인증 정보 */
    private String password;

    /**
     * (매뉴얼) 커넥션의 접속 상태 확인을 위해 변수(플래그) 값을 구합니다.
     * @return {@link ConnectState} ConnectState :  접속된 상태, 접속 요청한 상태, 아직 접속 안한 상태
     */
    protected ConnectState getConnectState() {
        // connect() reads this to refuse a second attempt. Within this class only NON_CONNECT is
        // ever assigned; CONNECTED and REQUEST arrive through the public setter.
        return connectState;
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public void setConnectState(ConnectState connectState) {
        // Public so that connection handlers can move the state forward. send and request treat
        // any state other than CONNECTED as not connected.
        this.connectState = connectState;
    }

    /**
     * (매뉴얼) 각각의 커넥션의 순서 판별용 고유 ID를 구합니다.
     * @return 커넥션 고유 순서 ID
     */
    public int getUuid() {
        // Fixed by the constructor and never changed, so it can identify the connection in logs
        // such as the onReceive warning.
        return uuid;
    }

    /**
     * True only between setAuthData and the next resetAuthData, which clear() calls on every close
     * and disconnect.
     */
    private boolean isAuthenticated = false;

    /**
     * Runs from clear(). Before this or setAuthData runs for the first time, the three auth
     * strings are still null rather than empty.
     */
    private void resetAuthData() {
        accountId = "";
        deviceId = "";
        password = "";
        isAuthenticated = false;
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public void setAuthData(String accountId, String password, String deviceId) {
        // The parameter order is accountId, password, deviceId, which differs from the field order
        // here. Callers must pass the arguments positionally in that order.
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.password = password;
        isAuthenticated = true;
    }

    /**
     * (매뉴얼) 해당 커넥션의 게임 서버 인증 여부를 확인합니다.
     * @return 인증된 상태면 true, 아니면 false
     */
    public boolean isAuthenticated() {
        // Reflects only whether setAuthData has been called since the last clear(). It does not
        // ask the server.
        return isAuthenticated;
    }

    /**
     * (매뉴얼) 커넥션의 게임 서버 접속 ID를 구합니다.
     * @return 해당 커넥션의 접속 ID 값 문자열
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * (매뉴얼) 커넥션의 암호를 구합니다.
     * @return 해당 커넥션의 암호
     */
    public String getPassword() {
        return password;
    }

    /**
     * (매뉴얼) 커넥션의 기기 ID를 구합니다.
     * @return 해당 커넥션의 기기 ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * (매뉴얼) 커넥션의 서버 접속 여부를 확인합니다.
     * @return 접속했으면 true, 아니면 false
     */
    public boolean isConnected() {
        // REQUEST counts as not connected. Sends made while a connect is still in progress are
        // dropped, and requests made then report NOT_CONNECTED.
        return connectState == ConnectState.CONNECTED;
    }

    /**
     * @exclude
     * @return 종료
     */
    public boolean isClosed() {
        // Set to true by every close, right before the socket closes. It is reset only through
        // setClosed.
        return isClosed;
    }

    /**
     * @exclude
     */
    public void setClosed(boolean isClosed) {
        // The only way in this class to set the flag back to false after a close.
        this.isClosed = isClosed;
    }

    /** 유저 컨테이너 */
    private List<User> userList = new ArrayList<>();

    /**
     * Supplied by the constructor. Timer registration, timer removal and getCurrTime all delegate
     * to it.
     */
    private TimerScheduler timerScheduler;

    /**
     * Stays null until setScenarioActor runs. The callback form of request uses it to find a
     * fallback callback, and connect passes it to the callback handler.
     */
    ScenarioActor<?> scenarioActor;

    /**
     * Called only from within the package. Each base request handler is registered on the
     * inherited dispatcher here and later looked up by its class through getBaseRequestHandler, so
     * every public request method below needs its handler registered in this constructor.
     */
    Connection(Tester tester, TimerScheduler timerScheduler, int uuid) {
        super(tester);

        this.timerScheduler = timerScheduler;
        this.uuid = uuid;
        // The response handler and the ping handler are both bound to this connection. Each lives
        // as long as the connection and is reset by clear() rather than recreated.
        this.responseHandler = new ResponseHandler(this);
        this.handlerPing = new HandlerPing(this);

        // connect() looks this handler up by class, so connect cannot work if this registration is
        // removed.
        getDispatcher().setBaseRequestHandler(new HandlerConnect());

        getDispatcher().setBaseRequestHandler(new HandlerAuthentication());
        getDispatcher().setBaseRequestHandler(new HandlerChannelList());
        getDispatcher().setBaseRequestHandler(new HandlerChannelInfo());
        getDispatcher().setBaseRequestHandler(new HandlerAllChannelInfo());
        getDispatcher().setBaseRequestHandler(new HandlerChannelCountInfo());
        getDispatcher().setBaseRequestHandler(new HandlerAllChannelCountInfo());

        // Notification handlers are keyed by protobuf message descriptor. The waitFor and listener
        // methods near the end of the class refer to these same handler classes.
        getDispatcher().setBaseNotificationHandler(Base.AdminKickoutNoti.getDescriptor(), new HandlerAdminKickoutNoti());
        getDispatcher().setBaseNotificationHandler(Base.ForceCloseConnectionNoti.getDescriptor(), new HandlerForceCloseConnectionNoti());
        getDispatcher().setBaseNotificationHandler(Base.ForceCloseSessionNoti.getDescriptor(), new HandlerForceCloseSessionNoti());
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public <ACTOR extends ScenarioActor<ACTOR>> void setScenarioActor(ScenarioActor<ACTOR> scenarioActor) {
        // Stores the actor without checking its type. getScenarioActor casts it back to the type
        // parameter the caller chooses.
        this.scenarioActor = scenarioActor;
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public <ACTOR extends ScenarioActor<ACTOR>> ScenarioActor<ACTOR> getScenarioActor() {
        // Unchecked cast. A caller that asks for a different ACTOR type gets a ClassCastException
        // only where it uses the result.
        return (ScenarioActor<ACTOR>) scenarioActor;
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public void fireEvent(Timer evt) {
        // While a socket exists, the timer event is handed to the socket. Without a socket it goes
        // to the tester's runner as evt::run, so timers still fire before connect and after close.
        if (socket != null) {
            socket.fireEvent(evt);
        } else {
            getTester().run(evt::run);
        }
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public void run(Runnable runnable) {
        // Follows the same routing as fireEvent: through the socket while one exists, otherwise
        // through the tester.
        if (socket != null) {
            socket.run(runnable);
        } else {
            getTester().run(runnable);
        }
    }

    /**
     * (매뉴얼) 커넥션에서 사용할 Timer({@link Timer})를 생성하여 반환합니다.
     * @param runnable Timer가 시작할 때 실행할 함수
     * @param delay Timer의 지연 시간으로 입력한 시간 뒤에 runnable를 실행합니다.
     * @return 생성한 {@link Timer} 객체를 반환합니다.
     */
    @DoNotCall("This method cannot be called directly.")
    public Timer setTimer(Runnable runnable, long delay) {
        // Returns null when the scheduler refuses the timer, so callers must check the result
        // before they use it.
        Timer timer = new Timer(this, runnable, delay);
        if (setTimer(timer)) {
            return timer;
        }
        return null;
    }

    /**
     * (매뉴얼) 커넥션에서 사용할 Timer({@link Timer})를 생성하여 반환합니다.
     * @param name Timer의 이름
     * @param runnable Timer가 시작할 때 실행할 함수
     * @param delay Timer의 지연 시간으로 입력한 시간 뒤에 runnable를 실행합니다.
     * @return 생성한 {@link Timer} 객체를 반환합니다.
     */
    @DoNotCall("This method cannot be called directly.")
    public Timer setTimer(String name, Runnable runnable, long delay) {
        // Same as the unnamed overload but passes a name to the Timer. It also returns null when
        // setTimer reports false.
        Timer timer = new Timer(this, runnable, delay, name);
        if (setTimer(timer)) {
            return timer;
        }
        return null;
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public boolean setTimer(Timer timer) {
        // The scheduler's boolean result decides whether the two convenience overloads return the
        // timer or null.
        return timerScheduler.setTimer(timer);
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public boolean removeTimer(Timer timer) {
        // Returns whatever the scheduler reports for removing the timer.
        return timerScheduler.removeTimer(timer);
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public void startSendPing() {
        // Public so that a handler can start pings once it is ready. Stopping happens only inside
        // clear(), through stopSendPing.
        this.handlerPing.startSendPing();
    }

    /**
     * (매뉴얼) 커넥션에서 사용한 Ping({@link HandlerPing})를 중지합니다.
     */
    private void stopSendPing() {
        // Reached only from clear(), so pings stop on every close and disconnect.
        this.handlerPing.stopSendPing();
    }

    /**
     * (매뉴얼) 커넥션에서 Ping({@link HandlerPing})의 상태를 반환합니다.
     * @return Ping의 현재 상태
     */
    public boolean isSendPingPaused() {
        // Reads the pause flag straight from the ping handler. Nothing is stored on the connection
        // itself.
        return this.handlerPing.isSendPingPaused();
    }

    /**
     * (매뉴얼) setSendPingPaused로 Ping({@link HandlerPing})을 일시 정지, 다시 시작하도록 설정합니다.
     * <strong style="color:red;">enable값이 false면 Ping을 다시 시작하고, true면 일시정지합니다.</strong>
     * @param enabled Ping({@link HandlerPing})을 재시작할 지 선정해주는 boolean 변수
     */
    public void setSendPingPaused(boolean enabled) {
        // Passes the flag through unchanged, so the value given here is the paused state the
        // handler receives.
        this.handlerPing.setSendPingPaused(enabled);
    }

    /**
     * (매뉴얼) 커넥션의 시스탬 시간을 구합니다.
     * @return 시스템 시간값
     */
    public long getCurrTime() {
        // Time comes from the timer scheduler. The warning in onReceive uses
        // System.currentTimeMillis instead.
        return timerScheduler.getCurrTime();
    }

    /**
     * (매뉴얼) 해당 커넥션이 사용할 클라이언트 유저 객체를 생성합니다. 각각의 User는 고유한 subId를 가지며, 하나의 커넥션이 여러개의 User를 통해 서버와 연결하여 테스트할 수 있습니다.<br>
     * @param serviceName 생성되는 유저 객체가 사용할 서비스명
     * @param subId 유저의 고유한 subId (1~127까지)
     * @return 생성한 유저 객체
     * @see User
     */
    public User createUser(String serviceName, int subId) {
        // A subId of 0 or 128 throws HammerRuntimeException, while 1 and 127 pass. The check runs
        // before any lookup, so an invalid subId never reaches the user list.
        if (subId <= 0 || subId > MaxSubId) {
            throw new HammerRuntimeException(String.format("Invalid subId : %d. subId > 0 && subId <= %d.", subId, MaxSubId));
        }

        // Repeated calls with the same serviceName and subId return the existing User. This path
        // therefore never adds two users with the same pair.
        User user = getUser(serviceName, subId);
        if (null == user) {
            user = new User(this, serviceName, subId);
            addUser(user);
        }
        return user;
    }

    /**
     * (매뉴얼) 해당 커넥션에 있는 모든 유저 객체를 돌려합니다.
     * @return 해당 커넥션의 모든 유저 객체 리스트
     */
    public List<User> getAllUser() {
        // Returns the field itself rather than a copy. Any change a caller makes to this list
        // affects packet routing and close.
        return userList;

    }

    /**
     * (매뉴얼) 해당 커넥션에 있는 서비스명과 subId가 매칭하는 유저 객체를 반환합니다.
     * @param serviceName 찾고자 하는 유저의 서비스명
     * @param subId 찾고 싶은 유저의 subId(고유 값)
     * @return 해당 조건을 만족하는 유저 객체
     * @see User
     */
    public User getUser(String serviceName, int subId) {
        // Linear scan where the first match wins. It returns null when nothing matches, which
        // onReceive treats as a packet for the connection itself.
        for (User user : userList) {
            if (user.getServiceName().equals(serviceName) && user.getSubId() == subId) {
                return user;
            }
        }
        return null;
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public User getUser(int serviceId, int subId) {
        // Same scan as the name-based lookup, but compares the numeric service id.
        for (User user : userList) {
            if (user.getServiceId() == serviceId && user.getSubId() == subId) {
                return user;
            }
        }
        return null;
    }

    /**
     * `createUser()` 에서 사용.
     */
    private void addUser(User user) {
        // Appends only. No method in this class removes users, so users survive close and
        // disconnect.
        userList.add(user);
    }

    /**
     * Used only to deliver the immediate results of connect attempts that are refused before a
     * socket is created.
     */
    private CallbackHandler connectCallbackHandler = new CallbackHandler("Connect");

    /**
     * (매뉴얼) 서버와 TCP 접속을 시도합니다.<br>
     * <br>
     * 이때, remoteInfo는 접속할 서버의 주소를 포함한 구조입니다.<br>
     * @param remoteInfo 접속할 서버 정보
     * @param callback {@link ResultConnect} 타입 콜백
     */
    public void connect(RemoteInfo remoteInfo, Consumer<ResultConnect> callback) {
        // A null remoteInfo produces CONNECT_FAIL through the callback. No socket is created and
        // the state is left unchanged.
        if (null == remoteInfo) {
            ResultConnect resultConnect = new ResultConnectImpl(this, ResultConnect.ResultCodeConnect.CONNECT_FAIL);
            connectCallbackHandler.handleCallback(callback, resultConnect, getScenarioActor());
            return;
        }

        // For example, a connection in REQUEST gets CONNECT_ALREADY_REQUEST and one in CONNECTED
        // gets CONNECT_ALREADY_CONNECTED. In both cases the current socket is kept.
        if (ConnectState.NON_CONNECT != getConnectState()) {
            ResultConnect.ResultCodeConnect resultCodeConnect = getConnectState() == ConnectState.CONNECTED ?
                    ResultConnect.ResultCodeConnect.CONNECT_ALREADY_CONNECTED : ResultConnect.ResultCodeConnect.CONNECT_ALREADY_REQUEST;
            ResultConnect resultConnect = new ResultConnectImpl(this, resultCodeConnect);
            connectCallbackHandler.handleCallback(callback, resultConnect, getScenarioActor());
            return;
        }

        // The new socket is stored in the field before the handler starts connecting, so fireEvent
        // and run already route through it while the connect is in progress.
        socket = new TcpSocket(this);
        getDispatcher().getBaseRequestHandler(HandlerConnect.class).connect(this, socket, remoteInfo, callback);
    }

    /**
     * (매뉴얼) 서버와 TCP 접속을 시도합니다.<br>
     * <br>
     * 이때, remoteInfo는 접속할 서버의 주소를 포함한 구조입니다.<br>
     * @param remoteInfo 접속할 서버 정보
     * @return 연결에 성공하는 경우 {@link ResultConnect}, 연결 실패하는 경우는 {@link ResultConnect.ResultCodeConnect}
     */
    @SuppressWarnings("UnusedReturnValue")
    public Future<ResultConnect> connect(RemoteInfo remoteInfo) {
        // Mirrors the callback overload. The early refusals complete the future before it is
        // returned, so get() on them returns at once.
        CompletableFuture<ResultConnect> completableFuture = new CompletableFuture<>();

        if (null == remoteInfo) {
            ResultConnect resultConnect = new ResultConnectImpl(this, ResultConnect.ResultCodeConnect.CONNECT_FAIL);
            completableFuture.complete(resultConnect);
            return completableFuture;
        }

        if (ConnectState.NON_CONNECT != getConnectState()) {
            ResultConnect.ResultCodeConnect resultCodeConnect = getConnectState() == ConnectState.CONNECTED ?
                    ResultConnect.ResultCodeConnect.CONNECT_ALREADY_CONNECTED : ResultConnect.ResultCodeConnect.CONNECT_ALREADY_REQUEST;
            ResultConnect resultConnect = new ResultConnectImpl(this, resultCodeConnect);
            completableFuture.complete(resultConnect);
            return completableFuture;
        }

        socket = new TcpSocket(this);
        // The future passed in is handed to the handler, and whatever the handler returns goes
        // back to the caller.
        return getDispatcher().getBaseRequestHandler(HandlerConnect.class).connect(this, completableFuture, socket, remoteInfo);
    }


    /**
     * (매뉴얼) 서버(어드만)에 인증요청합니다.
     * @param accountId 해당 커넥션의 계정 ID 값
     * @param password 로그인하고 싶은 유저의 암호
     * @param deviceId 해당 커넥션의 기기 ID
     * @param callback 콜백으로 사용할 {@link ResultAuthentication} 타입
     * @param sendPayloads 유저 인증 후 추가 세팅할 패킷 목록
     */
    @SuppressWarnings("UnusedReturnValue")
    public void authentication(Consumer<ResultAuthentication> callback,
                                         String accountId, String password, String deviceId, List<Packet> sendPayloads) {
        // Delegates unchanged except for argument order: the handler takes the callback after
        // deviceId.
        getDispatcher().getBaseRequestHandler(HandlerAuthentication.class).authentication(this, accountId, password, deviceId, callback, sendPayloads);
    }

    /**
     * (매뉴얼) 서버(어드만)에 인증요청합니다.
     * @param accountId 해당 커넥션의 계정 ID 값
     * @param password 로그인하고 싶은 유저의 암호
     * @param deviceId 해당 커넥션의 기기 ID
     * @param sendPayloads 유저 인증 후 추가 세팅할 패킷 목록
     * @return 인증에 성공하는 경우 {@link ResultAuthentication}, 실패하는 경우 {@link ResultAuthentication.ResultCodeAuthentication}
     */
    @SuppressWarnings("UnusedReturnValue")
    public Future<ResultAuthentication> authentication(String accountId, String password, String deviceId, List<Packet> sendPayloads) {
        // Future form of the list-payload authentication. The handler builds and returns the
        // future.
        return getDispatcher().getBaseRequestHandler(HandlerAuthentication.class).authentication(this, accountId,
                password, deviceId, sendPayloads);
    }

    /**
     * (매뉴얼) 서버(어드만)에 인증요청합니다.
     * @param accountId 해당 커넥션의 계정 ID 값
     * @param password 로그인하고 싶은 유저의 암호
     * @param deviceId 해당 커넥션의 기기 ID
     * @param callback 콜백으로 사용할 {@link ResultAuthentication} 타입
     * @param sendPayloads 유저 인증 후 세팅할 추가 패킷 빌더 목록
     */
    @SuppressWarnings("UnusedReturnValue")
    public void authentication(Consumer<ResultAuthentication> callback,
                                         String accountId, String password, String deviceId, GeneratedMessageV3.Builder<?>... sendPayloads) {
        // Varargs builder form. Passing no builders sends an empty array to the handler.
        getDispatcher().getBaseRequestHandler(HandlerAuthentication.class).authentication(this, accountId, password, deviceId, callback, sendPayloads);
    }

    /**
     * (매뉴얼) 서버(어드만)에 인증요청합니다.
     * @param accountId 해당 커넥션의 계정 ID 값
     * @param password 로그인하고 싶은 유저의 암호
     * @param deviceId 해당 커넥션의 기기 ID
     * @param sendPayloads 유저 인증 후 세팅할 추가 패킷 빌더 목록
     * @return 인증에 성공하는 경우 {@link ResultAuthentication}, 실패하는 경우 {@link ResultAuthentication.ResultCodeAuthentication}
     */
    @SuppressWarnings("UnusedReturnValue")
    public Future<ResultAuthentication> authentication(String accountId, String password, String deviceId,
                                                                 GeneratedMessageV3.Builder<?>... sendPayloads) {
        // Future form of the builder variant, delegated in the same way.
        return getDispatcher().getBaseRequestHandler(HandlerAuthentication.class).authentication(this, accountId, password, deviceId, sendPayloads);
    }

    /**
     * (매뉴얼) 해당 커넥션에서 유저의 채널 목록 정보를 가져옵니다.
     * @param callback 콜백으로 사용할 {@link ResultChannelList} 타입
     * @param serviceName 요청할 채널 정보의 서비스명
     * @see ResultChannelList
     */
    @SuppressWarnings("UnusedReturnValue")
    public void getChannelList(Consumer<ResultChannelList> callback, String serviceName) {
        // Callback form. The handler receives this connection, the callback and the service name.
        getDispatcher().getBaseRequestHandler(HandlerChannelList.class).getChannelList(this, callback, serviceName);
    }

    /**
     * (매뉴얼) 해당 커넥션에서 유저의 채널 목록 정보를 가져옵니다.
     * @param serviceName 요청할 채널 정보의 서비스명
     * @return 성공에 성공하면 {@link ResultChannelList}, 실패하면 {@link ResultChannelList.ResultCodeChannelList}
     * @see ResultChannelList
     */
    @SuppressWarnings("UnusedReturnValue")
    public Future<ResultChannelList> getChannelList(String serviceName) {
        // Returns the handler's future directly. This class adds no connected check of its own.
        return getDispatcher().getBaseRequestHandler(HandlerChannelList.class).getChannelList(this, serviceName);
    }

    /**
     * (매뉴얼) 해당 커넥션에서 유저의 채널 정보를 요청 합니다.
     * @param callback 콜백으로 사용할 {@link ResultChannelInfo} 타입
     * @param serviceId 요청할 채널 정보의 서비스 ID
     * @param channelId 요청할 채널 정보의 채널 ID
     * @see ResultChannelInfo
     */
    @SuppressWarnings("UnusedReturnValue")
    public void getChanneInfo(Consumer<ResultChannelInfo> callback, int serviceId, String channelId) {
        // Delegates to the channel info handler with the numeric service id and the channel id
        // string.
        getDispatcher().getBaseRequestHandler(HandlerChannelInfo.class).getChannelInfo(this, callback, serviceId, channelId);
    }

    /**
     * (매뉴얼) 해당 커넥션에서 유저의 채널 정보를 요청 합니다.
     * @param serviceId 요청할 채널 정보의 서비스 ID
     * @param channelId 요청할 채널 정보의 채널 ID
     * @return 성공에 성공하면 {@link ResultChannelInfo}, 실패하면 {@link ResultChannelInfo.ResultCodeChannelInfo}
     * @see ResultChannelInfo
     */
    @SuppressWarnings("UnusedReturnValue")
    public Future<ResultChannelInfo> getChannelInfo(int serviceId, String channelId) {
        // Future form of the channel info request, with the same arguments.
        return getDispatcher().getBaseRequestHandler(HandlerChannelInfo.class).getChannelInfo(this, serviceId, channelId);
    }

    /**
     * (매뉴얼) 해당 커넥션에서 모든 유저의 정보를 가져옵니다.
     * @param callback 콜백으로 사용할 {@link ResultAllChannelInfo} 타입
     * @param serviceId 요청할 채널 정보의 서비스 ID
     * @see ResultAllChannelInfo
     */
    @SuppressWarnings("UnusedReturnValue")
    public void getAllChanneInfo(Consumer<ResultAllChannelInfo> callback, int serviceId) {
        // Requests info for every channel of one service id, using the callback form.
        getDispatcher().getBaseRequestHandler(HandlerAllChannelInfo.class).getAllChannelInfo(this, callback, serviceId);
    }

    /**
     * (매뉴얼) 해당 커넥션에서 모든 유저의 정보를 가져옵니다.
     * @param serviceId 요청할 채널 정보의 서비스 ID
     * @return 성공에 성공하면 {@link ResultAllChannelInfo}, 실패하면 {@link ResultAllChannelInfo.ResultCodeAllChannelInfo}
     * @see ResultAllChannelInfo
     */
    @SuppressWarnings("UnusedReturnValue")
    public Future<ResultAllChannelInfo> getAllChannelInfo(int serviceId) {
        // Future form of the request for all channel info.
        return getDispatcher().getBaseRequestHandler(HandlerAllChannelInfo.class).getAllChannelInfo(this, serviceId);
    }

    /**
     * (매뉴얼) 해당 커넥션에서 유저 채널의 수용인원 및 접속중인 유저 수를 가져옵니다.
     * @param callback 콜백으로 사용할 {@link ResultChannelCountInfo} 타입
     * @param serviceId 요청할 채널 수용인원 정보의 서비스 ID
     * @param channelId 요청할 채널 정보의 채널 ID
     * @see ResultChannelCountInfo
     */
    @SuppressWarnings("UnusedReturnValue")
    public void getChanneCountInfo(Consumer<ResultChannelCountInfo> callback, int serviceId, String channelId) {
        // Delegates to the channel count handler for one channel of the service.
        getDispatcher().getBaseRequestHandler(HandlerChannelCountInfo.class).getChannelCountInfo(this, callback, serviceId, channelId);
    }

    /**
     * (매뉴얼) 해당 커넥션에서 유저 채널의 수용인원 및 접속중인 유저 수를 가져옵니다.
     * @param serviceId 요청할 채널 수용인원 정보의 서비스 ID
     * @param channelId 요청할 채널 정보의 채널 ID
     * @return 성공하면 {@link ResultChannelCountInfo}, 실패하면 {@link ResultChannelCountInfo.ResultCodeChannelCountInfo}
     * @see ResultChannelCountInfo
     */
    @SuppressWarnings("UnusedReturnValue")
    public Future<ResultChannelCountInfo> getChannelCountInfo(int serviceId, String channelId) {
        // Future form of the channel count request.
        return getDispatcher().getBaseRequestHandler(HandlerChannelCountInfo.class).getChannelCountInfo(this, serviceId, channelId);
    }

    /**
     * (매뉴얼) 해당 커넥션에서 모든 유저 채널의 수용인원 및 접속중인 유저 수를 가져옵니다.
     * @param callback 콜백으로 사용할 {@link ResultAllChannelCountInfo} 타입
     * @param serviceId 요청할 채널 수용인원 정보의 서비스 ID
     * @see ResultAllChannelCountInfo
     */
    @SuppressWarnings("UnusedReturnValue")
    public void getAllChanneCountInfo(Consumer<ResultAllChannelCountInfo> callback, int serviceId) {
        // Count info for every channel of the service, using the callback form.
        getDispatcher().getBaseRequestHandler(HandlerAllChannelCountInfo.class).getAllChannelCountInfo(this, callback, serviceId);
    }

    /**
     * (매뉴얼) 해당 커넥션에서 모든 유저 채널의 수용인원 및 접속중인 유저 수를 가져옵니다.
     * @param serviceId 요청할 채널 수용인원 정보의 서비스 ID
     * @return 성공에 성공하면 {@link ResultAllChannelCountInfo}, 실패하면 {@link ResultAllChannelCountInfo.ResultCodeAllChannelCountInfo}
     * @see ResultAllChannelCountInfo
     */
    @SuppressWarnings("UnusedReturnValue")
    public Future<ResultAllChannelCountInfo> getAllChannelCountInfo(int serviceId) {
        // Future form of the request for all channel counts.
        return getDispatcher().getBaseRequestHandler(HandlerAllChannelCountInfo.class).getAllChannelCountInfo(this, serviceId);
    }

    /**
     * @exclude
     * 연결 이벤트 통지
     */
    public void onConnect() {
        // Only notifies the tester's connect event. The connection state is not changed here.
        getTester().eventOnConnect.eventNotify(this);
    }

    /**
     * 예외발생 처리
     */
    public void onException(Throwable cause) {
        // Increments two separate statistics counters and reports a forced disconnect with the
        // cause. The state and the socket are left as they are.
        Statistics.getInstance().incrementSocketExceptionCount();
        com.nhn.gameanvilcore.gamehammer.statistics.Statistics.addSocketExceptionEvent();
        getTester().eventOnForceDisconnect.eventNotify(this, cause);
    }

    /**
     * 콜백함수들
     */
    CallbackContainer<ResultDisconnect> onDisconnect = new CallbackContainer<>("onDisconnect");

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public void onDisconnect(ResultDisconnect resultDisconnect) {
        // Order matters here. clear() stops pings and resets auth and response state first, then
        // the state becomes NON_CONNECT and the socket reference is dropped without close being
        // called. Disconnect listeners and the tester event therefore see a connection that
        // already reads as disconnected.
        clear();
        setConnectState(ConnectState.NON_CONNECT);
        clearSocket();

        Statistics.getInstance().incrementDisconnect();
        onDisconnect.call(resultDisconnect);
        getTester().eventOnDisconnect.eventNotify(this);
    }

    /**
     * (매뉴얼) 서버로부터 수신한 패킷을 적절한 핸들러에 전달합니다.
     * @param internalPacket 수신된 {@link InternalPacket}
     */
    public void onReceive(InternalPacket internalPacket) {
        // Any exception from lookup or dispatch is logged and swallowed, so one bad packet does
        // not propagate to the socket's caller.
        try {
            Base.Header header = internalPacket.getHeader();
            // The header carries only a numeric service id. The protocol indexer turns it into a
            // service name so that the name-based getUser can be used.
            User user = getUser(getProtocolIndexer().getServiceName(header.getServiceId()), header.getSubId());
            if (null != user) {
                user.getDispatcher().dispatch(this, user, internalPacket);
            } else {
                // A header with service id 0 and subId 0 is treated as connection-level and is not
                // warned about. Any other header with no matching user is logged before the packet
                // is still dispatched.
                if (header.getServiceId() != 0 || header.getSubId() != 0) {
                    // Used to express the last receive and last send as elapsed milliseconds. With
                    // no socket both times read 0, so each elapsed value equals curr.
                    long curr = System.currentTimeMillis();

                    logger.warn("[Receive] onReceive can't find user - uuid : {}, accountId : {}, serviceId : {}, subId : {}, lastReceive : {}({}), lastSend : {}({}), curr : {}({})",
                            getUuid(), getAccountId(),
                            header.getServiceId(), header.getSubId(),
                            getLastReceivePacketName(), curr - getLastReceivePacketTime(),
                            getLastSendPacketName(), curr - getLastSendPacketTime(),
                            getProtocolIndexer().getMsgName(internalPacket.getMsgId()), internalPacket.getMsgId());
                }

                // Dispatches on the connection's own dispatcher with a null user, which is where
                // the base notification handlers registered in the constructor live.
                getDispatcher().dispatch(this, null, internalPacket);
            }
            // Reached in both branches after dispatch returns normally.
            internalPacket.release();
        } catch (Exception e) {
            logger.error("onReceive throws exception. ", e);
            internalPacket.release();
        }
    }

    /**
     * (매뉴얼) 게임 서버에 연결상태 점검요청을 일시정지 합니다.(계발자가 직접 호출해서는 안됨).
     * @param pauseTime 서버접속 상태 점검 중지 시간
     */
    public void sendPauseClientStateCheck(int pauseTime) {
        // Goes through the plain send path, so nothing is sent and no error is reported when the
        // connection is not connected.
        send(Base.PauseClientStateCheck.newBuilder()
                .setPauseTime(pauseTime)
                .build());
    }

    /**
     * (매뉴얼) 게임 서버에 연결상태 점검요청을 재 기동 합니다. (계발자가 직접 호출해서는 안됨)
     */
    public void sendResumeClientStateCheck() {
        // Like the pause message, this is dropped silently while the connection is not connected.
        send(Base.ResumeClientStateCheck.newBuilder()
                .build());
    }

    /**
     * (매뉴얼) 기본 Send 메소드로서 설정된 압축 여부로 전송
     * @param req {@link GeneratedMessageV3}
     */
    public void send(GeneratedMessageV3 req) {
        // Uses the config's compression flag, which is read fresh on each call.
        send(req, getConfig().isPacketCompressEnabled());
    }

    /**
     * (매뉴얼) 기초 Send 처리후 서버로 전송
     * @param req {@link GeneratedMessageV3}
     * @param needCompress 압축 여부
     */
    public void send(GeneratedMessageV3 req, boolean needCompress) {
        // This connection acts as the sending agent. The package-private overloads let a User
        // supply itself instead.
        send(this, req, needCompress);
    }

    /**
     * @exclude
     */
    void send(Agent agent, GeneratedMessageV3 req, boolean needCompress) {
        // Defaults the target to GATEWAY_CONNECTION.
        send(agent, req, needCompress, Base.TargetType.GATEWAY_CONNECTION);
    }

    /**
     * @exclude
     */
    void send(Agent agent, GeneratedMessageV3 req, boolean needCompress, Base.TargetType targetType) {
        // Sends are dropped silently without a socket or outside CONNECTED. Unlike request, no
        // NOT_CONNECTED result is produced.
        if (getSocket() != null && isConnected()) {
            getSocket().send(agent, req, needCompress, targetType);
        }
    }

    /**
     * (매뉴얼) 기본 Send 메소드 (byte 데이터 전송용)
     * @param msgId 보내고 싶은 커스텀 메시지 ID
     * @param data 서버로 전송할 byte 형태의 컨텐츠
     */
    public void send(int msgId, byte[] data) {
        // Raw byte payload under a custom message id, using the config's compression flag.
        send(this, msgId, data, getConfig().isPacketCompressEnabled());
    }

    /**
     * (매뉴얼) 기본 Send 메소드 (byte 데이터 전송용)
     * @param customMsgId 보내고 싶은 커스텀 메시지 ID
     * @param data 서버로 전송할 byte 형태의 컨텐츠
     * @param needCompress 압축 여부
     */
    public void send(int customMsgId, byte[] data, boolean needCompress) {
        // This connection is the agent, and compression is chosen by the caller.
        send(this, customMsgId, data, needCompress);
    }

    /**
     * @exclude
     */
    void send(Agent agent, int customMsgId, byte[] data, boolean needCompress) {
        // The target defaults to GATEWAY_CONNECTION, as in the protobuf path.
        send(agent, customMsgId, data, needCompress, Base.TargetType.GATEWAY_CONNECTION);
    }

    /**
     * @exclude
     */
    void send(Agent agent, int customMsgId, byte[] data, boolean needCompress, Base.TargetType targetType) {
        // Has the same silent-drop rule as the protobuf send.
        if (getSocket() != null && isConnected()) {
            getSocket().send(agent, customMsgId, data, needCompress, targetType);
        }
    }

    /**
     * (매뉴얼)  기본 request 메소드 (콜백 함수를 이용한 응답시)
     * @param req {@link GeneratedMessageV3}
     * @param callback 서버 응답을 처리할 {@link PacketResult} 타입의 콜백
     */
    public void request(GeneratedMessageV3 req, Consumer<PacketResult> callback) {
        // Reads the default compression from config and then follows the full request path.
        request(req, getConfig().isPacketCompressEnabled(), callback);
    }

    /**
     * (매뉴얼)  기본 request 메소드 (콜백 함수를 이용한 응답시)
     * @param req {@link GeneratedMessageV3}
     * @param needCompress 압축 여부
     * @param callback 서버 응답을 처리할 {@link PacketResult} 타입의 콜백
     */
    public void request(GeneratedMessageV3 req, boolean needCompress, Consumer<PacketResult> callback) {
        // This connection is the agent, with GATEWAY_CONNECTION as the target.
        request(this, req, needCompress, Base.TargetType.GATEWAY_CONNECTION, callback);
    }

    /**
     * @exclude
     */
    void request(Agent agent, GeneratedMessageV3 req, boolean needCompress, Base.TargetType targetType, Consumer<PacketResult> callback) {
        // When not connected, the caller still gets a result. A NOT_CONNECTED PacketResult is
        // built and delivered synchronously instead of waiting for a response.
        if (getSocket() != null && isConnected()) {
            getSocket().request(agent, req, needCompress, targetType, callback);
        } else {
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.NOT_CONNECTED);
            // With no explicit callback, the scenario actor's callback registered for that
            // result's message id in its current state is used. If neither exists, the result is
            // discarded.
            if (callback == null && scenarioActor != null) {
                callback = scenarioActor.getCallbackByNotificationInCurrentState(packetResult.getMsgId());
            }
            if (callback != null) {
                callback.accept(packetResult);
            }
        }
    }

    /**
     * (매뉴얼)  기본 request 메소드 (비동기 응답시)
     * @param req {@link GeneratedMessageV3}
     * @return 서버 응답을 처리할 {@link PacketResult} 타입 결과값
     */
    public Future<PacketResult> request(GeneratedMessageV3 req) {
        // Future form that uses the config's compression flag.
        return request(req, getConfig().isPacketCompressEnabled());
    }

    /**
     * (매뉴얼)  기본 request 메소드 (비동기 응답시)
     * @param req {@link GeneratedMessageV3}
     * @param needCompress 압축 여부
     * @return 서버 응답을 처리할 {@link PacketResult} 타입 결과값
     */
    public Future<PacketResult> request(GeneratedMessageV3 req, boolean needCompress) {
        // This connection is the agent, with GATEWAY_CONNECTION as the target.
        return request(this, req, needCompress, Base.TargetType.GATEWAY_CONNECTION);
    }

    /**
     * @exclude
     */
    CompletableFuture<PacketResult> request(Agent agent, GeneratedMessageV3 req, boolean needCompress, Base.TargetType targetType) {
        // The not-connected branch returns an already completed future holding NOT_CONNECTED, so
        // callers never block on it.
        if (getSocket() != null && isConnected()) {
            return getSocket().request(agent, req, needCompress, targetType);
        } else {
            CompletableFuture<PacketResult> completableFuture = new CompletableFuture<>();
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.NOT_CONNECTED);
            completableFuture.complete(packetResult);
            return completableFuture;
        }
    }

    /**
     * (매뉴얼) 기본 request 메소드 (콜백 함수를 이용한 응답시)
     * @param customMsgId 보내고 싶은 커스텀 메시지 ID
     * @param data 서버로 전송할 byte 형태의 컨텐츠
     * @param callback 서버 응답을 처리할 {@link PacketResult} 타입의 콜백
     */
    public void request(int customMsgId, byte[] data, Consumer<PacketResult> callback) {
        // Byte payload with a callback, using the config's compression flag.
        request(customMsgId, data, getConfig().isPacketCompressEnabled(), callback);
    }

    /**
     * (매뉴얼) 기본 request 메소드 (콜백 함수를 이용한 응답시)
     * @param customMsgId 보내고 싶은 커스텀 메시지 ID
     * @param data 서버로 전송할 byte 형태의 컨텐츠
     * @param needCompress 압축 여부
     * @param callback 서버 응답을 처리할 {@link PacketResult} 타입의 콜백
     */
    public void request(int customMsgId, byte[] data, boolean needCompress, Consumer<PacketResult> callback) {
        // Forwards with this connection as the agent and the default gateway target.
        request(this, customMsgId, data, needCompress, Base.TargetType.GATEWAY_CONNECTION, callback);
    }

    /**
     * @exclude
     */
    void request(Agent agent, int customMsgId, byte[] data, boolean needCompress, Base.TargetType targetType, Consumer<PacketResult> callback) {
        // Unlike the protobuf callback variant, this one has no scenario-actor fallback. A null
        // callback simply means the NOT_CONNECTED result is dropped.
        if (getSocket() != null && isConnected()) {
            getSocket().request(agent, customMsgId, data, needCompress, targetType, callback);
        } else {
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.NOT_CONNECTED);
            if (callback != null) {
                callback.accept(packetResult);
            }
        }
    }

    /**
     * (매뉴얼) 기본 request 메소드 (비동기 응답시)
     * @param customMsgId 보내고 싶은 커스텀 메시지 ID
     * @param data byte형태의 내용
     * @return 전송 결과를 담은 {@link PacketResult} 타입
     */
    public Future<PacketResult> request(int customMsgId, byte[] data) {
        // Future form of the byte request, using the config's compression flag.
        return request(customMsgId, data, getConfig().isPacketCompressEnabled());
    }

    /**
     * (매뉴얼) 기본 request 메소드 (비동기 응답시)
     * @param customMsgId 보내고 싶은 커스텀 메시지 ID
     * @param data byte형태의 내용
     * @param needCompress 압축 여부
     * @return 전송 결과를 담은 {@link PacketResult} 타입
     */
    public Future<PacketResult> request(int customMsgId, byte[] data, boolean needCompress) {
        // This connection is the agent, with the default target.
        return request(this, customMsgId, data, needCompress, Base.TargetType.GATEWAY_CONNECTION);
    }

    /**
     * @exclude
     */
    CompletableFuture<PacketResult> request(Agent agent, int customMsgId, byte[] data, boolean needCompress, Base.TargetType targetType) {
        // Returns an already completed NOT_CONNECTED future when no socket exists or the
        // connection is not connected.
        if (getSocket() != null && isConnected()) {
            return getSocket().request(agent, customMsgId, data, needCompress, targetType);
        } else {
            CompletableFuture<PacketResult> completableFuture = new CompletableFuture<>();
            PacketResult packetResult = new PacketResultImpl(PacketResult.PacketResultCode.NOT_CONNECTED);
            completableFuture.complete(packetResult);
            return completableFuture;
        }
    }

    /**
     * (매뉴얼) 서버와의 연결을 종료합니다.
     * @param callback 연결 종료 후 호출될 콜백({@link ResultClose} 타입)
     */
    public void close(Consumer<ResultClose> callback) {
        // Closes without logging users out, so the callback receives CLOSE_SUCCESS immediately.
        close(false, callback);
    }

    /**
     * (매뉴얼) 서버와의 연결을 종료합니다.
     * @param logout 종료 전 유저 로그아웃 여부
     * @param callback 연결 종료 후 호출될 콜백({@link ResultClose} 타입)
     */
    public void close(boolean logout, Consumer<ResultClose> callback) {
        // A null callback throws NullPointerException before clear() and before the socket is
        // touched.
        Objects.requireNonNull(callback);

        // 유저가 없으면 로그아웃 응답이 오지 않으므로 바로 종료
        if (logout && !userList.isEmpty()) {
            // The counters are shared by every logout callback. For example, with 3 users of whom
            // 2 log out successfully, the third response brings responseCount to 3 and
            // successCount to 2, giving CLOSE_FAIL.
            AtomicInteger responseCount = new AtomicInteger();
            AtomicInteger successCount = new AtomicInteger();
            for (User user : userList) {
                user.logout(packetResult -> {
                    if (packetResult.isSuccess()) {
                        successCount.incrementAndGet();
                    }
                    // Only the response that makes the count equal the list size closes the
                    // socket, so logout packets are sent while the socket is still open and their
                    // responses are read before closeSocket() sets the flag and clears.
                    if (responseCount.incrementAndGet() == userList.size()) {
                        setConnectState(ConnectState.NON_CONNECT);
                        closeSocket();

                        callback.accept(new ResultCloseImpl(this,
                                responseCount.get() == successCount.get()
                                        ? ResultClose.ResultCodeClose.CLOSE_SUCCESS
                                        : ResultClose.ResultCodeClose.CLOSE_FAIL));
                    }
                });
            }
        } else {
            // Taken when logout is false or there are no users. The socket closes immediately and
            // the result is always CLOSE_SUCCESS.
            setConnectState(ConnectState.NON_CONNECT);
            closeSocket();

            callback.accept(new ResultCloseImpl(this, ResultClose.ResultCodeClose.CLOSE_SUCCESS));
        }
    }

    /**
     * (매뉴얼) 서버와의 연결을 종료합니다.
     * @return 종료 결과 {@link ResultClose}
     */
    // 비동기 close
    public Future<ResultClose> close() {
        // Future form without logout, which completes with CLOSE_SUCCESS before returning.
        return close(false);
    }

    /**
     * (매뉴얼) 서버와의 연결을 종료합니다.
     * @param logout 종료 전 유저 로그아웃 여부
     * @return 모든 유저 로그아웃에 성공한 경우 CLOSE_SUCCESS, 그렇지 않은 경우 CLOSE_FAIL 인 {@link ResultClose}
     */
    // 비동기 close with logout
    public Future<ResultClose> close(boolean logout) {
        // Besides clear(), this variant also clears pending futures on the connection and on every
        // user before it sends any logout; the flag and clear() wait for closeSocket().
        clearFuture();
        for (User user : userList) {
            user.clear();
            user.clearFuture();
        }

        // With logout true but no users, allOf receives an empty array and completes immediately,
        // so the result is CLOSE_SUCCESS.
        if (logout) {
            List<CompletableFuture<ResultLogout>> futures = new LinkedList<>();
            for (User user : userList) {
                // The cast requires user.logout() to return a CompletableFuture; any other Future
                // type throws ClassCastException here.
                futures.add(((CompletableFuture<ResultLogout>) user.logout()));
            }
            CompletableFuture<Void> future = CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
            // Runs only when every logout future completes normally. If any fails, the returned
            // future completes exceptionally and this step, including the socket close, does not
            // run.
            return future.thenApply(o -> {
                setConnectState(ConnectState.NON_CONNECT);
                closeSocket();

                for (CompletableFuture<ResultLogout> futureLogout : futures) {
                    try {
                        // Every future is already complete at this point, so get() does not wait.
                        // The first unsuccessful logout decides CLOSE_FAIL.
                        if (futureLogout.get().isSuccess() == false) {
                            return new ResultCloseImpl(this, ResultClose.ResultCodeClose.CLOSE_FAIL);
                        }
                    } catch (InterruptedException | ExecutionException e) {
                        return new ResultCloseImpl(this, ResultClose.ResultCodeClose.CLOSE_FAIL);
                    }
                }
                return new ResultCloseImpl(this, ResultClose.ResultCodeClose.CLOSE_SUCCESS);
            });
        } else {
            // The socket closes immediately and an already completed CLOSE_SUCCESS future is
            // returned.
            setConnectState(ConnectState.NON_CONNECT);
            closeSocket();

            CompletableFuture<ResultClose> completableFuture = new CompletableFuture<>();
            ResultClose resultClose = new ResultCloseImpl(this, ResultClose.ResultCodeClose.CLOSE_SUCCESS);
            completableFuture.complete(resultClose);
            return completableFuture;
        }
    }

    /**
     * Requests a normal close rather than a forced one.
     */
    void closeSocket() {
        // every close ends here, after its logouts are answered: from now on packets are dropped
        this.isClosed = true;
        clear();
        closeSocket(false);
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    public void closeSocket(boolean forceClose) {
        // forceClose selects FORCE_CLOSE, otherwise CLOSE. The field is then nulled, so a second
        // call does nothing and later sends are dropped.
        if (socket != null) {
            socket.close(forceClose ? TcpSocket.CloseType.FORCE_CLOSE : TcpSocket.CloseType.CLOSE);
            socket = null;
        }
    }

    /**
     * Drops the reference without calling close on the socket. onDisconnect uses this path.
     */
    void clearSocket() {
        if (socket != null) {
            socket = null;
        }
    }

    /**
     * @exclude
     * DoNotCall("This method cannot be called directly.")
     */
    @DoNotCall("This method cannot be called directly.")
    @Override
    public void clear() {
        // The base class state is cleared first, then pending responses, then pings, then auth
        // data. Both close variants and onDisconnect rely on this single reset.
        super.clear();

        responseHandler.clear();

        stopSendPing();

        resetAuthData();
    }

    /**
     * (매뉴얼) AdminKickoutNoti({@link ResultAdminKickoutNoti})가 시작될 때까지 대기시킵니다.
     * @return 시작 후 {@link ResultAdminKickoutNoti} 타입 반환
     */
    public Future<ResultAdminKickoutNoti> waitForAdminKickoutNoti() {
        // Inherited wait keyed by handler class. It completes when the admin kickout notification
        // handler reports a result.
        return waitFor(HandlerAdminKickoutNoti.class);
    }

    /**
     * (매뉴얼) AdminKickoutNoti가 시작될 {@link ResultAdminKickoutNoti}를 추가합니다.
     * @param callback 등록(추가)할 콜백
     */
    public void addListenerAdminKickoutNoti(Consumer<ResultAdminKickoutNoti> callback) {
        // Registers an extra listener with the same handler that the constructor bound to the
        // kickout descriptor.
        addListenerFor(HandlerAdminKickoutNoti.class, callback);
    }

    /**
     * (매뉴얼) 시작될 AdminKickoutNoti의 {@link ResultAdminKickoutNoti}콜백을 삭제합니다.
     * @param callback 삭제할 콜백
     */
    public void removeListenerAdminKickoutNoti(Consumer<ResultAdminKickoutNoti> callback) {
        // Removes one previously added listener for the kickout notification.
        removeListenerFor(HandlerAdminKickoutNoti.class, callback);
    }

    /**
     * (매뉴얼) 시작될 AdminKickoutNoti의 {@link ResultAdminKickoutNoti}콜백을 전부 삭제합니다.
     */
    public void removeAllListenerAdminKickoutNoti() {
        // Drops every kickout listener at once.
        removeAllListenerFor(HandlerAdminKickoutNoti.class);
    }

    /**
     * (매뉴얼) ForceCloseConnectionNoti가 시작될 때까지 대기시킵니다.
     * @return 시작후 {@link ResultForceCloseConnectionNoti} 반환
     */
    public Future<ResultForceCloseConnectionNoti> waitForForceCloseConnectionNoti() {
        // Waits on the handler registered for the ForceCloseConnectionNoti descriptor.
        return waitFor(HandlerForceCloseConnectionNoti.class);
    }

    /**
     * (매뉴얼) ForceCloseConnectionNoti가 시작될 {@link ResultForceCloseConnectionNoti}를 추가합니다.
     * @param callback 등록(추가)할 콜백
     */
    public void addListenerForceCloseConnectionNoti(Consumer<ResultForceCloseConnectionNoti> callback) {
        // Adds a listener for the forced connection close notification.
        addListenerFor(HandlerForceCloseConnectionNoti.class, callback);
    }

    /**
     * (매뉴얼) 시작될 ForceCloseConnectionNoti의 {@link ResultForceCloseConnectionNoti}콜백을 삭제합니다.
     * @param callback 삭제할 콜백
     */
    public void removeListenerForceCloseConnectionNoti(Consumer<ResultForceCloseConnectionNoti> callback) {
        // Removes one listener for the forced connection close notification.
        removeListenerFor(HandlerForceCloseConnectionNoti.class, callback);
    }

    /**
     * (매뉴얼) 시작될 ForceCloseConnectionNoti의 {@link ResultForceCloseConnectionNoti}콜백을 전부 삭제합니다.
     */
    public void removeAllListenerForceCloseConnectionNoti() {
        // Drops every listener for the forced connection close notification.
        removeAllListenerFor(HandlerForceCloseConnectionNoti.class);
    }

    /**
     * (매뉴얼) ForceCloseSessionNoti가 시작될 때까지 대기시킵니다.
     * @return 시작 후 {@link ResultForceCloseSessionNoti} 반환
     */
    public Future<ResultForceCloseSessionNoti> waitForForceCloseSessionNoti() {
        // Waits on the handler registered for the ForceCloseSessionNoti descriptor.
        return waitFor(HandlerForceCloseSessionNoti.class);
    }

    /**
     * (매뉴얼) ForceCloseSessionNoti가 시작될 {@link ResultForceCloseSessionNoti}를 추가합니다.
     * @param callback 등록(추가)할 콜백
     */
    public void addListenerForceCloseSessionNoti(Consumer<ResultForceCloseSessionNoti> callback) {
        // Adds a listener for the forced session close notification.
        addListenerFor(HandlerForceCloseSessionNoti.class, callback);
    }

    /**
     * (매뉴얼) 시작될 ForceCloseSessionNoti의 {@link ResultForceCloseSessionNoti}콜백을 삭제합니다.
     * @param callback 삭제할 콜백
     */
    public void removeListenerForceCloseSessionNoti(Consumer<ResultForceCloseSessionNoti> callback) {
        // Removes one listener for the forced session close notification.
        removeListenerFor(HandlerForceCloseSessionNoti.class, callback);
    }

    /**
     * (매뉴얼) 시작될 ForceCloseSessionNoti의 {@link ResultForceCloseSessionNoti}콜백을 전부 삭제합니다.
     */
    public void removeAllListenerForceCloseSessionNoti() {
        // Drops every listener for the forced session close notification.
        removeAllListenerFor(HandlerForceCloseSessionNoti.class);
    }


    /**
     * (매뉴얼) Disconnect가 시작될 때까지 대기시킵니다.
     * @return 시작 후 {@link ResultDisconnect} 반환
     */
    @SuppressWarnings("UnusedReturnValue")
    public Future<ResultDisconnect> waitForDisconnect() {
        // The future is completed by onDisconnect's callback container. Once it completes, for any
        // reason, the whenComplete step asks the container to remove the registration.
        CompletableFuture<ResultDisconnect> future = new CompletableFuture<>();
        Consumer<ResultDisconnect> listener = future::complete;
        onDisconnect.add(listener);
        return future.whenComplete((aVoid, throwable) -> {
            onDisconnect.remove(listener);
        });
    }

    /**
     * (매뉴얼) Disconnect가 시작될 {@link ResultDisconnect}를 추가합니다.
     * @param callback 등록(추가)할 콜백
     */
    public void addListenerDisconnect(Consumer<ResultDisconnect> callback) {
        // Listeners run after the state is NON_CONNECT and the socket reference is null, as
        // ordered in onDisconnect.
        onDisconnect.add(callback);
    }

    /**
     * (매뉴얼) 시작될 Disconnect의 {@link ResultDisconnect}콜백을 삭제합니다.
     * @param callback 삭제할 콜백
     */
    public void removeListenerDisconnect(Consumer<ResultDisconnect> callback) {
        // Removes one disconnect listener from the container.
        onDisconnect.remove(callback);
    }

    /**
     * (매뉴얼) 시작될 Disconnect의 {@link ResultDisconnect}콜백을 전부 삭제합니다.
     */
    public void removeAllListenerDisconnect() {
        // Drops every disconnect listener, including any that waitForDisconnect registered.
        onDisconnect.clear();
    }

    /**
     * (매뉴얼) 해당 커넥션이 마지막으로 보낸 패킷명을 가져옵니다.
     * @return 마지막 전송된 패킷의 명
     */
    @DoNotCall("This method cannot be called directly.")
    public String getLastSendPacketName() {
        // With no socket this returns an empty name, which the onReceive warning prints as is.
        if (socket == null) {
            return "";

        }
        return socket.getLastSendPacketName();
    }

    /**
     * (매뉴얼) 해당 커넥션이 마지막으로 보낸 패킷의 전송 시간을 알기 위해 사용합니다.
     * @return 마지막 패킷 전송시간(long 형태)
     */
    @DoNotCall("This method cannot be called directly.")
    public long getLastSendPacketTime() {
        // Returns 0 when there is no socket, so elapsed values computed from it equal the current
        // time.
        if (socket == null) {
            return 0;
        }
        return socket.getLastSendPacketTime();
    }

    /**
     * (매뉴얼) 해당 커넥션이 마지막으로 받은 패킷명을 가져옵니다.
     * @return 마지막 받은 패킷의 명
     */
    @DoNotCall("This method cannot be called directly.")
    public String getLastReceivePacketName() {
        // Returns an empty name without a socket; otherwise the socket's record of the last
        // received packet.
        if (socket == null) {
            return "";

        }
        return socket.getLastReceivePacketName();
    }

    /**
     * (매뉴얼) 해당 커넥션이 마지막으로 받은 패킷 시간을 알기 위해 사용합니다.
     * @return 마지막 패킷 수신시간(long 형태)
     */
    @DoNotCall("This method cannot be called directly.")
    public long getLastReceivePacketTime() {
        // Returns 0 without a socket, matching the send-time getter.
        if (socket == null) {
            return 0;
        }
        return socket.getLastReceivePacketTime();
    }

    /**
     * (매뉴얼) 로그에 State 타입 테스트 결과를 보고합니다.
     * @param type {@link StateLogType}
     * @param stateId 설정할 state ID
     * @param code 테스트 보고할 결과 코드
     */
    @DoNotCall("This method cannot be called directly.")
    public void addStateEvent(StateLogType type, int stateId, int code) {
        // Forwards to the tester's logs with this connection attached, as every add*Event method
        // below does.
        getTester().getLogs().addStateEvent(this, type, stateId, code);
    }

    /**
     * (매뉴얼) 로그에 State 타입 Exception 및 결과를 보고합니다.
     * @param type {@link StateLogType}
     * @param stateId 설정할 state ID
     * @param code 테스트 보고할 결과 코드
     * @param throwable 전송된 Exception으로 체크
     */
    @DoNotCall("This method cannot be called directly.")
    public void addStateExceptionEvent(StateLogType type, int stateId, int code, Throwable throwable) {
        // Same forwarding as addStateEvent, with the throwable passed along.
        getTester().getLogs().addStateExceptionEvent(this, type, stateId, code, throwable);
    }

    /**
     * (매뉴얼) 로그에 Packet 타입 테스트 결과를 보고합니다.
     * @param packetLogType {@link PacketLogType}
     * @param header {@link com.nhn.gameanvilcore.protocol.Base.Header} 정의된 패킷 구조체 헤더
     * @param elpased 테스트 소요시간
     */
    @DoNotCall("This method cannot be called directly.")
    public void addPacketEvent(PacketLogType packetLogType, Base.Header header, long elpased) {
        // Logs a packet event together with its header and elapsed time for this connection.
        getTester().getLogs().addPacketEvent(this, packetLogType, header, elpased);
    }

    /**
     * (매뉴얼) 로그에 Packet 타입 Exception 및 테스트 결과를 보고합니다.
     * @param packetLogType {@link PacketLogType}
     * @param header {@link com.nhn.gameanvilcore.protocol.Base.Header} 정의된 패킷 구조체 헤더
     * @param elapsed 테스트 소요시간
     * @param throwable 전송된 Exception으로 체크
     */
    @DoNotCall("This method cannot be called directly.")
    public void addPacketExceptionEvent(PacketLogType packetLogType, Base.Header header, long elapsed, Throwable throwable) {
        // Packet event with an exception attached, forwarded unchanged.
        getTester().getLogs().addPacketExceptionEvent(this, packetLogType, header, elapsed, throwable);
    }

    /**
     * (매뉴얼) 로그에 요청 타임아웃이 발생한 결과를 보고합니다.
     * @param serviceId 테스트 보고할 서비스 ID
     * @param subId 테스트 보고할 서브 ID
     * @param msgId 테스트 보고할 메시지 ID
     * @param seq 테스트 보고할 순서 번호
     */
    @DoNotCall("This method cannot be called directly.")
    public void addTimeoutEvent(int serviceId, int subId, int msgId, int seq) {
        // Records a request timeout identified by service, subId, message id and sequence number.
        getTester().getLogs().addTimeoutEvent(this, serviceId, subId, msgId, seq);
    }

    /**
     * (매뉴얼) 로그에 커넥션이 연결 성공한 결과를 보고합니다.
     * @param remoteInfo 연결 요청 시 설정한 서버 주소설정 클래스
     */
    @DoNotCall("This method cannot be called directly.")
    public void addConnectSuccessEvent(RemoteInfo remoteInfo) {
        // Logs a successful connect to the given remote.
        getTester().getLogs().addConnectSuccessEvent(this, remoteInfo);
    }

    /**
     * (매뉴얼) 로그에 커넥션 실패 에러 및 결과를 보고합니다.
     * @param remoteInfo 연결 요청 시 설정한 서버 주소설정 클래스
     * @param throwable 연결 실행 시 발생한 에러
     */
    @DoNotCall("This method cannot be called directly.")
    public void addConnectFailEvent(RemoteInfo remoteInfo, Throwable throwable) {
        // Logs a failed connect together with its cause.
        getTester().getLogs().addConnectFailEvent(this, remoteInfo, throwable);
    }

    /**
     * (매뉴얼) 로그에 연결 시 발생한 Exception을 보고합니다.
     * @param throwable 연결 시 exception
     */
    @DoNotCall("This method cannot be called directly.")
    public void addConnectionExceptionEvent(Throwable throwable) {
        // Logs a connection-level exception for this connection.
        getTester().getLogs().addConnectionExceptionEvent(this, throwable);
    }

    /**
     * (매뉴얼) 로그에 연결 종료 이벤트 요청결과를 보고합니다.
     * @param connectionLogType {@link ConnectionLogType}
     */
    @DoNotCall("This method cannot be called directly.")
    public void addDisconnectEvent(ConnectionLogType connectionLogType) {
        // Logs a disconnect event of the given type.
        getTester().getLogs().addDisconnectEvent(this, connectionLogType);
    }

    /**
     * (매뉴얼) 로그에 시간 관련 이벤트 결과를 보고합니다.
     * @param timerLogType {@link TimerLogType}
     * @param delay 설정할 지연 시간(ms)
     */
    @DoNotCall("This method cannot be called directly.")
    public void addTimerEvent(TimerLogType timerLogType, long delay) {
        // Logs a timer event with its delay in milliseconds.
        getTester().getLogs().addTimerEvent(this, timerLogType, delay);
    }

    /**
     * (매뉴얼) 로그에 커스텀 이벤트 결과를 보고합니다.
     * @param message 결과로 확인할 로그데이터
     * @param code 결과로 확인할 결과 코드
     * @param data 결과로 확인할 컨텐츠
     */
    @DoNotCall("This method cannot be called directly.")
    public void addCustomEvent(String message, int code, byte[] data) {
        // Logs a custom event with a message, a code and raw bytes.
        getTester().getLogs().addCustomEvent(this, message, code, data);
    }

    /**
     * (매뉴얼) 로그 기록을 시작합니다.
     */
    @DoNotCall("This method cannot be called directly.")
    public void setRecordStart() {
        // Starts recording on the tester's logs. The setting belongs to the tester, not to this
        // connection alone.
        getTester().getLogs().setRecordStart();
    }
}
