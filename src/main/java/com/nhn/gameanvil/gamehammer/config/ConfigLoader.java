/*
 * Loads the tester configuration once, as a lazily created singleton, keeping both the raw JSON
 * string and the parsed TesterConfig. The constructor picks the source by precedence of system
 * properties: config.string, config.url, config.file, config.stream, and finally the
 * GameHammerConfig.json resource. It then parses the string and calls initialize on the result.
 * The helpers log read failures and return an empty string instead of throwing. getCustomConfig
 * pulls a user-defined section, keyed by class simple name, out of the same JSON and caches the
 * last one built.
 */
package com.nhn.gameanvil.gamehammer.config;

import com.google.common.io.CharStreams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nhn.gameanvil.gamehammer.tester.http.RestRequest;
import com.nhn.gameanvil.gamehammer.tester.http.RestResponse;
import com.nhn.gameanvilcore.gamehammer.config.TesterConfig;
import com.nhn.gameanvilcore.gamehammer.tool.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConfigLoader {
    private static final Logger logger = LoggerFactory.getLogger(ConfigLoader.class);
    /**
     * Raw JSON from whichever source won; it is empty when the chosen source failed.
     */
    final String configString;
    final TesterConfig testerConfig;
    /**
     * Holds only the most recent custom section; requesting a different class replaces it.
     */
    Object customConfig;
    private static final String vmOptionStringKey = "config.string";
    private static final String vmOptionUrlKey = "config.url";
    private static final String vmOptionFileKey = "config.file";
    private static final String vmOptionStreamKey = "config.stream";

    private static final String streamFileName = "GameHammerConfig.json";
    private static final String configUrlFormat = "http://%s/machine/service/getGameAnvilConfig?serviceId=%s";

    /**
     * The holder class loads on the first getInstance call, so JVM class initialisation builds the
     * instance exactly once without explicit locking.
     */
    private static class LazyHolder {
        private static final ConfigLoader instance = new ConfigLoader();
    }

    public static ConfigLoader getInstance() {
        return LazyHolder.instance;
    }

    public String getConfigString() {
        return configString;
    }

    public TesterConfig getTesterConfig() {
        return testerConfig;
    }

    public<T> T getCustomConfig(Class<T> clazz) {
        // When the section is absent, null is cached, so every such call parses the JSON again.
        if (customConfig == null ||
                customConfig.getClass().equals(clazz) == false) {
            customConfig = null;
            customConfig = getCustomConfig(clazz, configString);
        }
        return clazz.cast(customConfig);
    }

    public<T> T getCustomConfig(Class<T> clazz, String configString) {
        Object config = null;

        JsonParser jsonParser = new JsonParser();
        JsonElement parsed = jsonParser.parse(configString);
        // A JSON value that is not an object is treated as an empty object, so the lookup below
        // finds nothing and null is returned.
        JsonObject jsonObject = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();

        // Example: for a class named BotSettings, the section under the top-level key
        // "BotSettings" is converted with Gson into that class.
        JsonElement classElement = jsonObject.get(clazz.getSimpleName());
        if (classElement != null) {
            String classString = classElement.toString();
            config = Gson.getInstance().fromJson(classString, clazz);
        }

        return clazz.cast(config);
    }

    private ConfigLoader() {
        // 1. VM option config string 검색
        String hammerConfig = System.getProperty(vmOptionStringKey);
        // An empty property counts as unset, so the next source is tried; the same holds for each
        // property below.
        if (hammerConfig != null && !hammerConfig.isEmpty()) {
            configString = hammerConfig;
        } else {
            // 2. VM option config URL 검색
            String configPath = System.getProperty(vmOptionUrlKey);
            if (configPath != null && !configPath.isEmpty()) {
                configString = getTesterConfigStringFromRest(configPath);
            } else {
                // 3. VM option config file Path 검색
                configPath = System.getProperty(vmOptionFileKey);
                if (configPath != null && !configPath.isEmpty()) {
                    configString = getTesterConfigStringFromFile(configPath);
                } else {
                    configPath = System.getProperty(vmOptionStreamKey);
                    if (configPath != null && !configPath.isEmpty()) {
                        // 4. VM option config stream fileName 검색
                        configString = getTesterConfigStringFromStream(configPath);
                    } else {
                        // 5. Resource/GameHammerConfig.json 검색
                        configString = getTesterConfigStringFromStream(streamFileName);
                    }
                }
            }
        }
        // getTesterConfigFromString substitutes a default TesterConfig when parsing yields null,
        // so initialize always has an object to work on.
        testerConfig = getTesterConfigFromString(configString);
        testerConfig.initialize();
    }

    private String getTesterConfigStringFromRest(String url) {
        // Expects "host:port@serviceId". For example, "host:8080@3" puts "host:8080" into the
        // request path and asks for service 3, and the response body must hold the config string
        // under the key "3".
        String[] options = url.split("@");

        // http://{serverIp}:{port}/machine/service/getGameAnvilConfig?serviceId={serviceId} 를 변형.
        if(url.contains("@") == false || 2 > options.length) {
            // 에러.
            logger.error("getTesterConfigStringFromRest : config.url {} is not in the form serverIp:port@serviceId.", url);
            return "";
        }

        RestRequest request = new RestRequest();

        request.setPath(String.format(configUrlFormat, options[0], options[1]));

        RestResponse<JsonObject> response = null;
        try {
            response = request.GET();
        } catch (IOException e) {
            logger.error("getTesterConfigStringFromRest throws exception.", e);
            return "";
        }

        if(null != response.getBody()) {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = (JsonObject)jsonParser.parse(response.getBody().toString());
            return jsonObject.get(options[1]).getAsString();
        }
        return "";
    }

    private static String getTesterConfigStringFromFile(String filePath) {
        StringBuilder contentBuilder = new StringBuilder();
        try (Stream<String> stream = Files.lines( Paths.get(filePath), StandardCharsets.UTF_8))
        {
            // Each line is re-terminated with "\n", so the file's original line endings are
            // normalised.
            stream.forEach(s -> contentBuilder.append(s).append("\n"));
        }
        catch (IOException e)
        {
            logger.error("getTesterConfigStringFromFile throws exception while read file {}. use resource {} instead.", filePath, streamFileName);
            // An unreadable file falls back to the bundled default resource instead of failing.
            return getTesterConfigStringFromStream(streamFileName);
        }

        return contentBuilder.toString();
    }

    private static String getTesterConfigStringFromStream(String path) {
        // The leading "/" resolves the name from the classpath root rather than from this class's
        // package.
        InputStream inputStream = ConfigLoader.class.getResourceAsStream("/" + path);
        if (inputStream == null) {
            logger.warn("getTesterConfigStringFromStream : resource file {} is not exist.", path);
            return "";
        }

        // No charset is given, so the platform default encoding decodes the resource, unlike the
        // UTF-8 used for files.
        Reader inputReader = new InputStreamReader(inputStream);
        String testerConfigString = "";
        try (inputReader) {
            testerConfigString = CharStreams.toString(inputReader);
        } catch (IOException e) {
            logger.error("getTesterConfigStringFromStream throws exception while read resource file {}.", path, e);
        }

        return testerConfigString;

    }

    private TesterConfig getTesterConfigFromString(String configString) {
        TesterConfig testerConfig = Gson.getInstance().fromJson(configString, TesterConfig.class);
        if (testerConfig == null) {
            testerConfig = new TesterConfig();
        }

        return testerConfig;
    }
}
