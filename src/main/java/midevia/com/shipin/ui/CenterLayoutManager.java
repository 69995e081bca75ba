/*
 * A LinearLayoutManager whose smooth scrolls stop with the target item centred in the list instead
 * of at an edge. The first constructor ignores its orientation and reverse arguments and always
 * builds a horizontal, non-reversed layout. Each smoothScrollToPosition call creates a new
 * CenterSmoothScroller aimed at the requested position.
 */
package midevia.com.shipin.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class CenterLayoutManager extends LinearLayoutManager {
    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, 0, false);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterLayoutManager.CenterSmoothScroller smoothScroller =
                new CenterLayoutManager.CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        super.startSmoothScroll(smoothScroller);
    }

    // Scrolls the target item to the middle of the list.
    final class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd,int boxStart, int boxEnd,int snapPreference) {
            int boxCenter = boxStart + (boxEnd - boxStart) / 2;
            int viewCenter = viewStart + (viewEnd - viewStart) / 2;
            return boxCenter - viewCenter;
        }

        @Override
        protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Sets the milliseconds spent per pixel. At 480 dpi that is about 0.21 ms, so a 1000
            // px scroll takes about 208 ms.
            return 100.0F / (float)displayMetrics.densityDpi;
        }
    }
}
