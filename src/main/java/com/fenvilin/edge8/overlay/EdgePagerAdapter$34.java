/*
 * Click handler that switches a tool panel to its first tool. It stores 0 under "tool_edge_which"
 * in the host's preferences, selects the first button and deselects the second, and refreshes the
 * ruler bitmaps. It then shows the frame and container and hides the compass.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.common.EdgeWallpaperUtils;
import com.common.tool.compass.CompassView;
import com.common.tool.ruler.RulerView;

final class EdgePagerAdapter$34 implements View.OnClickListener {
    private EdgePagerAdapter host;
    private ImageButton firstButton;
    private ImageButton secondButton;
    private RulerView panel;
    private FrameLayout frame;
    private LinearLayout container;
    private CompassView helper;

    EdgePagerAdapter$34(EdgePagerAdapter host, ImageButton firstButton, ImageButton secondButton, RulerView panel, FrameLayout frame, LinearLayout container, CompassView helper) {
        this.host = host;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.panel = panel;
        this.frame = frame;
        this.container = container;
        this.helper = helper;
    }

    public final void onClick(View v) {
        // Raises columnCount by one unless it is already a multiple of 3: 5 becomes 6, 4 becomes
        // 5, and 6 stays 6.
        if (EdgeWallpaperUtils.columnCount % 3 != 0) {
            EdgeWallpaperUtils.columnCount++;
        }
        this.host.prefsEditor.putInt("tool_edge_which", 0);
        this.host.prefsEditor.commit();
        this.firstButton.setSelected(true);
        this.secondButton.setSelected(false);
        this.panel.updateBitmaps();
        this.frame.setVisibility(View.VISIBLE);
        this.container.setVisibility(View.VISIBLE);
        // 8 is the value of View.GONE.
        this.helper.setCompassVisible(8);
        this.host.touchHandler.pressFeedback(this.firstButton);
    }
}
