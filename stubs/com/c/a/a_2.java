/*
 * Stand-in for the HTTP client xUtils 2 (HttpUtils, under the obfuscated name the weather code
 * imports; not served). a(method, url, params, callback) really fetches the address on a
 * background thread with HttpURLConnection (which honours the JVM's proxy settings) and calls
 * the callback on the main thread: onStart, then onSuccess with the body as text, or onFailure.
 */
package com.c.a;

import android.os.Handler;
import android.os.Looper;

import com.c.a.b.b_2;
import com.c.a.c.a.d;
import com.c.a.c.c;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2 {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 15000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String charset = "UTF-8";

    /** The charset the response body is read with. */
    public a_2 a(String charset) {
        this.charset = charset;
        return this;
    }

    /** Sends the request; the returned handle cancels its callbacks. */
    public com.c.a.c.b_2 a(com.c.a.c.b.b_2.a_2 method, String url, c params, final d callback) {
        final com.c.a.c.b_2 handle = new com.c.a.c.b_2();
        callback.onStart();
        EXECUTOR.execute(() -> {
            try {
                final String body = fetch(method, url, params);
                main.post(() -> {
                    if (!handle.isCancelled()) {
                        com.c.a.c.d response = new com.c.a.c.d();
                        response.a = body;
                        callback.onSuccess(response);
                    }
                });
            } catch (final Exception e) {
                main.post(() -> {
                    if (!handle.isCancelled()) {
                        callback.onFailure(new b_2(e), e.getMessage());
                    }
                });
            }
        });
        return handle;
    }

    private String fetch(com.c.a.c.b.b_2.a_2 method, String url, c params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (params != null) {
                for (Map.Entry<String, String> header : params.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new java.io.IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(charset);
            }
        } finally {
            connection.disconnect();
        }
    }
}
