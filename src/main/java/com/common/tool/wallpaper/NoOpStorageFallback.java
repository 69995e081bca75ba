/*
 * Runnable singleton whose run does nothing, passed to requestStoragePermission by startDownload.
 */
package com.common.tool.wallpaper;

final class NoOpStorageFallback implements Runnable {
    static final Runnable INSTANCE = new NoOpStorageFallback();

    private NoOpStorageFallback() {
    }

    @Override
    public void run() {
        // Do nothing.
    }
}
