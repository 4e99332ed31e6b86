/*
 * Checks that GameHammerInfo reports the group id and the version that pom.xml declares, and that
 * VersionCheck reports class-file major version 55 as "JDK11".
 */
package com.nhn.gameanvil.gamehammer;

import static org.junit.jupiter.api.Assertions.*;

import javax.xml.xpath.XPathFactory;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/** J28 */
class GameHammerInfoTest {
    @Test
    void groupAndVersionFromPomAndClassVersionFromClassFile() throws Exception {
        // The path matches elements by local-name, so the pom's XML namespace does not stop the
        // match; the relative "pom.xml" is resolved against the working directory, so the test
        // must run from the project root.
        String pomVersion = XPathFactory.newInstance().newXPath()
            .evaluate("/*[local-name()='project']/*[local-name()='version']", new InputSource("pom.xml"));
        GameHammerInfo info = GameHammerInfo.getInstance();
        assertEquals("com.nhn.gameanvil", info.getGroupId());
        assertEquals(pomVersion, info.getVersion());
        // 55 is the class-file major version of Java 11.
        assertEquals(55, VersionCheck.INSTANCE.getJavaVersion());
        assertEquals("JDK11", VersionCheck.INSTANCE.getJavaVersionString());
    }
}
