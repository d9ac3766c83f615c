/*
 * Builds and sends one HTTP request. Headers and form fields accumulate through the setters, then
 * request() opens the connection, applies the headers, writes the form body for POST and reads the
 * whole reply into an HttpResponse. close() afterwards releases the connection that request()
 * opened. The order is: create, set values, request, close.
 */
package com.tm0755.app.hotel.dms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request to the lock service: headers and form values are collected, then request()
 * sends them (as an x-www-form-urlencoded body for POST) and reads the answer.
 */
public class HttpRequest {

    private final URL url;
    /**
     * Insertion order is kept when headers are applied; setting the same key again replaces the
     * earlier value.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    /**
     * A list of pairs rather than a map, so a key may appear more than once and every pair is
     * sent, in the order added.
     */
    private final List<String[]> postValues = new ArrayList<String[]>();
    private HttpURLConnection connection;

    private HttpRequest(URL url) {
        this.url = url;
    }

    public static HttpRequest create(URL url) {
        return new HttpRequest(url);
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addPostValue(String key, String value) {
        postValues.add(new String[]{key, value});
    }

    public HttpResponse request(String method) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Only POST writes a body; with any other method the collected post values are not sent.
        if ("POST".equals(method)) {
            StringBuilder body = new StringBuilder();
            for (String[] value : postValues) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Example: ("name", "a b") then ("x", null) encode to "name=a+b&x=". A null value
                // becomes an empty string.
                body.append(URLEncoder.encode(value[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(value[1] == null ? "" : value[1], "UTF-8"));
            }
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        int statusCode = connection.getResponseCode();
        // For status 400 and above the error stream is read, so the body of an error reply is
        // returned instead of an exception. If that stream is null, the body is empty.
        InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        // The body is always decoded as UTF-8, whatever charset the reply declares.
        return new HttpResponse(statusCode, bytes.toString("UTF-8"));
    }

    public void close() {
        if (connection != null) {
            // The field is cleared afterwards, so a second close() does nothing.
            connection.disconnect();
            connection = null;
        }
    }
}
