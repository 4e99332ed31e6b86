/*
 * Runs ConfigCheck's test with config.file set to the resource's path on disk, resolved from its
 * classpath URL.
 */
package com.nhn.gameanvil.gamehammer.config;

import java.nio.file.Paths;
import org.junit.jupiter.api.BeforeAll;

class ConfigFileTest extends ConfigCheck {
    @BeforeAll
    static void setProperty() throws Exception {
        System.setProperty("config.file", Paths.get(ConfigCheck.class.getResource("/" + RESOURCE).toURI()).toString());
    }
}
