package com.common.tool.wallpaper;

import android.os.Bundle;

/** The wallpaper tab of the featured wallpapers: the category page of the served list under id 0. */
public final class FeaturedWallpaperFragment extends WallpaperFragment {
    public FeaturedWallpaperFragment() {
        Bundle args = new Bundle();
        args.putInt("id", 0);
        setArguments(args);
    }
}
