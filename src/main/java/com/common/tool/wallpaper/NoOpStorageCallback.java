/*
 * Runnable singleton whose run does nothing, passed to requestStoragePermission by startDownload.
 */
package com.common.tool.wallpaper;

final class NoOpStorageCallback implements Runnable {
    static final Runnable INSTANCE = new NoOpStorageCallback();

    private NoOpStorageCallback() {
    }

    @Override
    public void run() {
        // Do nothing.
    }
}
