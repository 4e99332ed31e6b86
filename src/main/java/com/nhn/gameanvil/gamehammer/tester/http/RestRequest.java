/*
 * Sends one HTTP GET or POST through a pooled Apache client, with path, query parameters, headers,
 * content type, body and charset set beforehand by chained setters. Each send builds the URL from
 * path and parameters, adds the headers and runs synchronously. Replies come back as text, or
 * through Gson as a RestResponse whose body is parsed as the requested class. Non-200 replies give
 * null or a failed RestResponse. Fields are never cleared, so later sends reuse earlier settings.
 */
package com.nhn.gameanvil.gamehammer.tester.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.netty.handler.codec.http.HttpResponseStatus;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public final class RestRequest {

    private static final String TEXT_PLAIN = "text/plain";
    private static final String TEXT_HTML = "text/html";
    private static final String APPLICATION_JSON = "application/json";
    private static final String APPLICATION_OCTETSTREAM = "application/octet-stream";
    /**
     * Default for the no-argument constructor, used alike for the connect, read and pool-wait
     * timeouts: 3000 ms is three seconds.
     */
    private static final int defaultTimeoutMillisecond = 3000;


    private HttpClient httpClient;
    private String path = "";
    /**
     * Each key keeps its values in insertion order, so a repeated key becomes repeated query
     * pairs; the order between keys follows HashMap iteration and is unspecified.
     */
    private Map<String, List<String>> params = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private String contentType = TEXT_PLAIN;
    private String content = "";
    /**
     * Byte body window, sent only when the content type is octet-stream: length bytes starting at
     * offset.
     */
    private byte[] bytes;
    private int offset;
    private int length;
    /**
     * Encodes string bodies, is named in the content-type header, and decodes every response body,
     * both text and JSON.
     */
    private Charset charset = StandardCharsets.UTF_8;

    public RestRequest() {
        this(defaultTimeoutMillisecond);
    }

    /**
     * One millisecond value bounds connecting, waiting for socket data and leasing a pooled
     * connection; the pool allows 10 connections in total and 2 per route, each kept at most 60 *
     * 60 = 3600 seconds.
     */
    public RestRequest(int timeout_millisecond) {
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(timeout_millisecond)
                .setSocketTimeout(timeout_millisecond)
                .setConnectionRequestTimeout(timeout_millisecond)
                .build();
        this.httpClient = HttpClients.custom()
                .setMaxConnTotal(10)
                .setMaxConnPerRoute(2)
                .setConnectionTimeToLive(60 * 60, TimeUnit.SECONDS)
                .setDefaultRequestConfig(requestConfig)
                .build();
    }

    public RestRequest setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Appends rather than replaces: addParam("id", "1") then addParam("id", "2") yields id=1&id=2.
     */
    public RestRequest addParam(String key, String value) {
        if (!params.containsKey(key)) {
            params.put(key, new ArrayList<>());
        }
        params.get(key).add(value);

        return this;
    }

    public RestRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RestRequest setContentType(ContentType type) {
        // A null type throws NullPointerException here; each enum constant maps to the MIME string
        // of the same name.
        switch (type) {
            case TEXT_PLAIN:
                this.contentType = TEXT_PLAIN;
                break;
            case TEXT_HTML:
                this.contentType = TEXT_HTML;
                break;
            case APPLICATION_JSON:
                this.contentType = APPLICATION_JSON;
                break;
            case APPLICATION_OCTETSTREAM:
                this.contentType = APPLICATION_OCTETSTREAM;
                break;
        }

        return this;
    }

    public RestRequest setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Keeps the array itself, so edits to it before sending change what is sent; it is used only
     * when the content type is octet-stream.
     */
    public RestRequest setContent(byte[] content, int offset, int length) {
        this.bytes = content;
        this.offset = offset;
        this.length = length;
        return this;
    }

    public RestRequest setContent(byte[] content) {
        return setContent(content, 0, content.length);
    }

    public RestRequest setCharset(Charset charset) {
        this.charset = charset;
        return this;
    }

    public RestResponse<JsonObject> GET() throws IOException {
        return GET(JsonObject.class);
    }

    /**
     * Only headers from addHeader are sent; GET adds no content-type and no body.
     */
    public <T> RestResponse<T> GET(Class<T> clazz) throws IOException {
        HttpGet httpGet = new HttpGet(getConnectionURL());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            httpGet.addHeader(header.getKey(), header.getValue());
        }
        HttpResponse response = httpClient.execute(httpGet);
        return getRestResponse(response, clazz);
    }

    public String GETtoString() throws IOException {
        HttpGet httpGet = new HttpGet(getConnectionURL());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            httpGet.addHeader(header.getKey(), header.getValue());
        }
        HttpResponse httpResponse = httpClient.execute(httpGet);

        // Non-200 replies are drained so the connection goes back to the pool, and null is
        // returned instead of the error body.
        if (httpResponse.getStatusLine().getStatusCode() != HttpResponseStatus.OK.code()) {
            EntityUtils.consume(httpResponse.getEntity());
            return null;
        }

        return EntityUtils.toString(httpResponse.getEntity(), charset);
    }

    private String getConnectionURL() {
        StringBuilder builder = new StringBuilder();
        builder.append(path);
        builder.append(params.isEmpty() ? "" : "?");
		for (Map.Entry<String, List<String> > entry : params.entrySet()) {
            List<String> values = entry.getValue();
            for (String value : values) {
                builder.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8));
                builder.append("=");
                builder.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
                builder.append("&");
            }
		}
		// addParam always stores at least one value per key, so a non-empty map guarantees a
		// trailing '&' to drop.
		if (0 < params.size()) {
            final int removeIndex = builder.length() - 1; // 마지막에 남아있는 & 제거
            builder.deleteCharAt(removeIndex);
        }

        return builder.toString();
    }

    public RestResponse<JsonObject> POST() throws IOException {
        return POST(JsonObject.class);
    }

    public <T> RestResponse<T> POST(Class<T> clazz) throws IOException {
        HttpResponse response = post();
        return getRestResponse(response, clazz);
    }


    public String POSTtoString() throws IOException {
        HttpResponse httpResponse = post();

        if (httpResponse.getStatusLine().getStatusCode() != HttpResponseStatus.OK.code()) {
            EntityUtils.consume(httpResponse.getEntity());
            return null;
        }
        return EntityUtils.toString(httpResponse.getEntity(), charset);
    }

    private HttpResponse post() throws IOException {
        HttpPost httpPost = new HttpPost(getConnectionURL());
        // Octet-stream gets the bare type; text types append the charset, e.g. "application/json;
        // charset=UTF-8". Reference comparison holds because contentType only ever holds the
        // constants above. Headers from addHeader are added after this one, next to it rather than
        // in its place.
        httpPost.addHeader("content-type", contentType == APPLICATION_OCTETSTREAM ? contentType : contentType + "; charset=" + charset.name());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            httpPost.addHeader(header.getKey(), header.getValue());
        }
        // Which body goes out depends only on the content type, not on which setContent was called
        // last.
        if (contentType != APPLICATION_OCTETSTREAM) {
            httpPost.setEntity(new StringEntity(content, charset));
        } else {
            httpPost.setEntity(new ByteArrayEntity(bytes, offset, length));
        }

        return httpClient.execute(httpPost);
    }

    private <T> RestResponse<T> getRestResponse(HttpResponse httpResponse, Class<T> clazz) throws IOException {
        // Non-200: a failed response whose code is the HTTP status and whose message is the raw
        // reply text, without JSON parsing.
        if (httpResponse.getStatusLine().getStatusCode() != HttpResponseStatus.OK.code()) {
            return new RestResponse<T>(false, httpResponse.getStatusLine().getStatusCode(), EntityUtils.toString(httpResponse.getEntity(), charset));
        }
        Gson gson = new Gson();
        // A 200 reply must be JSON shaped like RestResponse, with header and body keys; the body
        // key is parsed as clazz through the parameterized type below.
        return gson.fromJson(EntityUtils.toString(httpResponse.getEntity(), charset), new RestResponseParamType(clazz));
    }


    /**
     * Hands Gson the full type RestResponse<wrapped>, which a Class object alone cannot express
     * because of erasure.
     */
    @Deprecated
    public static class RestResponseParamType implements ParameterizedType {

        private Class<?> wrapped;
        public RestResponseParamType(Class<?> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{wrapped};
        }

        @Override
        public Type getRawType() {
            return RestResponse.class;
        }

        @Override
        public Type getOwnerType() {
            // Null because RestResponse is a top-level class with no enclosing type.
            return null;
        }
    }

    public enum ContentType {
        TEXT_PLAIN,
        TEXT_HTML,
        APPLICATION_JSON,
        APPLICATION_OCTETSTREAM
    }
}
