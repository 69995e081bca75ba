/*
 * Stand-in for okhttputils' RequestCall: a(callback) (execute) sends the request through okhttp on
 * its own thread, parses the response there with the callback, and delivers the result or the
 * error, then the end, on the main thread.
 */
package com.f.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestCall {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;

    RequestCall(String url) {
        this.url = url;
    }

    /** execute(Callback) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void a(final com.f.a.a.b.a_2 callback) {
        // Unlike okhttputils' execute, which calls the callback's onBefore with the request before
        // sending it, this stub sends the request straight away, and the callback here has no
        // onBefore.
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (final Exception e) {
            fail(callback, e);
            return;
        }
        a_2.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, new IOException("HTTP " + response.code() + " for " + url));
                        return;
                    }
                    final Object result = callback.a(response, 0);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(result, 0);
                            callback.a();
                        }
                    });
                } catch (Exception e) {
                    fail(callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final com.f.a.a.b.a_2 callback, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(e);
                callback.a();
            }
        });
    }
}
