// Stand-in for the logging and config server: decodes the library's log, test data and statistics posts, and serves a config file.
package stub.logserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.nhn.gameanvilcore.protocol.Log;
import com.nhn.gameanvilcore.protocol.Statistics;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.jpountz.lz4.LZ4Factory;

import org.apache.http.entity.ContentType;

/**
 * HTTP on loopback. Each POST body is decoded into a {@link Log.Logs}, a gson {@link JsonObject}
 * or a {@code Statistics} message, printed, kept per path and answered 200 with
 * {@code {"header":{...},"body":<summary>}}; a body that does not decode answers 400, any other
 * path 404. Tests read what arrived with {@link #received} and wait for a post with {@link #await}.
 */
public final class LogServerStub implements AutoCloseable {
    public static final String HAMMER_LOGGING = "/hammerLogging";
    public static final String TEST_LOGGING = "/test_logging";
    public static final String STATISTICS_START = "/statisticsLoggingStart";
    public static final String STATISTICS_POST = "/statisticsLoggingPost";
    public static final String STATISTICS_END = "/statisticsLoggingEnd";
    public static final String RECORD_START = "/statisticsRecordStart";
    public static final String CONFIG = "/machine/service/getGameAnvilConfig";

    private final HttpServer server;
    private final String config;
    private final Map<String, List<Object>> received = new HashMap<>();

