/*
 * When a broadcast carries a non-empty imgFileName extra, passes the R.string.ee text, a colon and
 * that name to s.a. One second later it clears the PlayService callback if the service exists, and
 * an empty or missing extra does nothing.
 */
package com.common.tool.music.receiver;

import android.arch.lifecycle.s;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.common.tool.music.service.PlayService;
import com.common.tool.music.service.PlayServiceCallback;
import com.common.tool.music.state.MusicAppState;
import com.fenvilin.edgelighting.R;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String newFileName = intent.getStringExtra("imgFileName");
        if (!TextUtils.isEmpty(newFileName)) {

            s.a(context.getString(R.string.ee) + ":" + newFileName);
            // The no-argument Handler is bound to the looper of the thread running onReceive, so
            // the delayed clear runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayService playService = MusicAppState.getPlayService();
                    if (playService != null) {
                        playService.setCallback((PlayServiceCallback) null);
                    }
                }
            }, 1000);
        }

    }


}
