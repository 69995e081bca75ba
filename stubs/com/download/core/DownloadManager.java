/*
 * Stand-in for the download manager (see DownloadRequest): a queue on one background thread that
 * fetches each request's address over HTTP (the JVM's proxy settings apply) into its destination
 * file, higher priority first, tries again as the retry policy says, and calls the listener on
 * the main thread. The destination's folder is made when missing; a failed download leaves no
 * file behind.
 */
package com.download.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    private static final AtomicInteger ids = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(11, (a, b) -> ((Task) b).request.priority.compareTo(((Task) a).request.priority)),
            r -> {
                Thread thread = new Thread(r, "download");
                thread.setDaemon(true);
                return thread;
            });

    {
        executor.allowCoreThreadTimeOut(true); // an idle manager's thread ends after 30 s
    }

    /** Queues the request and returns its id. */
    public int add(DownloadRequest request) {
        request.id = ids.incrementAndGet();
        executor.execute(new Task(request));
        return request.id;
    }

    private final class Task implements Runnable {
        final DownloadRequest request;

        Task(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            String error = null;
            int code = 0;
            for (int attempt = 0; attempt <= request.retryPolicy.retries; attempt++) {
                if (attempt > 0) {
                    try {
                        Thread.sleep(request.retryPolicy.backoffMillis);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                try {
                    code = fetch();
                    if (code == 0) {
                        deliver(() -> request.listener.onDownloadComplete(request));
                        return;
                    }
                    error = "HTTP " + code;
                    if (code < 500) {
                        break;
                    }
                } catch (Exception e) {
                    code = -1;
                    error = String.valueOf(e);
                }
            }
            // The failure code passed on is the HTTP status, or -1 after an exception, in this
            // stub, unlike ThinDownloadManager, which reports its own error constants.
            final int failCode = code;
            final String message = error;
            deliver(() -> request.listener.onDownloadFailed(request, failCode, message));
        }

        /** Writes the body to the destination; 0 when done, else the HTTP status. */
        private int fetch() throws Exception {
            File file = new File(request.destination.getPath());
            HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try {
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    return status;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                long total = connection.getContentLength();
                long done = 0;
                int lastProgress = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            final long doneBytes = done;
                            deliver(() -> request.listener.onProgress(request, total, doneBytes, progress));
                        }
                    }
                } catch (Exception e) {
                    file.delete();
                    throw e;
                }
                return 0;
            } finally {
                connection.disconnect();
            }
        }

        private void deliver(Runnable call) {
            if (request.listener != null) {
                main.post(call);
            }
        }
    }
}
