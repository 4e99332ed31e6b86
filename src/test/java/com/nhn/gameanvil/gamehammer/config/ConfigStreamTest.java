/*
 * Runs ConfigCheck's test with config.stream naming the classpath resource.
 */
package com.nhn.gameanvil.gamehammer.config;

import org.junit.jupiter.api.BeforeAll;

class ConfigStreamTest extends ConfigCheck {
    @BeforeAll
    static void setProperty() {
        System.setProperty("config.stream", RESOURCE);
    }
}
