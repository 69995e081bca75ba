package com.common.tool.music.activity;

/**
 * Runs the playlist's action once the storage permissions are refused (the same work as StorageGrantedListener).
 */
final class StorageDeniedListener extends StorageGrantedListener {

    StorageDeniedListener(PlaylistActivity activity, Runnable runnable, boolean postToMain) {
        super(activity, runnable, postToMain);
    }
}
