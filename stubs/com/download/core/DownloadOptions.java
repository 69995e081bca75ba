/*
 * Stand-in for the download manager's per-request options (see DownloadRequest); the callers set
 * none, so it carries nothing.
 */
package com.download.core;

public class DownloadOptions {
}
