/*
 * Turns every broadcast it receives, whatever its action or extras, into the
 * ACTION_MEDIA_PLAY_PAUSE action sent through PlayService.sendAction.
 */
package com.common.tool.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.tool.music.service.PlayService;

public final class PlayPauseReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        PlayService.sendAction(context, "com.common.tool.music.ACTION_MEDIA_PLAY_PAUSE");
    }

}
