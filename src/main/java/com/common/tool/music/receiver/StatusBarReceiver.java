/*
 * Forwards notification button taps to PlayService, choosing the next or play/pause action from
 * the "extra" string.
 */
package com.common.tool.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.tool.music.service.PlayService;

public class StatusBarReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are dropped, although the action value is not used after this
        // check.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String extra = intent.getStringExtra("extra");

        // TextUtils.equals accepts null, so a missing or unknown extra matches neither branch and
        // sends nothing.
        if (TextUtils.equals(extra, "next")) {
            PlayService.sendAction(context, "com.common.tool.music.ACTION_MEDIA_NEXT");
        } else if (TextUtils.equals(extra, "play_pause")) {
            PlayService.sendAction(context, "com.common.tool.music.ACTION_MEDIA_PLAY_PAUSE");
        }
    }
}
