/*
 * Declares the configuration a test run reads. It covers target and logging servers, service
 * lookups by id or by name, logging and performance-alert switches, and paths for stress-test
 * result files. It also covers load settings (actor count, loop count, test time, timeouts, ping
 * interval, ramp-up delay), network and timer thread counts, timer resolution, and socket options
 * such as no-delay, packet compression and SSL.
 */
package com.nhn.gameanvil.gamehammer.config;

import java.util.List;

public interface Config {
    List<RemoteInfo> getTargetServerList();

    void resetNextTargetServer();

    RemoteInfo getNextTargetServer();

    List<ServiceInfo> getServiceList();

    ServiceInfo getServiceInfo(int serviceId);

    ServiceInfo getServiceInfo(String serviceName);

    RemoteInfo getLoggingServer();

    boolean isTestLoggingEnabled();

    boolean isHammerLoggingEnabled();

    boolean isStatisticsLoggingEnabled();

    boolean getUsePerformanceAlert();

    String getStressTestJava11ResultsDirectoryPath();

    String getStressTestJava8ResultsDirectoryPath();

    String getStressTestTpsValuesFilePath();

    String getStressTestPpsValuesFilePath();

    int getActorCount();

    int getScenarioLoopCount();

    int getTestTimeSeconds();

    int getRequestTimeoutSeconds();

    int getPingIntervalSeconds();

    int getRampUpDelayMillis();

    int getNetworkThreadCount();

    int getTimerThreadCount();

    long getTimerTimeUnitMillis();

    boolean isTimeoutCallbackEnabled();

    boolean isClientStateOKEnabled();

    boolean isTcpNoDelay();

    boolean isPacketCompressEnabled();

    boolean isSSLEnabled();

    String getServiceName();

    int getSubId();
}
