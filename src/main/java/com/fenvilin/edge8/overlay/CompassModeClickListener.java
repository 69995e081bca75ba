/*
 * Switches the edge tool panel to compass mode on tap: it stores tool_edge_which as 1, selects the
 * compass button and deselects the mode button, hides both other panels, shows the compass view
 * and gives press feedback. A toast appears when the shared CompassSensor.supported flag is false.
 */
package com.fenvilin.edge8.overlay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.EdgeWallpaperUtils;
import com.common.tool.compass.CompassSensor;
import com.common.tool.compass.CompassView;

final class CompassModeClickListener implements View.OnClickListener {
    private CompassView toolView;
    private ImageButton compassButton;
    private EdgePagerAdapter controller;
    private ImageButton modeButton;
    private FrameLayout panelOne;
    private LinearLayout panelTwo;

    CompassModeClickListener(EdgePagerAdapter edgePagerAdapter, ImageButton imageButton, ImageButton imageButton2, FrameLayout frameLayout, LinearLayout linearLayout, CompassView compassView) {
        this.controller = edgePagerAdapter;
        this.modeButton = imageButton;
        this.compassButton = imageButton2;
        this.panelOne = frameLayout;
        this.panelTwo = linearLayout;
        this.toolView = compassView;
    }

    @Override
    public final void onClick(View view) {
        // Step the counter up to the next multiple of three
        if (EdgeWallpaperUtils.columnCount % 3 != 0) {
            // The counter moves by at most one per click: 4 becomes 5, 5 becomes 6, and 6 stays 6.
            EdgeWallpaperUtils.columnCount++;
        }
        controller.prefsEditor.putInt("tool_edge_which", 1);
        // commit writes the preference synchronously, so the choice is stored before the views
        // change.
        controller.prefsEditor.commit();
        modeButton.setSelected(false);
        compassButton.setSelected(true);
        panelOne.setVisibility(View.GONE);
        panelTwo.setVisibility(View.GONE);
        toolView.setCompassVisible(0);
        controller.touchHandler.pressFeedback(compassButton);
        // The mode switch has already happened here; without a compass the toast only informs the
        // user.
        if (!CompassSensor.supported) {
            Toast.makeText(controller.activity, "This phone don't support compass , ^ _ ^", Toast.LENGTH_LONG).show();
        }
    }
}
