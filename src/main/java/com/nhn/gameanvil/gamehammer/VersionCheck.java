/*
 * Reads version facts for the running tool and caches them in one enum instance. getGameHammerPom
 * loads the Maven model from the packaged pom resource, or else from pom.xml in the working
 * directory. getGameHammerVersion reduces that model's version to its first numeric dash-separated
 * part. getJavaVersion reads the major version from this class's own bytecode, and
 * getJavaVersionString turns it into a "JDK" label. Each cached field starts at a sentinel default
 * and is read again on every call while it still holds that default.
 */
package com.nhn.gameanvil.gamehammer;

import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.codehaus.plexus.util.xml.pull.XmlPullParserException;

public enum VersionCheck {
    INSTANCE;

    private static final String DEFAULT_GAMEHAMMER_VERSION = "0.0.0";
    private static final String DEFAULT_JAVA_VERSION_STRING = "JDK0";
    private static final int DEFAULT_JAVA_VERSION = 0;

    /**
     * Each cache is compared with the sentinel constants above. A lookup that finds nothing leaves
     * the sentinel in place, so the next call tries again.
     */
    private String gameHammerVersion = DEFAULT_GAMEHAMMER_VERSION;
    private String javaVersionString = DEFAULT_JAVA_VERSION_STRING;
    private int javaVersion = DEFAULT_JAVA_VERSION;

    public Model getGameHammerPom() throws IOException, XmlPullParserException {

        Model model = null;

        //When the program is run from the jar
        InputStream pomIs = getClass().getResourceAsStream("/META-INF/maven/com.nhn.gameanvil/gamehammer/pom.xml");

        MavenXpp3Reader reader = new MavenXpp3Reader();
        if (pomIs != null) {
            // Try-with-resources on the existing variable closes the resource stream once parsing
            // ends.
            try (pomIs) {
                model = reader.read(pomIs);
            }
        } else // When the program is run in IDE
        {
            // This path is resolved against the process working directory, so the branch only
            // finds a file when the tool is started where pom.xml lies. A missing file reaches the
            // caller as an IOException.
            try (FileReader pomReader = new FileReader("pom.xml")) {
                model = reader.read(pomReader);
            }
        }
        return model;
    }

    public String getGameHammerVersion() throws IOException, XmlPullParserException {
        if (gameHammerVersion.equals(DEFAULT_GAMEHAMMER_VERSION)) {
            Model model = getGameHammerPom();
            // Example: "build-2.1.0-jdk11" splits into "build", "2.1.0" and "jdk11", and "2.1.0"
            // is kept as the first part starting with a digit. If no part does, the sentinel
            // stays.
            String versionDataList[] = model.getVersion().split("-");

            for (int i = 0; i < versionDataList.length; ++i  ) {
                if (Character.isDigit(versionDataList[i].charAt(0))) {
                    gameHammerVersion = versionDataList[i];
                    break;
                }
            }
        }
        return gameHammerVersion;
    }

    public int getJavaVersion() throws IOException {
        if (javaVersion == DEFAULT_JAVA_VERSION) {
            int byteCodeMinorVersion = 0;
            int byteCodeMajorVersion = 0;
            // Looks up this enum's own .class file on the classpath. The result therefore reflects
            // the target the tool was compiled for, not the running JVM.
            InputStream is = getClass().getClassLoader().getResourceAsStream(getClass().getName().replace('.', '/') + ".class");

            if (is != null) {
                DataInputStream data = new DataInputStream(is);

                int magic = data.readInt();

                // A valid class file starts with this magic number, followed by two unsigned
                // shorts: the minor version, then the major. Only the major is kept.
                if (magic != 0xcafebabe) {
                    throw new IOException("Invalid Java class!");
                }

                byteCodeMinorVersion = data.readUnsignedShort();
                byteCodeMajorVersion = data.readUnsignedShort();
                javaVersion = byteCodeMajorVersion;
            }
        }
        return javaVersion;
    }

    public String getJavaVersionString() throws IOException {
        if (javaVersionString.equals(DEFAULT_JAVA_VERSION_STRING)) {
            //For safety, if javaVersion has not been read yet
            if (javaVersion == DEFAULT_JAVA_VERSION) {
                getJavaVersion();
            }
            // Major versions map to release numbers by subtracting 44: 52 gives "JDK8" and 55
            // gives "JDK11".
            javaVersionString = "JDK" + (javaVersion - 44);
        }
        return javaVersionString;
    }
}
