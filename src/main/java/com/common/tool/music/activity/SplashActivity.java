/*
 * Shows the default cover while it makes sure the play service is held, then forwards to
 * MusicActivity with its own extras and closes. If MusicAppState already holds the service, it
 * forwards at once. Otherwise it starts and binds the service and stores it on connection. It then
 * loads the song list when storage may be read, and asks for that permission when it can't.
 * Forwarding happens after loading finishes, or straight away when the permission is refused.
 */
package com.common.tool.music.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ImageView;

import com.common.tool.music.service.PlayService;
import com.common.tool.music.state.MusicAppState;
import com.fenvilin.edgelighting.R;

/**
 * The music screen's entry (from the settings list, the panels screen and the notification):
 * starts and binds the play service, loads the local songs when storage may be read, then opens
 * MusicActivity with the extras it was given.
 */
public class SplashActivity extends Activity {
    private static final int STORAGE_REQUEST = 1;
    private ServiceConnection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView cover = new ImageView(this);
        cover.setImageResource(R.drawable.default_cover);
        setContentView(cover);
        // Returning here skips binding and leaves connection null, so onDestroy has nothing to
        // unbind.
        if (MusicAppState.getPlayService() != null) {
            openMusic();
            return;
        }
        PlayService.start(this);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                MusicAppState.setPlayService(((PlayService.PlayServiceBinder) binder).getService());
                // Below API 23 storage permission is granted at install, so no runtime check is
                // made.
                if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    loadSongs();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(new Intent(this, PlayService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because only one permission is requested; an empty
        // result, as from a cancelled request, counts as refused, and the music screen opens
        // without loading songs.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        } else {
            openMusic();
        }
    }

    private void loadSongs() {
        // Forwarding waits for the load's callback, so MusicActivity opens after the list has been
        // loaded.
        MusicAppState.getPlayService().loadMusicList(result -> openMusic());
    }

    private void openMusic() {
        Intent intent = new Intent(this, MusicActivity.class);
        // Extras are copied only when present, so whatever the caller sent, such as from the
        // notification, reaches MusicActivity.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing takes the splash off the back stack, so going back from MusicActivity doesn't
        // land here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unbinds only when onCreate bound the service itself.
        if (connection != null) {
            unbindService(connection);
        }
        super.onDestroy();
    }
}
