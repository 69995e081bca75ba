package com.common.tool.music.player;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/** The music screen's pages: init fills the views that onCreateView found, then setListener wires them. */
public abstract class BaseMusicFragment extends Fragment {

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
