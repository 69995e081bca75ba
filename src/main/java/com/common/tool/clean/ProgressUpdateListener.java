/*
 * Progress callback for ResultAnimationListener's flip. Once FlipAnimation reports more than 0.5,
 * every call rereads memory and replaces the percent with cleanable memory in MB.
 */
package com.common.tool.clean;

import com.common.tool.FlipAnimation;

final class ProgressUpdateListener implements FlipAnimation.ProgressListener {
    private ResultAnimationListener owner;
    private boolean longSinceClean;

    ProgressUpdateListener(ResultAnimationListener owner, boolean longSinceClean) {
        this.owner = owner;
        this.longSinceClean = longSinceClean;
    }

    @Override
    public final void onProgress(float interpolatedTime) {
        if (interpolatedTime > 0.5f) {
            final int cleanable = CleanActivity.getCleanableMemoryMb(owner.activity);
            // With 1536 MB cleanable, a long gap shows 1536; otherwise it shows (int)(1536 * 0.75)
            // = 1152.
            final int memValue = longSinceClean ? cleanable : (int) (cleanable * 0.75);
            owner.activity.memoryValueText.setText(memValue + "");
            owner.activity.memoryUnitText.setText("MB");
        }
    }
}
