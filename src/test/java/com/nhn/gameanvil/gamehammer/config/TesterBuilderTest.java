/*
 * Builds a Tester with builder setters only, carrying the same values as hammer-test-config.json,
 * and checks it with ConfigCheck.assertHolds. The builder path and the JSON path must therefore
 * produce equal configs.
 */
package com.nhn.gameanvil.gamehammer.config;

import com.nhn.gameanvil.gamehammer.tester.Tester;
import org.junit.jupiter.api.Test;

class TesterBuilderTest {
    @Test
    void builtTesterHoldsWhatWasSet() {
        // setEnableTimeoutCallback is checked as isTimeoutCallbackEnabled, and
        // setDefaultPacketTimeoutSeconds(6) as getRequestTimeoutSeconds.
        ConfigCheck.assertHolds(Tester.newBuilder()
            .addTargetServer("127.0.0.1", 11200, true)
            .addServiceInfo(7, "Game", "ch1", "ch2")
            .setLoggingServer("127.0.0.1", 18080)
            .setTestLoggingEnabled(true).setHammerLoggingEnabled(true).setStatisticsLoggingEnabled(true)
            .setEnableTimeoutCallback(true).setTcpNoDelay(true).setUsePerformaceAlert(false)
            .setActorCount(12).setScenarioLoopCount(4).setTestTimeSeconds(9).setDefaultPacketTimeoutSeconds(6)
            .setPingIntervalSeconds(2).setRampUpDelayMillis(1).setServiceName("Game").setSubId(3)
            .Build().getConfig());
    }
}
