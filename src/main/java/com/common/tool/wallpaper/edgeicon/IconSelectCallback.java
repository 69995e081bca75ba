/*
 * Finishes an edge icon selection once its file download succeeds. It switches the handle type to
 * pink-love, stores the 10000-based icon index and resets the handle alpha, writing each value to
 * preferences through the fragment's prefsEditor. It then broadcasts an icon-change intent so that
 * listeners can reload the handle.
 */
package com.common.tool.wallpaper.edgeicon;

import android.content.Context;
import android.content.Intent;

import com.common.EdgeWallpaperUtils;
import com.common.tool.glide.support.LoadCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class IconSelectCallback implements LoadCallback {
    private int edgeIconIndex;
    private EdgeIconFragment fragment;
    /**
     * Captured at construction so the broadcast can still be sent if the fragment has lost its
     * context by the time the download finishes.
     */
    private final Context appContext;

    IconSelectCallback(EdgeIconFragment fragment, int edgeIconIndex) {
        this.fragment = fragment;
        this.appContext = fragment.getContext() != null ? fragment.getContext().getApplicationContext() : null;
        this.edgeIconIndex = edgeIconIndex;
    }

    /**
     * A failed download changes nothing, so the previous selection stays.
     */
    @Override
    public final void onFailure(Throwable throwable) {
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            // Exactly one handle type flag is set, and EdgeIconAdapter shows a badge only under
            // this combination.
            EdgeWallpaperUtils.handleTypeCircle = false;
            EdgeWallpaperUtils.handleTypePinkLove = true;
            EdgeWallpaperUtils.handleTypeGesture = false;

            this.fragment.prefsEditor.putBoolean("edge_type_is_circle", EdgeWallpaperUtils.handleTypeCircle);
            this.fragment.prefsEditor.commit();
            this.fragment.prefsEditor.putBoolean("edge_type_is_pink_love", EdgeWallpaperUtils.handleTypePinkLove);
            this.fragment.prefsEditor.commit();
            this.fragment.prefsEditor.putBoolean("edge_type_is_gesture", EdgeWallpaperUtils.handleTypeGesture);
            this.fragment.prefsEditor.commit();
            // For example, a tap on position 4 arrives here as 10004.
            EdgeWallpaperUtils.selectedHandleIcon = this.edgeIconIndex;

            this.fragment.prefsEditor.putInt("select_which_edge_icon", EdgeWallpaperUtils.selectedHandleIcon);
            this.fragment.prefsEditor.commit();
            // handleAlpha is kept equal to defaultHandleAlpha and written under "alpha_edge" only when
            // the two differed.
            if (EdgeWallpaperUtils.handleAlpha != EdgeWallpaperUtils.defaultHandleAlpha) {
                EdgeWallpaperUtils.handleAlpha = EdgeWallpaperUtils.defaultHandleAlpha;

                this.fragment.prefsEditor.putInt("alpha_edge", EdgeWallpaperUtils.handleAlpha);
                this.fragment.prefsEditor.commit();
            }
            // Sent only after every preference has been committed, so a receiver that reads them
            // sees the new selection.
            Intent intent = new Intent("com.edgevendor.edge.icon.change");
            Context context = this.fragment.getContext() != null ? this.fragment.getContext() : this.appContext;
            context.sendBroadcast(intent);
            return;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
