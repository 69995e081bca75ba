package com.common.tool.music.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/** The music screen's pages: init fills the views that onCreateView found, then setListener wires them. */
public abstract class BaseMusicFragment extends Fragment {
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        setListener();
    }

    protected abstract void init();

    protected void setListener() {
    }
}
