/*
 * Runs on the thread started in CleanActivity.onCreate and fills the activity's soundPool and
 * soundIds. The pool allows up to 5 streams on the notification stream, and raw resource b is
 * loaded under key 1, the key ProgressStepListener plays.
 */
package com.common.tool.clean;

import android.media.AudioManager;
import android.media.SoundPool;

import com.fenvilin.edgelighting.R;

import java.util.HashMap;

final class SoundLoaderTask implements Runnable {
    private CleanActivity activity;

    SoundLoaderTask(CleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.soundPool = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
        activity.soundIds = new HashMap<>();
        activity.soundIds.put(1, activity.soundPool.load(activity, R.raw.b, 1));
    }
}
