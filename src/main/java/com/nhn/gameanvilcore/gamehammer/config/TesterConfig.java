/*
 * Holds the settings of a load-test run and serves them through the Config getters. It is filled
 * either from a Tester.Builder, whose constructor indexes the builder's services at once, or
 * through the no-argument constructor followed by initialize(). The second path indexes
 * serviceList after the plain fields have been set from serialized data. The transient fields hold
 * derived lookup state: the service list, the id and name maps, and the index that rotates through
 * target servers.
 */
package com.nhn.gameanvilcore.gamehammer.config;

import com.nhn.gameanvil.gamehammer.config.Config;
import com.nhn.gameanvil.gamehammer.config.RemoteInfo;
import com.nhn.gameanvil.gamehammer.config.ServiceInfo;
import com.nhn.gameanvil.gamehammer.tester.Tester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TesterConfig implements Config {

    List<RemoteInfo> targetServerList;
    /**
     * Shared round-robin position in targetServerList. getNextTargetServer moves it by
     * compare-and-set, so concurrent callers each get their own step of the rotation.
     */
    transient AtomicInteger nextTargetServerIndex = new AtomicInteger();

    /**
     * Services as read from serialized data. Only initialize() copies them into the transient list
     * and maps that the getters read.
     */
    List<ServiceInfoImpl> serviceList;
    transient List<ServiceInfo> serviceInfoList = new LinkedList<>();
    /**
     * Keyed by name here and by id below. If two services share a name or id, the map keeps the
     * later one, while serviceInfoList holds both.
     */
    transient Map<String, ServiceInfo> serviceNameMap = new HashMap<>();
    transient Map<Integer, ServiceInfo> serviceIdMap = new HashMap<>();

    RemoteInfo loggingServer;

    boolean isTestLoggingEnabled = false;

    boolean isHammerLoggingEnabled = false;

    boolean isStatisticsLoggingEnabled = false;

    boolean usePerformanceAlert = true;

    String stressTestJava11ResultsDirectoryPath;

    String stressTestJava8ResultsDirectoryPath;

    String stressTestTpsValuesFilePath;

    String stressTestPpsValuesFilePath;

    int actorCount = 3000;

    int scenarioLoopCount = 0;

    int testTimeSeconds = 60;

    int requestTimeoutSeconds = 10;

    int pingIntervalSeconds = 3;

    int rampUpDelayMillis = 5;

    /**
     * Defaults to twice the available processors, for example 8 on a 4-processor machine. The
     * builder constructor leaves this field, the timer settings, isClientStateOKEnabled and
     * isSSLEnabled at these defaults.
     */
    int networkThreadCount = Runtime.getRuntime().availableProcessors() * 2;

    int timerThreadCount = 1;

    int timerTimeUnitMillis = 100;

    boolean isTimeoutCallbackEnabled = false;

    boolean isClientStateOKEnabled = true;

    boolean tcpNoDelay = false;

    boolean isPacketCompressEnabled = false;

    boolean isSSLEnabled = false;

    String serviceName;

    int subId;

    public TesterConfig() {
        this.targetServerList = new ArrayList<>(0);
        this.serviceList = new ArrayList<>(0);
    }

    /**
     * Registers the builder's services directly and resets each one's channel rotation.
     * serviceList is not assigned here, so these services reach the lookups only through this
     * loop.
     */
    public TesterConfig(Tester.Builder b) {

        this.targetServerList = b.getTargetServerList();

        for(ServiceInfo serviceInfo : b.getServiceList()) {
            serviceInfo.resetNextChannelId();
            serviceIdMap.put(serviceInfo.getServiceId(), serviceInfo);
            serviceNameMap.put(serviceInfo.getServiceName(), serviceInfo);
            serviceInfoList.add(serviceInfo);
        }

        this.requestTimeoutSeconds = b.getRequestTimeoutSeconds();

        this.isTimeoutCallbackEnabled = b.isTimeoutCallbackEnabled();

        this.pingIntervalSeconds = b.getPingIntervalSeconds();

        this.usePerformanceAlert = b.getUsePerformaceAlert();

        this.stressTestJava8ResultsDirectoryPath = b.getStressTestJava8ResultsDirectoryPath();
        this.stressTestJava11ResultsDirectoryPath = b.getStressTestJava11ResultsDirectoryPath();

        this.stressTestTpsValuesFilePath = b.getStressTestTpsValuesFilePath();

        this.stressTestPpsValuesFilePath = b.getStressTestPpsValuesFilePath();

        this.actorCount = b.getActorCount();

        this.testTimeSeconds = b.getTestTimeSeconds();

        this.scenarioLoopCount = b.getScenarioLoopCount();

        this.rampUpDelayMillis = b.getRampUpDelayMillis();

        this.loggingServer = b.getLoggingServer();
        this.isTestLoggingEnabled = b.isTestLoggingEnabled();
        this.isHammerLoggingEnabled = b.isHammerLoggingEnabled();
        this.isStatisticsLoggingEnabled = b.isStatisticsLoggingEnabled();

        this.tcpNoDelay = b.isTcpNoDelay();
        this.isPacketCompressEnabled = b.isPacketCompressEnabled();

        this.serviceName = b.getServiceName();
        this.subId = b.getSubId();
    }

    /**
     * Must run after the fields are populated and before any lookup, since the transient list and
     * maps start empty. Each call appends the services to serviceInfoList again, while the maps
     * simply overwrite their entries.
     */
    public void initialize() {

        resetNextTargetServer();

        for(ServiceInfoImpl serviceInfo : serviceList) {
            serviceInfo.resetNextChannelId();
            serviceIdMap.put(serviceInfo.getServiceId(), serviceInfo);
            serviceNameMap.put(serviceInfo.getServiceName(), serviceInfo);
            serviceInfoList.add(serviceInfo);
        }
    }

    @Override
    public List<RemoteInfo> getTargetServerList() {
        return targetServerList;
    }

    @Override
    public void resetNextTargetServer() {
        nextTargetServerIndex.set(0);
    }

    /**
     * Uses the same advance-then-read rotation as channel ids: with two servers and the index at
     * 0, calls return server 1, then 0, then 1. With an empty list, next becomes 0 and get(0)
     * throws IndexOutOfBoundsException.
     */
    @Override
    public RemoteInfo getNextTargetServer() {

        int current;
        int next;
        boolean success;
        do {
            current = nextTargetServerIndex.get();
            next = current + 1;

            if (next >= targetServerList.size()) {
                next = 0;
            }

            success = nextTargetServerIndex.compareAndSet(current, next);
        } while (!success);

        return targetServerList.get(next);
    }

    @Override
    public List<ServiceInfo> getServiceList() {
        return serviceInfoList;
    }

    @Override
    public ServiceInfo getServiceInfo(int serviceId) {
        // Returns null when no service has this id. The int is boxed to match the Integer keys.
        return serviceIdMap.get(serviceId);
    }

    @Override
    public ServiceInfo getServiceInfo(String serviceName) {
        // Returns null for a name that no service registered.
        return serviceNameMap.get(serviceName);
    }

    @Override
    public RemoteInfo getLoggingServer() {
        return loggingServer;
    }

    @Override
    public boolean isTestLoggingEnabled() {
        return isTestLoggingEnabled;
    }

    @Override
    public boolean isHammerLoggingEnabled() {
        return isHammerLoggingEnabled;
    }

    @Override
    public boolean isStatisticsLoggingEnabled() {
        return isStatisticsLoggingEnabled;
    }

    @Override
    public boolean getUsePerformanceAlert() {
        return usePerformanceAlert;
    }

    @Override
    public String getStressTestJava11ResultsDirectoryPath() {
        return stressTestJava11ResultsDirectoryPath;
    }

    @Override
    public String getStressTestJava8ResultsDirectoryPath() {
        return stressTestJava8ResultsDirectoryPath;
    }

    @Override
    public String getStressTestTpsValuesFilePath() {
        return stressTestTpsValuesFilePath;
    }

    @Override
    public String getStressTestPpsValuesFilePath() {
        return stressTestPpsValuesFilePath;
    }

    @Override
    public int getActorCount() {
        return actorCount;
    }

    @Override
    public int getScenarioLoopCount() {
        return scenarioLoopCount;
    }

    @Override
    public int getTestTimeSeconds() {
        return testTimeSeconds;
    }

    @Override
    public int getRequestTimeoutSeconds() {
        return requestTimeoutSeconds;
    }

    @Override
    public int getPingIntervalSeconds() {
        return pingIntervalSeconds;
    }

    @Override
    public int getRampUpDelayMillis() {
        return rampUpDelayMillis;
    }

    @Override
    public int  getNetworkThreadCount(){
        return networkThreadCount;
    }

    @Override
    public int getTimerThreadCount() {
        return timerThreadCount;
    }

    @Override
    public long getTimerTimeUnitMillis() {
        // The int field widens to the long that the interface returns.
        return timerTimeUnitMillis;
    }

    @Override
    public boolean isTimeoutCallbackEnabled() {
        return isTimeoutCallbackEnabled;
    }

    @Override
    public boolean isClientStateOKEnabled() {
        return isClientStateOKEnabled;
    }

    @Override
    public boolean isTcpNoDelay() {
        return tcpNoDelay;
    }

    @Override
    public boolean isPacketCompressEnabled() {
        return isPacketCompressEnabled;
    }

    @Override
    public boolean isSSLEnabled() {
        return isSSLEnabled;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public int getSubId() {
        return subId;
    }

}
