/*
 * Maps hardware and headset media-button broadcasts to PlayService action strings for next,
 * previous and play/pause.
 */
package com.common.tool.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.common.tool.music.service.PlayService;

/**
 * 媒体按键监听器，监听按键事件回调
 */
public class RemoteControlReceiver extends BroadcastReceiver {
    /**
     * Receivers declared in the manifest are created by the system through a public no-argument
     * constructor.
     */
    public RemoteControlReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without a key event are ignored.
        final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }

        final int keycode = event.getKeyCode();
        final int action = event.getAction();

        // Only key releases are handled, so one press sends one action rather than one for the
        // press and one for the release.
        if (action == KeyEvent.ACTION_UP) {
            switch (keycode) {
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    PlayService.sendAction(context, "com.common.tool.music.ACTION_MEDIA_NEXT");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    PlayService.sendAction(context, "com.common.tool.music.ACTION_MEDIA_PREVIOUS");
                    break;
                // Pause, play, headset hook and play/pause all send the same play/pause action,
                // and any other key code sends nothing.
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    PlayService.sendAction(context, "com.common.tool.music.ACTION_MEDIA_PLAY_PAUSE");
                    break;
            }
        }
    }
}
