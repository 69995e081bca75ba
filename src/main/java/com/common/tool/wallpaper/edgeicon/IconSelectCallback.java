package com.common.tool.wallpaper.edgeicon;

import android.content.Context;
import android.content.Intent;

import com.common.EdgeWallpaperUtils;
import com.common.tool.glide.support.LoadCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Runs after an online icon has downloaded and makes that icon the current edge icon.
 */
final class IconSelectCallback implements LoadCallback {
    private int edgeIconIndex;
    private EdgeIconFragment fragment;
    private final Context appContext;

    IconSelectCallback(EdgeIconFragment fragment, int edgeIconIndex) {
        this.fragment = fragment;
        this.appContext = fragment.getContext() != null ? fragment.getContext().getApplicationContext() : null;
        this.edgeIconIndex = edgeIconIndex;
    }

    @Override
    public final void onFailure(Throwable throwable) {
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            // The adapter tests these three values together with an index of 10000 or more.
            EdgeWallpaperUtils.gpsEnabled = false;
            EdgeWallpaperUtils.vibrateOnLock = true;
            EdgeWallpaperUtils.debugOverlay = false;

            // Each value is committed immediately and in order, before the broadcast.
            this.fragment.prefsEditor.putBoolean("edge_type_is_circle", EdgeWallpaperUtils.gpsEnabled);
            this.fragment.prefsEditor.commit();
            this.fragment.prefsEditor.putBoolean("edge_type_is_pink_love", EdgeWallpaperUtils.vibrateOnLock);
            this.fragment.prefsEditor.commit();
            this.fragment.prefsEditor.putBoolean("edge_type_is_gesture", EdgeWallpaperUtils.debugOverlay);
            this.fragment.prefsEditor.commit();
            EdgeWallpaperUtils.pageLayout = this.edgeIconIndex;

            this.fragment.prefsEditor.putInt("select_which_edge_icon", EdgeWallpaperUtils.pageLayout);
            this.fragment.prefsEditor.commit();
            // previewHeight is kept equal to previewWidth and written under "alpha_edge" only when
            // the two differed.
            if (EdgeWallpaperUtils.previewHeight != EdgeWallpaperUtils.previewWidth) {
                EdgeWallpaperUtils.previewHeight = EdgeWallpaperUtils.previewWidth;

                this.fragment.prefsEditor.putInt("alpha_edge", EdgeWallpaperUtils.previewHeight);
                this.fragment.prefsEditor.commit();
            }
            // The broadcast is sent after all commits, so the new selection is already persisted
            // when it goes out.
            Intent intent = new Intent("com.edgevendor.edge.icon.change");
            Context context = this.fragment.getContext() != null ? this.fragment.getContext() : this.appContext;
            context.sendBroadcast(intent);
            return;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
