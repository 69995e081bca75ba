/*
 * Stand-in for the download manager's retry policy (see DownloadRequest): how often a failed
 * download is tried again, and how long it waits before each try.
 */
package com.download.core;

public class DownloadRetryPolicy {
    final int retries;
    final long backoffMillis;

    public DownloadRetryPolicy() {
        this(1, 1000);
    }

    public DownloadRetryPolicy(int retries, long backoffMillis) {
        this.retries = retries;
        this.backoffMillis = backoffMillis;
    }
}
