package com.common.tool.music.activity;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Runs the playlist's action once the storage permissions are granted, on the main thread when postToMain is set.
 */
class StorageGrantedListener implements Action {
    private final PlaylistActivity activity;
    private final Runnable runnable;
    private final boolean postToMain;

    StorageGrantedListener(PlaylistActivity activity, Runnable runnable, boolean postToMain) {
        this.activity = activity;
        this.runnable = runnable;
        this.postToMain = postToMain;
    }

    @Override
    public void onAction(List<String> permissions) {
        activity.runContactsAsync(runnable, postToMain);
    }
}
