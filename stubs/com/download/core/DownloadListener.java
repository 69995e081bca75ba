/*
 * Stand-in for the download manager's listener (see DownloadRequest); called on the main thread.
 */
package com.download.core;

public interface DownloadListener {
    void onDownloadComplete(DownloadRequest request);

    void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage);

    void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress);
}
