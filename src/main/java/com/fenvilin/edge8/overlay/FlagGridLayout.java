/*
 * A RelativeLayout carrying a fixed grid of draggable flag views, created empty for callers to
 * fill.
 */
package com.fenvilin.edge8.overlay;

import android.content.Context;
import android.widget.RelativeLayout;

import com.common.ui.DraggableFlagView;

import java.lang.reflect.Array;

public final class FlagGridLayout extends RelativeLayout {
    public DraggableFlagView[][] flagGrid;

    public FlagGridLayout(Context context) {
        super(context);
        // Equivalent to new DraggableFlagView[5][3]: five rows of three, every entry null until
        // set.
        this.flagGrid = (DraggableFlagView[][]) Array.newInstance(DraggableFlagView.class, new int[]{5, 3});
    }
}
