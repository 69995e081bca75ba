package com.common.tool.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.common.tool.music.state.MusicAppState;

/**
 * The music screens' base: they need the play service. Without it a screen goes back to the
 * music splash, which starts the service, and closes; with it, setListener wires the views
 * once the screen is created.
 */
public abstract class BaseMusicActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (MusicAppState.getPlayService() != null && !isFinishing()) {
            setListener();
        }
    }

    /** False, after sending the user to the music splash, when the play service isn't running. */
    protected boolean checkServiceAlive() {
        if (MusicAppState.getPlayService() == null) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return false;
        }
        return true;
    }

    protected void setListener() {
    }
}
