/*
 * Builds and owns the load-test client. A Builder gathers target servers, services, protobuf
 * descriptors and option values. Build turns them into a Tester that wraps them in a TesterConfig,
 * indexes the descriptors and starts timer schedulers on a daemon pool. Connections are created
 * per uuid, cached in a map, and each is bound to one scheduler picked round-robin, while a second
 * daemon pool runs tasks passed to run. close ends connections first and then stops the
 * schedulers; a later createConnection starts a fresh set because it tops the list up again.
 */
package com.nhn.gameanvil.gamehammer.tester;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.errorprone.annotations.DoNotCall;
import com.google.protobuf.Descriptors;
import com.nhn.gameanvil.gamehammer.config.Config;
import com.nhn.gameanvil.gamehammer.config.ConfigLoader;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.config.ServiceInfo;
import com.nhn.gameanvilcore.gamehammer.config.ServiceInfoImpl;
import com.nhn.gameanvilcore.gamehammer.config.TesterConfig;
import com.nhn.gameanvilcore.gamehammer.event.BiEventContainer;
import com.nhn.gameanvilcore.gamehammer.event.EventContainer;
import com.nhn.gameanvilcore.gamehammer.log.Logs;
import com.nhn.gameanvilcore.gamehammer.tester.ProtocolIndexer;
import com.nhn.gameanvilcore.gamehammer.tester.TimerScheduler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Tester {

    private static final Logger logger = LoggerFactory.getLogger(Tester.class);

    /**
     * 받아온 데스크립터를 바탕으로 ProtocolIndexer 생성
     */
    private ProtocolIndexer protocolIndexer;

    /**
     * 테스터 컨피그 생성
     */
    private Config config;

    public ProtocolIndexer getProtocolIndexer() {
        return protocolIndexer;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Timer 관련 멤버 변수
     */
    private Map<Integer, Connection> connectionHashMap = new HashMap<>();
    /**
     * Runs the TimerScheduler tasks, one submitted per scheduler, and is sized from the
     * ConfigLoader timer thread count rather than from the builder.
     */
    private ExecutorService timerThreadPoolExecutor;
    /**
     * Executes work passed to run, with the same sizing as the timer pool but its own threads and
     * queue, so such work waits separately from the scheduler tasks.
     */
    private ExecutorService runThreadPoolExecutor;
    /**
     * Schedulers that new connections are spread over; close empties it and initTimerScheduler
     * refills it.
     */
    private List<TimerScheduler> timerSchedulers = new LinkedList<>();
    /**
     * Index of the scheduler the next new connection receives; it is wrapped back to 0 after each
     * use, so it stays below the list size.
     */
    private int currTimerIndex = 0;

    /**
     * Logs class to support logging
     */
    private Logs logs = new Logs();

    public Logs getLogs() {
        return logs;
    }

    /**
     * @param builder 테스터 설정 빌더
     */
    private Tester(Builder builder) {
        config = new TesterConfig(builder);

        protocolIndexer = new ProtocolIndexer();
        // Every descriptor is added before makeArrayForDescriptor runs, so the array covers all
        // registered protobuf files in insertion order; a descriptor added to the builder after
        // Build is not indexed by this Tester.
        builder.descriptors.forEach(fileDescriptor -> protocolIndexer.addByFileDescriptor(fileDescriptor));
        protocolIndexer.makeArrayForDescriptor();

        // The pools must exist before initTimerScheduler, which submits each scheduler to the
        // timer pool.
        initTimerThreadPoolExecutor();
        initTimerScheduler();
    }

    private void initTimerThreadPoolExecutor() {
        // Both pools take this count from the ConfigLoader singleton. With an unbounded
        // LinkedBlockingQueue, a ThreadPoolExecutor does not start threads beyond its core size,
        // so each pool runs at most timerCount threads and extra tasks wait in the queue. The
        // threads are daemons, so they do not keep the JVM alive.
        int timerCount = ConfigLoader.getInstance().getTesterConfig().getTimerThreadCount();
        timerThreadPoolExecutor =
            new ThreadPoolExecutor(timerCount, timerCount * 2,
                10000L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactoryBuilder().setNameFormat("Timer-%d").setDaemon(true).build());

        runThreadPoolExecutor =
            new ThreadPoolExecutor(timerCount, timerCount * 2,
                10000L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactoryBuilder().setNameFormat("Run-%d").setDaemon(true).build());
    }

    private void initTimerScheduler() {
        // Only the shortfall is created: with a configured count of 4 and 1 scheduler in the list,
        // 3 are added, and a count at or below the current size does nothing. This lets
        // createConnection call it on every use and refills the list after close.
        int timerCount = ConfigLoader.getInstance().getTesterConfig().getTimerThreadCount() - timerSchedulers.size();
        if (timerCount <= 0) {
            return;
        }

        for (int i = 0; i < timerCount; ++i) {
            TimerScheduler timerScheduler = new TimerScheduler(i);
            // Each scheduler is both submitted to the timer pool and kept in the list, so
            // connections can be bound to it and close can stop it.
            timerThreadPoolExecutor.submit(timerScheduler);
            timerSchedulers.add(timerScheduler);
        }
    }

    @DoNotCall("This method cannot be called directly.")
    public void run(Runnable runnable) {
        // Queues the task on the run pool and returns at once; the task runs on a Run-n daemon
        // thread, not on the caller's thread.
        runThreadPoolExecutor.execute(runnable);
    }

    /**
     * 이벤트 컨테이너
     */
    public EventContainer<Connection> eventOnConnect = new EventContainer<>();
    public EventContainer<Connection> eventOnDisconnect = new EventContainer<>();
    public BiEventContainer<Connection, Throwable> eventOnForceDisconnect = new BiEventContainer<>();

    public Connection createConnection(int uuid) {
        // Schedulers are refilled first, so a connection can still be made after close has emptied
        // the list.
        initTimerScheduler();

        // A repeated uuid returns the cached connection and does not advance the round-robin
        // index.
        if (connectionHashMap.containsKey(uuid)) {
            return connectionHashMap.get(uuid);
        }

        // Round-robin: with 3 schedulers, successive new connections take indexes 0, 1 and 2, and
        // the check below then wraps the index back to 0.
        Connection connection = new Connection(this, timerSchedulers.get(currTimerIndex++), uuid);

        if (currTimerIndex >= timerSchedulers.size()) {
            currTimerIndex = 0;
        }

        connectionHashMap.put(uuid, connection);

        return connection;
    }

    public void closeAllConnections() {
        // Each connection is closed with true before the map is cleared, so a later
        // createConnection with the same uuid builds a new connection instead of returning a
        // closed one.
        connectionHashMap.forEach((k, v) -> v.close(true));
        connectionHashMap.clear();
    }

    public void close() {
        // Connections are closed while their schedulers still exist; only then is every scheduler
        // stopped and dropped.
        closeAllConnections();

        timerSchedulers.forEach(TimerScheduler::stop);
        // An empty list makes the next createConnection start a full new set of schedulers through
        // initTimerScheduler.
        timerSchedulers.clear();
    }

    /**
     * Builder를 생성하고 반환한다.
     *
     * @return Builder 객체
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * config를 읽어들인 Builder를 생성하고 반환한다.
     *
     * @return Builder 객체
     */
    public static Builder newBuilderWithConfig() {
        // Copies every value the ConfigLoader singleton holds into a fresh builder, and setters
        // called on the result afterwards override those values. Protobuf descriptors and packet
        // compression are not copied, so the caller must still set them. The private
        // addServiceInfo overload is reachable here because Builder is nested in Tester.
        return new Builder()
            .addTargetServer(ConfigLoader.getInstance().getTesterConfig().getTargetServerList())
            .addServiceInfo(ConfigLoader.getInstance().getTesterConfig().getServiceList())
            .setDefaultPacketTimeoutSeconds(ConfigLoader.getInstance().getTesterConfig().getRequestTimeoutSeconds())
            .setEnableTimeoutCallback(ConfigLoader.getInstance().getTesterConfig().isTimeoutCallbackEnabled())
            .setPingIntervalSeconds(ConfigLoader.getInstance().getTesterConfig().getPingIntervalSeconds())
            .setUsePerformaceAlert(ConfigLoader.getInstance().getTesterConfig().getUsePerformanceAlert())
            .setStressTestJava8ResultsDirectoryPath(
                    ConfigLoader.getInstance().getTesterConfig().getStressTestJava8ResultsDirectoryPath())
            .setStressTestJava11ResultsDirectoryPath(
                    ConfigLoader.getInstance().getTesterConfig().getStressTestJava11ResultsDirectoryPath())
            .setStressTestTpsValuesFilePath(
                    ConfigLoader.getInstance().getTesterConfig().getStressTestTpsValuesFilePath())
            .setStressTestPpsValuesFilePath(
                    ConfigLoader.getInstance().getTesterConfig().getStressTestPpsValuesFilePath())
            .setActorCount(ConfigLoader.getInstance().getTesterConfig().getActorCount())
            .setTestTimeSeconds(ConfigLoader.getInstance().getTesterConfig().getTestTimeSeconds())
            .setTestLoggingEnabled(ConfigLoader.getInstance().getTesterConfig().isTestLoggingEnabled())
            .setHammerLoggingEnabled(ConfigLoader.getInstance().getTesterConfig().isHammerLoggingEnabled())
            .setStatisticsLoggingEnabled(ConfigLoader.getInstance().getTesterConfig().isStatisticsLoggingEnabled())
            .setLoggingServer(ConfigLoader.getInstance().getTesterConfig().getLoggingServer())
            .setScenarioLoopCount(ConfigLoader.getInstance().getTesterConfig().getScenarioLoopCount())
            .setRampUpDelayMillis(ConfigLoader.getInstance().getTesterConfig().getRampUpDelayMillis())
            .setTcpNoDelay(ConfigLoader.getInstance().getTesterConfig().isTcpNoDelay())
            .setServiceName(ConfigLoader.getInstance().getTesterConfig().getServiceName())
            .setSubId(ConfigLoader.getInstance().getTesterConfig().getSubId());
    }

    /**
     * Collects the settings for one Tester. Plain fields hold settings with fixed defaults, while
     * the options map holds the rest, so that a missing entry means its getter's default. Every
     * setter returns this for chaining.
     */
    public static class Builder {
        /**
         * Keys into the options map. Each key is written by one typed setter and read by the
         * matching getter with its default.
         */
        private enum Option {
            PING_INTERVAL_SECONDS,
            DEFAULT_PACKET_TIMEOUT_SECONDS,
            ENABLE_TIMEOUT_CALLBACK,
            USE_PERFORMANCE_ALERT,
            JAVA11_RESULTS_DIRECTORY_PATH,
            JAVA8_RESULTS_DIRECTORY_PATH,
            TPS_VALUES_FILE_PATH,
            PPS_VALUES_FILE_PATH,
            ACTOR_COUNT,
            TEST_TIME_SECONDS,
            ;
        }

        private List<RemoteInfo> targetServerList = new ArrayList<>();
        private List<ServiceInfo> serviceList = new ArrayList<>();
        /**
         * An absent key means the default applies; null is never stored, because option removes
         * the key instead.
         */
        private final Map<Option, Object> options = new HashMap<>();
        private final List<Descriptors.FileDescriptor> descriptors = new ArrayList<>();
        private RemoteInfo loggingServer;

        /**
         * All three logging flags start false unless set directly or copied by
         * newBuilderWithConfig.
         */
        private boolean isTestLoggingEnabled = false;
        private boolean isHammerLoggingEnabled = false;
        private boolean isStatisticsLoggingEnabled = false;

        private int scenarioLoopCount = 1;
        private int rampUpDelayMillis = 5;

        /**
         * Starts false, the Java default, when it is neither set nor copied from config.
         */
        private boolean tcpNoDelay;

        private boolean isPacketCompressEnabled = false;
        
        private String serviceName = "";
        private int subId = 0;

        /**
         * Reached through newBuilder or newBuilderWithConfig; because it is protected, classes in
         * this package and subclasses can also create one.
         */
        protected Builder() {
        }

        public Builder addTargetServer(Collection<RemoteInfo> remoteInfoList) {
            // ArrayList.addAll throws NullPointerException for a null collection. Duplicates are
            // kept rather than merged, and the same holds for the single-server overloads below.
            targetServerList.addAll(remoteInfoList);
            return this;
        }

        public Builder addTargetServer(RemoteInfo remoteInfo) {
            targetServerList.add(remoteInfo);
            return this;
        }

        public Builder addTargetServer(String ip, int port) {
            targetServerList.add(new RemoteInfo(ip, port));
            return this;
        }

        public Builder addTargetServer(String ip, int port, boolean useSecureSocket) {
            targetServerList.add(new RemoteInfo(ip, port, useSecureSocket));
            return this;
        }

        /**
         * Returns the list itself, so changes a caller makes to it show up in the builder;
         * getServiceList behaves the same way.
         */
        public List<RemoteInfo> getTargetServerList() {
            return targetServerList;
        }

        /**
         * Private, so outside callers go through the public overloads, which wrap their arguments
         * in a ServiceInfoImpl.
         */
        private Builder addServiceInfo(Collection<ServiceInfo> serviceInfoList) {
            serviceList.addAll(serviceInfoList);
            return this;
        }

        private Builder addServiceInfo(ServiceInfo serviceInfo) {
            serviceList.add(serviceInfo);
            return this;
        }

        public Builder addServiceInfo(int serviceId, String serviceName, Collection<String> channelIds) {
            return addServiceInfo(new ServiceInfoImpl(serviceId, serviceName, channelIds));
        }

        /**
         * The varargs form with no channel ids passes an empty array to ServiceInfoImpl.
         */
        public Builder addServiceInfo(int serviceId, String serviceName, String... channelIds) {
            return addServiceInfo(new ServiceInfoImpl(serviceId, serviceName, channelIds));
        }

        public List<ServiceInfo> getServiceList() {
            return serviceList;
        }

        /**
         * 아무 설정을 하지 않을 경우, 기본값은 3초
         */
        public int getRequestTimeoutSeconds() {
            return getOrDefaultOption(Option.DEFAULT_PACKET_TIMEOUT_SECONDS, 3);
        }

        /**
         * 모든 패킷에 대해 기본 타임아웃 시간을 지정한다.
         * @param second 대기 초
         */
        public Builder setDefaultPacketTimeoutSeconds(int second) {
            // The int is boxed into the map, so it is never null and cannot clear the entry; any
            // value, including 0 or a negative one, is stored as given. The other primitive
            // setters below behave the same way.
            return option(Option.DEFAULT_PACKET_TIMEOUT_SECONDS, second);
        }

        /**
         * 아무 설정을 하지 않을 경우, 기본 값은 disable이다.
         */
        public boolean isTimeoutCallbackEnabled() {
            return getOrDefaultOption(Option.ENABLE_TIMEOUT_CALLBACK, false);
        }

        /**
         * 타임 아웃 콜백을 사용할지 설정한다.
         */
        public Builder setEnableTimeoutCallback(boolean enable) {
            return option(Option.ENABLE_TIMEOUT_CALLBACK, enable);
        }

        /**
         * 아무 설정을 하지 않을 경우, 기본값은 3초
         */
        public int getPingIntervalSeconds() {
            return getOrDefaultOption(Option.PING_INTERVAL_SECONDS, 3);
        }

        /**
         * 핑 전송 간격을 지정한다.
         * @param interval_per_sec 간격 초
         */
        public Builder setPingIntervalSeconds(int interval_per_sec) {
            return option(Option.PING_INTERVAL_SECONDS, interval_per_sec);
        }

        /**
         * 아무 설정을 하지 않을 경우, 기본값은 true
         */
        public boolean getUsePerformaceAlert() {
            return getOrDefaultOption(Option.USE_PERFORMANCE_ALERT, true);
        }

        /**
         * 성능 경고 사용 여부를 지정한다.
         * @param usePerformaceAlert true/false
         */
        public Builder setUsePerformaceAlert(boolean usePerformaceAlert) {
            return option(Option.USE_PERFORMANCE_ALERT, usePerformaceAlert);
        }

        /**
         * 아무 설정을 하지 않을 경우, 기본값은 ../StressTestJava11Results 이다.
         */
        public String getStressTestJava11ResultsDirectoryPath() {
            return getOrDefaultOption(Option.JAVA11_RESULTS_DIRECTORY_PATH, "../StressTestJava11Results");
        }

        public Builder setStressTestJava11ResultsDirectoryPath(String stressTestJava11ResultsDirectoryPath) {
            // A null path removes the entry, so the getter falls back to its default directory
            // again.
            return option(Option.JAVA11_RESULTS_DIRECTORY_PATH, stressTestJava11ResultsDirectoryPath);
        }

        /**
         * 아무 설정을 하지 않을 경우, 기본값은 ../StressTestJava8Results 이다.
         */
        public String getStressTestJava8ResultsDirectoryPath() {
            return getOrDefaultOption(Option.JAVA8_RESULTS_DIRECTORY_PATH, "../StressTestJava8Results");
        }

        public Builder setStressTestJava8ResultsDirectoryPath(String stressTestJava8ResultsDirectoryPath) {
            return option(Option.JAVA8_RESULTS_DIRECTORY_PATH, stressTestJava8ResultsDirectoryPath);
        }

        /**
         * 아무 설정을 하지 않을 경우, 기본값은 "/tpsValues.txt" 이다.
         */
        public String getStressTestTpsValuesFilePath() {
            return getOrDefaultOption(Option.TPS_VALUES_FILE_PATH, "/tpsValues.txt");
        }

        public Builder setStressTestTpsValuesFilePath(String tpsValuesFilePath) {
            // Example: setting "/a.txt" and then null leaves getStressTestTpsValuesFilePath
            // returning "/tpsValues.txt".
            return option(Option.TPS_VALUES_FILE_PATH, tpsValuesFilePath);
        }

        /**
         * 아무 설정을 하지 않을 경우, 기본값은 "/ppsValues.txt" 이다.
         */
        public String getStressTestPpsValuesFilePath() {
            return getOrDefaultOption(Option.PPS_VALUES_FILE_PATH, "/ppsValues.txt");
        }

        public Builder setStressTestPpsValuesFilePath(String ppsValuesFilePath) {
            return option(Option.PPS_VALUES_FILE_PATH, ppsValuesFilePath);
        }

        /**
         * 아무 설정을 하지 않을 경우, 기본값은 1명이다.
         */
        public int getActorCount() {
            return getOrDefaultOption(Option.ACTOR_COUNT, 1);
        }

        /**
         * 테스트시 가짜유저를 몇명 접속시킬것인지 지정한다.
         * @param userCount 가짜 유저 숫자
         */
        public Builder setActorCount(int userCount) {
            return option(Option.ACTOR_COUNT, userCount);
        }

        /**
         * 아무 설정을 하지 않을 경우, 기본값은 30초이다.
         */
        public int getTestTimeSeconds() {
            return getOrDefaultOption(Option.TEST_TIME_SECONDS, 30);
        }

        /**
         * 테스트 시간을 지정한다.
         * @param testTimeSeconds 테스트 시간
         */
        public Builder setTestTimeSeconds(int testTimeSeconds) {
            return option(Option.TEST_TIME_SECONDS, testTimeSeconds);
        }

        public boolean isTestLoggingEnabled() {
            return isTestLoggingEnabled;
        }

        /**
         * 테스트 코드에서 테스트 결과 로그 활성화를 지정하는 코드이다.
         */
        public Builder setTestLoggingEnabled(boolean isTestLoggingEnabled) {
            this.isTestLoggingEnabled = isTestLoggingEnabled;
            return this;
        }

        public boolean isHammerLoggingEnabled() {
            return isHammerLoggingEnabled;
        }

        /**
         * 테스트 코드에서 로그 활성화를 지정하는 코드이다.
         */
        public Builder setHammerLoggingEnabled(boolean isHammerLoggingEnabled) {
            this.isHammerLoggingEnabled = isHammerLoggingEnabled;
            return this;
        }

        public boolean isStatisticsLoggingEnabled() {
            return isStatisticsLoggingEnabled;
        }

        /**
         * 테스트 코드에서 통계 로그 활성화를 지정하는 코드이다.
         */
        public Builder setStatisticsLoggingEnabled(boolean isStatisticsLoggingEnabled) {
            this.isStatisticsLoggingEnabled = isStatisticsLoggingEnabled;
            return this;
        }

        public boolean isPacketCompressEnabled() {
            return isPacketCompressEnabled;
        }

        public Builder setPacketCompressEnabled(boolean isPacketCompressEnabled) {
            this.isPacketCompressEnabled = isPacketCompressEnabled;
            return this;
        }

        public RemoteInfo getLoggingServer() {
            return loggingServer;
        }

        /**
         * 로그 서버를 지정한다.
         */
        public Builder setLoggingServer(RemoteInfo remoteInfo) {
            this.loggingServer = remoteInfo;
            return this;
        }

        /**
         * 로그 서버를 지정한다.
         */
        public Builder setLoggingServer(String ip, int port) {
            // Replaces any earlier logging server. The field stays null until one of these
            // overloads sets it.
            this.loggingServer = new RemoteInfo(ip, port);
            return this;
        }

        public int getScenarioLoopCount() {
            return scenarioLoopCount;
        }

        /**
         * 시나리오를 몇번 반복하는지 설정한다.
         */
        public Builder setScenarioLoopCount(int scenarioLoopCount) {
            // Stored as given; nothing here rejects 0 or a negative count.
            this.scenarioLoopCount = scenarioLoopCount;
            return this;
        }

        public int getRampUpDelayMillis() {
            return rampUpDelayMillis;
        }

        /**
         * 액터를 동시에 다 접속시키지 않고 시차를 두고 접속시킬 때의 간격(밀리초)을 지정한다.
         */
        public Builder setRampUpDelayMillis(int rampUpDelayMillis) {
            this.rampUpDelayMillis = rampUpDelayMillis;
            return this;
        }

        public boolean isTcpNoDelay() {
            return tcpNoDelay;
        }

        /**
         * TCP 노딜레이 옵션 사용 여부를 지정한다.
         */
        public Builder setTcpNoDelay(boolean tcpNoDelay) {
            this.tcpNoDelay = tcpNoDelay;
            return this;
        }

        /**
         * 프로토 버퍼 패킷을 테스트에서 스캔하기 위해 등록한다.
         */
        public Builder addProtoBufClass(Descriptors.FileDescriptor fileDescriptor) {
            // Descriptors take effect only at Build, when the Tester constructor indexes them in
            // the order they were added.
            descriptors.add(fileDescriptor);
            return this;
        }

        public String getServiceName() {
            return serviceName;
        }

        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public int getSubId() {
            return subId;
        }

        public Builder setSubId(int subId) {
            this.subId = subId;
            return this;
        }

        private Builder option(Option option_, Object object) {
            // A null key fails fast with NullPointerException.
            Objects.requireNonNull(option_);

            // A null value deletes the key rather than storing null, so getOrDefaultOption can
            // treat any present entry as a real value.
            if (object != null) {
                options.put(option_, object);
            } else {
                options.remove(option_);
            }

            return this;
        }

        @SuppressWarnings("unchecked")
        private <T> T getOrDefaultOption(Option option_, T default_) {
            // The cast is unchecked and erased, so a type mismatch would surface only as a
            // ClassCastException where the caller uses the result. The types match because each
            // Option is written by exactly one setter whose type matches its getter's default.
            return ((T) options.getOrDefault(option_, default_));
        }

        public Tester Build() {
            // Each call builds a new Tester with its own pools and schedulers; the builder is not
            // reset and can be reused.
            return new Tester(this);
        }
    }
}
