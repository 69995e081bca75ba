package net.yrom.screenrecorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Stand-in for the screen recorder (a device feature: MediaProjection and the encoder): started
 * by the action "edgevendor.controlcenter.screenrecorder", it marks a recording as running
 * (a = 1) until the broadcast "net.yrom.screenrecorder.action.STOP" arrives (a = 0). Nothing is
 * recorded.
 */
public class ScreenRecorderActivity extends Activity {
    public static final String ACTION_STOP = "net.yrom.screenrecorder.action.STOP";
    /** 0: not recording; 1: recording. */
    public static int a = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (a == 0) {
            a = 1;
            final Context app = getApplicationContext();
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    a = 0;
                    app.unregisterReceiver(this);
                }
            }, new IntentFilter(ACTION_STOP));
        }
        finish();
    }
}
