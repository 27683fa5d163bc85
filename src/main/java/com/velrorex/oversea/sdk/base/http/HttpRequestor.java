/*
 * Sends a url-encoded form by POST and reads the whole reply body as UTF-8 text. Each call opens
 * its own connection and releases it before it returns or throws.
 */
package com.velrorex.oversea.sdk.base.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Form POSTs to the publisher's server. A timeout throws java.net.SocketTimeoutException.
 */
public class HttpRequestor {
    /**
     * The limit applies to connecting and to each read separately, so a stalled server fails the
     * call after about 15 seconds at that stage.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Posts params as an application/x-www-form-urlencoded form (a null value is sent empty) and
     * returns the reply body.
     */
    public String doPost(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Pairs are written in the map's iteration order, and a HashMap gives no fixed order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are both encoded, so {"a b":"x&y"} becomes "a+b=x%26y".
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            // Must be set before getOutputStream, which starts sending the request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for a status of 400 or above, so such a reply arrives as an
            // IOException and not as body text.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
