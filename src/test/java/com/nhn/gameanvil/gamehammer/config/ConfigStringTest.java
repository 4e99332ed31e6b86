/*
 * Runs ConfigCheck's test with the resource's whole JSON text, read as UTF-8, placed in
 * config.string.
 */
package com.nhn.gameanvil.gamehammer.config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.BeforeAll;

class ConfigStringTest extends ConfigCheck {
    @BeforeAll
    static void setProperty() throws IOException {
        byte[] json = ConfigCheck.class.getResourceAsStream("/" + RESOURCE).readAllBytes();
        System.setProperty("config.string", new String(json, StandardCharsets.UTF_8));
    }
}
