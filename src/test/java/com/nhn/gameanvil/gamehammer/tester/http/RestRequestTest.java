/*
 * Runs RestRequest against a local log server stub, started once for the whole class on a free
 * port. Calls return a RestResponse whose header carries the success flag, code and message, and
 * whose body is parsed JSON. The toString variants instead return the raw text, with the answer
 * under "body". The stub also records what it was sent, so await lets a test check the request
 * side as well as the answer.
 */
package com.nhn.gameanvil.gamehammer.tester.http;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nhn.gameanvilcore.protocol.Statistics;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stub.logserver.LogServerStub;

/** J26: RestRequest GET and POST against the logging and config server stand-in. */
class RestRequestTest {
    static LogServerStub server;
    static String base;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port. The base URL is then built from the port
        // actually bound.
        server = LogServerStub.start(0, Path.of("stubs/logserver-config.json"));
        base = "http://127.0.0.1:" + server.getPort();
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    @Test
    void getJsonAndText() throws Exception {
        // The one request object is sent twice below, as GET and as GETtoString, so a request can
        // be reused after a call.
        RestRequest request = new RestRequest().setPath(base + LogServerStub.CONFIG).addParam("serviceId", "4");
        RestResponse<JsonObject> response = request.GET();
        assertTrue(response.getHeader().isSuccessful());
        // The config answer is a JSON object keyed by the serviceId value that was sent, which is
        // why the value is read under "4".
        assertEquals(server.getConfig(), response.getBody().get("4").getAsString());
        String text = request.GETtoString();
        assertEquals(server.getConfig(), JsonParser.parseString(text).getAsJsonObject()
                .getAsJsonObject("body").get("4").getAsString());
        String id = "a b&c=\u00e9"; // a parameter is sent encoded and read back whole
        // The answer is looked up under the raw id. If '&' or '=' were sent unencoded, the query
        // would split into extra parameters and that key would be missing.
        assertEquals(server.getConfig(), new RestRequest().setPath(base + LogServerStub.CONFIG).addParam("serviceId", id)
                .GET().getBody().get(id).getAsString());
    }

    @Test
    void postJsonTextAndBytes() throws Exception {
        RestRequest json = new RestRequest().setPath(base + LogServerStub.TEST_LOGGING)
                .setContentType(RestRequest.ContentType.APPLICATION_JSON).setContent("{\"isFinish\":true}");
        // The logging endpoint echoes the posted JSON back as the response body, so the flag that
        // was sent reads back true.
        assertTrue(json.POST().getBody().get("isFinish").getAsBoolean());
        // With ISO-8859-1 set, é is a single byte. Reading back "café" intact shows the content is
        // encoded and decoded consistently in a charset other than the default.
        assertEquals("caf\u00e9", new RestRequest().setPath(base + LogServerStub.TEST_LOGGING).setCharset(StandardCharsets.ISO_8859_1)
                .setContent("{\"s\":\"caf\u00e9\"}").POST().getBody().get("s").getAsString());
        // No content type is set here, unlike the first POST, yet the echoed body still yields n =
        // 2.
        RestRequest text = new RestRequest().setPath(base + LogServerStub.TEST_LOGGING).setContent("{\"n\":2}");
        assertEquals(2, JsonParser.parseString(text.POSTtoString()).getAsJsonObject()
                .getAsJsonObject("body").get("n").getAsInt());
        // await waits up to 5 seconds for a received JSON object that matches the predicate. This
        // checks what reached the server, not just what it answered.
        assertEquals(2, server.await(LogServerStub.TEST_LOGGING, JsonObject.class, j -> j.has("n"), 5, SECONDS)
                .get("n").getAsInt());

        // A protobuf message posted as an octet stream. The endpoint answers with its fields as
        // JSON, for example test_id, and keeps the decoded message for await.
        byte[] bytes = Statistics.RecordStartInfo.newBuilder().setTestId(9).setStartTime(5).build().toByteArray();
        RestResponse<JsonObject> response = new RestRequest().setPath(base + LogServerStub.RECORD_START)
                .setContentType(RestRequest.ContentType.APPLICATION_OCTETSTREAM).setContent(bytes).POST();
        assertEquals(9, response.getBody().get("test_id").getAsInt());
        // This await overload has no predicate and returns the recorded message of the given
        // class.
        assertEquals(5, server.await(LogServerStub.RECORD_START, Statistics.RecordStartInfo.class, 5, SECONDS).getStartTime());
    }

    @Test
    void non200() throws Exception {
        RestRequest request = new RestRequest().setPath(base + "/unknown");
        RestResponse<JsonObject> get = request.GET();
        assertFalse(get.getHeader().isSuccessful());
        assertEquals(404, get.getHeader().getResultCode());
        // The stub's error text for an unknown path is passed through unchanged as the result
        // message.
        assertEquals("no such path: GET /unknown", get.getHeader().getResultMessage());
        // On failure the body is null, and the string variants below return null rather than the
        // error text.
        assertNull(get.getBody());
        assertNull(request.GETtoString());
        assertEquals(404, request.POST().getHeader().getResultCode());
        assertNull(request.POSTtoString());
        for (int i = 0; i < 2; i++) { // a non-200 answer gives its pooled connection back (two per route)
            // Four failed calls were already made above, and this loop adds four more. With two
            // connections per route, all of them can only be served if each non-200 answer
            // released its connection.
            assertNull(request.GETtoString());
            assertNull(request.POSTtoString());
        }
    }
}
