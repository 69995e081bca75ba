/*
 * Wraps AudioManager for the ringer mode and stream volumes, and tells whether the app may switch
 * the ringer to silent. Only isSilent checks for a null AudioManager; the volume methods call it
 * directly.
 */
package com.common.tool.ControlCode.control;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * Stream volumes and the ringer mode through AudioManager.
 */
public final class VolumeController {
    public Context context;
    public AudioManager audioManager;

    public VolumeController(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public final boolean isSilent() {
        // Returns false when the audio service is missing.
        return audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * Switching to silent needs notification policy access from API 23 on.
     */
    public final boolean isNotificationPolicyGranted() {
        // Below API 23 there is no notification policy access to grant, so access counts as
        // granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.isNotificationPolicyAccessGranted();
    }

    public final int getMaxVolume(int stream) {
        return audioManager.getStreamMaxVolume(stream);
    }

    public final int getVolume(int stream) {
        return audioManager.getStreamVolume(stream);
    }

    public final void setMusicVolume(int volume) {
        // Flags 0 change the music volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
