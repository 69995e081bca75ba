/*
 * Runnable singleton whose run does nothing, passed to requestStoragePermission by
 * showOptionsDialog.
 */
package com.common.tool.wallpaper;

final class NoOpPermissionCallback implements Runnable {
    static final Runnable INSTANCE = new NoOpPermissionCallback();

    private NoOpPermissionCallback() {
    }

    @Override
    public void run() {
        // Do nothing.
    }
}
