package com.common.tool.wallpaper;

import android.os.Bundle;

/** The wallpaper tab of the popular wallpapers: the category page of the served list under id 1. */
public final class PopularWallpaperFragment extends WallpaperFragment {
    public PopularWallpaperFragment() {
        Bundle args = new Bundle();
        args.putInt("id", 1);
        setArguments(args);
    }
}
