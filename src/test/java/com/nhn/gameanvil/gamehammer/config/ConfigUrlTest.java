/*
 * Starts a LogServerStub on a free port, serving stubs/logserver-config.json, and points
 * config.url at it as host:port@serviceId. The test then checks two things: that ConfigLoader
 * holds exactly the text the server served, and that a Tester and a custom section read from it
 * carry the served values.
 */
package com.nhn.gameanvil.gamehammer.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nhn.gameanvil.gamehammer.tester.Tester;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.logserver.LogServerStub;

/** J1: -Dconfig.url=host:port@serviceId loads the config the config server serves. */
class ConfigUrlTest {
    static LogServerStub server;

    static class SampleCustom {
        String greeting;
        int count;
    }

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port, which getPort reports back for the URL.
        server = LogServerStub.start(0, Path.of("stubs/logserver-config.json"));
        System.setProperty("config.url", "127.0.0.1:" + server.getPort() + "@7");
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    @Test
    void loadsConfigFromUrl() {
        // The loader's text must equal the served config verbatim, before any parsing.
        assertEquals(server.getConfig(), ConfigLoader.getInstance().getConfigString());
        Tester tester = Tester.newBuilderWithConfig().Build();
        try {
            Config config = tester.getConfig();
            assertEquals(11200, config.getTargetServerList().get(0).port);
            // The service id checked here is the one in the served JSON, which is separate from
            // the id given after "@" in the URL.
            assertEquals(1, config.getServiceInfo("Game").getServiceId());
            assertEquals(18080, config.getLoggingServer().port);
            assertEquals(10, config.getActorCount());
            assertTrue(config.isHammerLoggingEnabled());
            SampleCustom custom = ConfigLoader.getInstance().getCustomConfig(SampleCustom.class);
            assertEquals("hello", custom.greeting);
            assertEquals(3, custom.count);
        } finally {
            tester.close();
        }
    }
}
