/*
 * A RelativeLayout holding up to two tools, a compass and a ruler, either of which may be null.
 * releaseTools calls saveState on each, stopTools calls restartSensor on the compass only, and
 * destroyTools saves state, then recycles each tool and clears its field. Every helper catches
 * exceptions and only prints them.
 */
package com.fenvilin.edge8.overlay;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.common.tool.compass.CompassView;
import com.common.tool.ruler.RulerView;

public final class ToolContainerLayout extends RelativeLayout {
    public CompassView primaryTool = null;
    public RulerView secondaryTool = null;

    public ToolContainerLayout(Context context) {
        super(context);
    }

    public final void releaseTools() {
        try {
            if (primaryTool != null) {
                // Both saves share one try block, so an exception from the compass skips the
                // ruler's save.
                primaryTool.saveState();
            }
            if (secondaryTool != null) {
                secondaryTool.saveState();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final void stopTools() {
        try {
            if (primaryTool != null) {
                primaryTool.restartSensor();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final void destroyTools() {
        try {
            // State is saved before recycling; once a field is nulled, later calls to any helper
            // skip that tool.
            releaseTools();
            if (primaryTool != null) {
                primaryTool.recycle();
                primaryTool = null;
            }
            if (secondaryTool != null) {
                // If an earlier recycle throws, its field is not cleared and this step is never
                // reached.
                secondaryTool.recycle();
                secondaryTool = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
