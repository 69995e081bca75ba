/*
 * A RelativeLayout holding one draggable flag view per people slot, plus left and right panels
 * that start null.
 */
package com.fenvilin.edge8.overlay;

import android.content.Context;
import android.widget.RelativeLayout;

import com.common.EdgeWallpaperUtils;
import com.common.ui.DraggableFlagView;

public final class FlagLayout extends RelativeLayout {
    /**
     * The length is read from peopleSlots once, when the layout is built; entries start null.
     */
    public DraggableFlagView[] flags = new DraggableFlagView[EdgeWallpaperUtils.peopleSlots.length];
    public RelativeLayout leftPanel = null;
    public RelativeLayout rightPanel = null;

    public FlagLayout(Context context) {
        super(context);
    }
}
