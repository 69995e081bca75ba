/*
 * Runnable singleton whose run does nothing, passed to requestStoragePermission by
 * showOptionsDialog.
 */
package com.common.tool.wallpaper;

final class NoOpPermissionFallback implements Runnable {
    static final Runnable INSTANCE = new NoOpPermissionFallback();

    private NoOpPermissionFallback() {
    }

    @Override
    public void run() {
        // Do nothing.
    }
}
