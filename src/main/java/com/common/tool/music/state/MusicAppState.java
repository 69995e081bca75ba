/*
 * Process-wide store for the app context, the play service, shared music and song-list
 * collections, and a list of live activities. Static accessors all read one singleton that a
 * nested holder class creates. init must run first with the Application: it stores the context,
 * starts helper libraries and registers a lifecycle tracker. The tracker adds each activity on
 * create and removes it on destroy, and finishAllActivities later walks that list to close them.
 */
package com.common.tool.music.state;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.s;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.common.tool.music.model.Music;
import com.common.tool.music.model.SongListInfo;
import com.common.tool.music.service.PlayService;

import java.util.ArrayList;
import java.util.List;

public class MusicAppState {
    private Context context;
    private PlayService playService;
    /**
     * The getters return these lists themselves, so callers change the shared data in place; the
     * final fields are never replaced.
     */
    private final List<Music> musicList                       = new ArrayList<>();
    private final List<SongListInfo> songListInfos = new ArrayList<>();
    private final List<Activity> activities                   = new ArrayList<>();

    /**
     * The JVM initializes this holder class, and so the instance, on first access only, and does
     * so thread-safely.
     */
    private static final class MusicAppStateHolder {
        private static MusicAppState instance = new MusicAppState();
    }

    /**
     * Stays null until init has run.
     */
    public static Context getContext() {
        return MusicAppStateHolder.instance.context;
    }

    /**
     * Stays null until setPlayService is called.
     */
    public static PlayService getPlayService() {
        return MusicAppStateHolder.instance.playService;
    }

    public static void setPlayService(PlayService playService) {
        MusicAppStateHolder.instance.playService = playService;
    }

    public static List<Music> getMusicList() {
        return MusicAppStateHolder.instance.musicList;
    }

    public static List<SongListInfo> getSongListInfos() {
        return MusicAppStateHolder.instance.songListInfos;
    }

    /**
     * 关闭退出activity
     */
    public static void finishAllActivities() {
        List<Activity> list = MusicAppStateHolder.instance.activities;
        // Walks from newest to oldest and skips activities that are already finishing. Clearing
        // afterward means the later destroy callbacks find nothing left to remove.
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        list.clear();
    }

    /**
     * Call this once at application startup: a second call would register a second tracker, so
     * every activity would then be added to the list twice.
     */
    public static void init(Application application) {
        MusicAppState instance = MusicAppStateHolder.instance;
        instance.context = application.getApplicationContext();
        // The context is stored before the helper initializers run because each of them receives
        // it.
        s.a(instance.context);
        android.arch.lifecycle.a_2.a_3.init(instance.context);
        com.airbnb.lottie.e.a_2.init(instance.context);
        MusicInitializer.getInstance().init();
        // From here on, the activity list follows activity creations and destructions.
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.i("Activity", "onCreate: " + activity.getClass().getSimpleName());
            // The activity is added on every creation, so a recreated activity appears again as a
            // new object.
            MusicAppStateHolder.instance.activities.add(activity);
        }

        @Override
        public final void onActivityStarted(Activity activity) {}

        @Override
        public final void onActivityResumed(Activity activity) {}

        @Override
        public final void onActivityPaused(Activity activity) {}

        @Override
        public final void onActivityStopped(Activity activity) {}

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public final void onActivityDestroyed(Activity activity) {
            Log.i("Activity", "onDestroy: " + activity.getClass().getSimpleName());
            // remove matches by equality and does nothing if finishAllActivities already cleared
            // the list.
            MusicAppStateHolder.instance.activities.remove(activity);
        }
    }

    private MusicAppState() {
        new LongSparseArray<>();
    }
}
