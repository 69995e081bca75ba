package com.common.tool.wallpaper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvilin.edgelighting.R;

/**
 * The wallpaper tab of the popular wallpapers: the served list under category id 1, shown as a
 * category page.
 */
public final class PopularWallpaperFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(R.id.popular_wallpapers);
        if (getChildFragmentManager().findFragmentById(R.id.popular_wallpapers) == null) {
            WallpaperFragment page = new WallpaperFragment();
            Bundle args = new Bundle();
            args.putInt("id", 1);
            page.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.popular_wallpapers, page).commit();
        }
        return frame;
    }
}
