/*
 * Stand-in for the download manager that the code calls under three names (com.download.core,
 * com.download.manager and the obfuscated com.e.a; ThinDownloadManager, not served at the
 * version used): one request, the address to fetch and the file to write, with its listener.
 */
package com.download.core;

import android.net.Uri;

public class DownloadRequest {
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    final Uri uri;
    Uri destination;
    Priority priority = Priority.NORMAL;
    DownloadRetryPolicy retryPolicy = new DownloadRetryPolicy();
    DownloadListener listener;
    int id;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationUri(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setRetryPolicy(DownloadRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setOptions(DownloadOptions options) {
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }
}
