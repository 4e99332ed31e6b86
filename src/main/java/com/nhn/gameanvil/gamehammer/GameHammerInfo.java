/*
 * Collects build and runtime facts once. On the first getInstance call, the private constructor
 * runs displayGameHammerInfo. That method reads this build's class-file major version and Maven
 * model through VersionCheck, fills the fields, and logs when the bytecode and the running Java
 * release disagree. The getters only return what that single pass stored, and any field whose
 * source failed stays null.
 */
package com.nhn.gameanvil.gamehammer;

import java.io.IOException;

import org.apache.maven.model.Model;
import org.codehaus.plexus.util.xml.pull.XmlPullParserException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameHammerInfo {
    private static final Logger logger = LoggerFactory.getLogger(GameHammerInfo.class);

    /**
     * Created lazily by getInstance without locking; each later call returns the same object.
     */
    private static GameHammerInfo instance;

    private String groupId;
    private String version;
    private String osName;
    private String javaVendor;
    private String javaVersion;

    public static GameHammerInfo getInstance() {
        if (instance == null) {
            instance = new GameHammerInfo();
        }
        return instance;
    }

    private GameHammerInfo() {
        displayGameHammerInfo();
    }

    public String getGroupId() {
        return groupId;
    }

    public String getVersion() {
        return version;
    }

    public String getOsName() {
        return osName;
    }

    public String getJavaVendor() {
        return javaVendor;
    }

    public String getJavaVersion() {
        return javaVersion;
    }

    private void displayGameHammerInfo() {
        Model model = null;

        // Stays 0 when the class file cannot be read. A 0 then takes the Java 11 branch below,
        // just as 55 does.
        int byteCodeMajorVersion = 0;
        try {
            byteCodeMajorVersion = VersionCheck.INSTANCE.getJavaVersion();
            // 52 and 55 are the class-file major versions of Java 8 and Java 11. Any other value
            // is only logged, and construction goes on.
            if(byteCodeMajorVersion != 52 && byteCodeMajorVersion != 55) {
                logger.error("GameHammer bytecode version({}) is weird! It only supports 52 and 55. Server stops.", byteCodeMajorVersion);
            }
        } catch (IOException e) {
            logger.warn("GameHammerInfo::displayGameHammerInfo() couldn't get Byte-code version", e);
        }

        try {
            model = VersionCheck.INSTANCE.getGameHammerPom();
        } catch (IOException | XmlPullParserException e) {
            logger.warn("GameHammerInfo::displayGameHammerInfo() couldn't get version info: ", e);
        }

        if (model != null) {
            groupId = model.getGroupId();
            version = model.getVersion();
            // osName is set only together with the Maven data, so it stays null when no model was
            // read. javaVendor and javaVersion below are always taken from system properties.
            osName = System.getProperty("os.name");
        } else {
            logger.warn("GameHammerInfo::displayGameHammerInfo() - Maven model for version information is null. This warning might be ignored.");
        }

        javaVendor = System.getProperty("java.vendor");
        javaVersion = System.getProperty("java.version");

        // The classifier placeholder in the Maven version becomes the Java release the bytecode
        // targets. For major version 52, "1.0-${jdk.classifier}" becomes "1.0-jdk8".
        if (byteCodeMajorVersion == 52) {
            if (version != null) {
                version = version.replace("${jdk.classifier}", "jdk8");
            }
            if (!javaVersion.startsWith("1.8")) {
                logger.error("This GameHammer was compiled on Java 8. Java runtime also MUST be 8 but is's {}.", javaVersion);
            }
        }
        else {
            if (version != null) {
                version = version.replace("${jdk.classifier}", "jdk11");
            }
            // A runtime whose version string lacks the "11." prefix only gets an error log;
            // nothing else changes.
            if (!javaVersion.startsWith("11.")) {
                logger.error("This GameHammer was compiled on Java 11. Java runtime also MUST be 11 but it's {}.", javaVersion);
            }
        }
    }
}
