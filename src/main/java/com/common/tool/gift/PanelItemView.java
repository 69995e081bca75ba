/*
 * A frame that inflates its own item layout and keeps one child, the overlay, whose visibility
 * setActive switches; the panel lights items only through this interface.
 */
package com.common.tool.gift;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvilin.edgelighting.R;

public class PanelItemView extends FrameLayout implements PanelItem {

    private View highlightView;

    public PanelItemView(Context context) {
        this(context, null);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            inflate(context, R.layout.i8, this);
            highlightView = findViewById(R.id.zu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setActive(boolean active) {
        try {
            if (highlightView != null) {
                // Active hides the overlay with INVISIBLE, so it keeps its space, and inactive
                // shows it; if inflation failed, the null check makes this do nothing.
                highlightView.setVisibility(active ? INVISIBLE : VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
