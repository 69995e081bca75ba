package com.common.tool.music.task;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares an online song: a text with its title and address through the system's share sheet.
 * onPrepare runs first; onExecuteSuccess gets the share intent, onExecuteFail runs when nothing
 * can share it.
 */
public abstract class ShareOnlineMusicTask {
    private final Activity activity;
    private final String title;
    private final String songId;
    private final String link;

    public ShareOnlineMusicTask(Activity activity, String title, String songId, String link) {
        this.activity = activity;
        this.title = title;
        this.songId = songId;
        this.link = link;
    }

    public abstract void onPrepare();

    public abstract void onExecuteSuccess(Object result);

    public abstract void onExecuteFail();

    public void execute() {
        onPrepare();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, title + " " + link);
        share.putExtra("song_id", songId);
        try {
            activity.startActivity(Intent.createChooser(share, title));
            onExecuteSuccess(share);
        } catch (RuntimeException e) {
            onExecuteFail();
        }
    }
}