    private LogServerStub(int port, String config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on loopback; port 0 takes a free port. The config file may be null (serves "{}"). */
    public static LogServerStub start(int port, Path configFile) throws IOException {
        return new LogServerStub(port, configFile == null ? "{}" : Files.readString(configFile));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The config JSON served by GET {@value #CONFIG}. */
    public String getConfig() {
        return config;
    }

    /** Everything decoded so far on a path, in arrival order. */
    public synchronized <T> List<T> received(String path, Class<T> type) {
        return received.getOrDefault(path, List.of()).stream().map(type::cast).collect(Collectors.toList());
    }

    /** Waits (bounded) until a post on the path satisfies the condition (earlier posts count too) and returns it. */
    public synchronized <T> T await(String path, Class<T> type, Predicate<? super T> condition, long timeout, TimeUnit unit)
            throws InterruptedException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        for (int seen = 0; ; ) {
            List<Object> list = received.getOrDefault(path, List.of());
            for (; seen < list.size(); seen++) {
                T t = type.cast(list.get(seen));
                if (condition.test(t)) return t;
            }
            long left = deadline - System.nanoTime();
            if (left <= 0) throw new TimeoutException("no matching post on " + path);
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
    }

    /** Waits (bounded) for the first post on the path. */
    public <T> T await(String path, Class<T> type, long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return await(path, type, t -> true, timeout, unit);
    }

    /** Event logs by kind (state, connection, packet, timer, custom, exception, timeout) in one post. */
    public static Map<String, Integer> eventCounts(Log.Logs logs) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String kind : List.of("state", "connection", "packet", "timer", "custom", "exception", "timeout")) counts.put(kind, 0);
        for (Log.EventLog e : logs.getEventLogList()) {
            if (e.hasStateLog()) counts.merge("state", 1, Integer::sum);
            if (e.hasConnectionLog()) counts.merge("connection", 1, Integer::sum);
            if (e.hasPacketLog()) counts.merge("packet", 1, Integer::sum);
            if (e.hasTimerLog()) counts.merge("timer", 1, Integer::sum);
            if (e.hasCustomLog()) counts.merge("custom", 1, Integer::sum);
            if (e.hasExceptionLog()) counts.merge("exception", 1, Integer::sum);
            if (e.hasTimeoutLog()) counts.merge("timeout", 1, Integer::sum);
        }
        return counts;
    }

    /** Event logs by kind summed over every hammer log post so far. */
    public Map<String, Integer> eventCounts() {
        Map<String, Integer> sum = new LinkedHashMap<>();
        received(HAMMER_LOGGING, Log.Logs.class).forEach(l -> eventCounts(l).forEach((k, v) -> sum.merge(k, v, Integer::sum)));
        return sum;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod()) && CONFIG.equals(path)) {
                String query = exchange.getRequestURI().getRawQuery();
                String serviceId = query == null ? "" : URLDecoder.decode(query.replaceFirst(".*serviceId=([^&]*).*", "$1"), StandardCharsets.UTF_8);
                JsonObject body = new JsonObject();
                body.addProperty(serviceId, config);
                answer(exchange, 200, ok(body).toString());
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || !List.of(HAMMER_LOGGING, TEST_LOGGING,
                    STATISTICS_START, STATISTICS_POST, STATISTICS_END, RECORD_START).contains(path)) {
                answer(exchange, 404, "no such path: " + exchange.getRequestMethod() + " " + path);
                return;
            }
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            Object decoded;
            JsonObject summary;
            try {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                Charset charset = type == null ? null : ContentType.parse(type).getCharset();
                decoded = decode(path, bytes, charset == null ? StandardCharsets.UTF_8 : charset);
                summary = summary(decoded);
            } catch (RuntimeException | InvalidProtocolBufferException e) {
                answer(exchange, 400, "cannot decode " + path + ": " + e);
                return;
            }
            System.out.println("[logserver] " + path + " " + summary);
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(decoded);
                notifyAll();
            }
            answer(exchange, 200, ok(summary).toString());
        } finally {
            exchange.close();
        }
    }

    private static Object decode(String path, byte[] bytes, Charset charset) throws InvalidProtocolBufferException {
        switch (path) {
            case HAMMER_LOGGING:
                Log.CompressedLogs compressed = Log.CompressedLogs.parseFrom(bytes);
                byte[] raw = compressed.getBytes().toByteArray();
                if (compressed.getSize() >= 0) {
                    raw = LZ4Factory.fastestInstance().fastDecompressor().decompress(raw, compressed.getSize());
                }
                return Log.Logs.parseFrom(raw);
            case TEST_LOGGING:
                return JsonParser.parseString(new String(bytes, charset)).getAsJsonObject();
            case STATISTICS_START:
                return Statistics.TestStartInfo.parseFrom(bytes);
            case STATISTICS_POST:
                return Statistics.StatisticsData.parseFrom(bytes);
            case STATISTICS_END:
                return Statistics.TestFinishInfo.parseFrom(bytes);
            default:
                return Statistics.RecordStartInfo.parseFrom(bytes);
        }
    }

    /** What a post holds: a Logs gives its test id, which of start/end/record start logs it has, and event counts by kind;
     *  a statistics message its set fields (maps and lists by their size); test data JSON is shown whole. */
    private static JsonObject summary(Object decoded) {
        if (decoded instanceof JsonObject) return (JsonObject) decoded;
        JsonObject o = new JsonObject();
        if (decoded instanceof Log.Logs) {
            Log.Logs logs = (Log.Logs) decoded;
            o.addProperty("test_id", logs.getTestId());
            o.addProperty("start_log", logs.hasStartLog());
            o.addProperty("end_log", logs.hasEndLog() ? logs.getEndLog().getType().name() : null);
            o.addProperty("record_start_log", logs.hasRecordStartLog());
            JsonObject events = new JsonObject();
            eventCounts(logs).forEach(events::addProperty);
            o.add("events", events);
            return o;
        }
        ((Message) decoded).getAllFields().forEach((field, value) -> {
            if (field.isRepeated()) o.addProperty(field.getName(), ((List<?>) value).size());
            else if (value instanceof Number) o.addProperty(field.getName(), (Number) value);
            else if (value instanceof Boolean) o.addProperty(field.getName(), (Boolean) value);
            else o.addProperty(field.getName(), String.valueOf(value));
        });
        return o;
    }

    private static JsonObject ok(JsonObject body) {
        JsonObject header = new JsonObject();
        header.addProperty("isSuccessful", true);
        header.addProperty("resultCode", 0);
        header.addProperty("resultMessage", "");
        JsonObject o = new JsonObject();
        o.add("header", header);
        o.add("body", body);
        return o;
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (code == 200 ? "application/json" : "text/plain") + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: port (0 = free port) and the config file served to config.url. */
    public static void main(String[] args) throws IOException {
        LogServerStub stub = start(Integer.parseInt(args[0]), args.length > 1 ? Path.of(args[1]) : null);
        System.out.println("[logserver] listening on 127.0.0.1:" + stub.getPort());
    }
}
