/*
 * Holds the one test and the shared assertions for loading hammer-test-config.json. ConfigCheck is
 * abstract, so the test runs only through subclasses, and each of them points ConfigLoader at the
 * same JSON through a system property set in @BeforeAll. assertHolds checks a Config field by
 * field. TesterBuilderTest reuses it to check a config built purely with setters.
 */
package com.nhn.gameanvil.gamehammer.config;

import static org.junit.jupiter.api.Assertions.*;

import com.nhn.gameanvil.gamehammer.tester.Tester;
import java.util.List;
import org.junit.jupiter.api.Test;

/** J1: the values of hammer-test-config.json; each subclass hands it to ConfigLoader another way. */
abstract class ConfigCheck {
    static final String RESOURCE = "hammer-test-config.json";

    /**
     * The test passes this class to getCustomConfig, which fills name and level from the JSON; the
     * expected values are "x" and 5.
     */
    static class Custom {
        String name;
        int level;
    }

    static void assertHolds(Config c) {
        RemoteInfo t = c.getTargetServerList().get(0);
        // Comparing lists makes a single assertion that shows all three values on failure.
        assertEquals(List.of("127.0.0.1", 11200, true), List.of(t.ip, t.port, t.useSecureSocket));
        ServiceInfo s = c.getServiceInfo("Game");
        // assertSame requires that the lookups by name "Game" and by id 7 yield the very same
        // ServiceInfo object.
        assertSame(s, c.getServiceInfo(7));
        assertEquals(List.of("ch1", "ch2"), s.getChannelIdList());
        assertEquals(18080, c.getLoggingServer().port);
        assertEquals(List.of(true, true, true, true, true, false), List.of(c.isTestLoggingEnabled(),
            c.isHammerLoggingEnabled(), c.isStatisticsLoggingEnabled(), c.isTimeoutCallbackEnabled(),
            c.isTcpNoDelay(), c.getUsePerformanceAlert()));
        // Each position pairs with a getter. The builder in TesterBuilderTest reaches
        // getRequestTimeoutSeconds through setDefaultPacketTimeoutSeconds.
        assertEquals(List.of(12, 4, 9, 6, 2, 1, 3), List.of(c.getActorCount(), c.getScenarioLoopCount(),
            c.getTestTimeSeconds(), c.getRequestTimeoutSeconds(), c.getPingIntervalSeconds(),
            c.getRampUpDelayMillis(), c.getSubId()));
        assertEquals("Game", c.getServiceName());
    }

    @Test
    void testerAndLoaderHoldTheJson() {
        assertHolds(Tester.newBuilderWithConfig().Build().getConfig());
        // Reading the tester config and the custom section straight from the loader checks that
        // they hold the same JSON the Tester was built from.
        Config loaded = ConfigLoader.getInstance().getTesterConfig();
        assertEquals(List.of(2, false, true),
            List.of(loaded.getTimerThreadCount(), loaded.isClientStateOKEnabled(), loaded.isSSLEnabled()));
        Custom custom = ConfigLoader.getInstance().getCustomConfig(Custom.class);
        assertEquals(List.of("x", 5), List.of(custom.name, custom.level));
    }
}
