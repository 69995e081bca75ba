/*
 * First link of the replay chain; restartRunnable attaches it to the left scan icon's fly-away
 * animation. When that ends, it hides both scan icons and plays R.anim.bk on the clean icon and
 * the scan button, and the end of R.anim.bk leads to ProgressStepListener.
 */
package com.common.tool.clean;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvilin.edgelighting.R;

final class CleanStepListener implements Animation.AnimationListener {
    /**
     * Package-private so the later listeners can reach the activity through their parent links.
     */
    final CleanActivity activity;

    CleanStepListener(CleanActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(final Animation a) {
    }

    public final void onAnimationEnd(final Animation a) {
        activity.scanIconLeft.clearAnimation();
        activity.scanIconRight.clearAnimation();
        activity.scanIconLeft.setVisibility(View.GONE);
        activity.scanIconRight.setVisibility(View.GONE);
        // The net state is INVISIBLE. The animations were cleared above so the hidden icons are
        // not drawn at their fill-after positions.
        activity.scanIconLeft.setVisibility(View.INVISIBLE);
        activity.scanIconRight.setVisibility(View.INVISIBLE);
        activity.scanButton.setVisibility(View.VISIBLE);

        activity.cleanIconLeft.setVisibility(View.VISIBLE);
        final Animation cleanIconAnim = AnimationUtils.loadAnimation(activity, R.anim.bk);
        try {
            cleanIconAnim.setFillAfter(true);
            activity.cleanIconLeft.startAnimation(cleanIconAnim);
            // One Animation instance runs on both views, so they move in step and share the single
            // listener set below.
            activity.scanButton.startAnimation(cleanIconAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cleanIconAnim.setAnimationListener(new ProgressStepListener(this));
    }

    public final void onAnimationRepeat(final Animation a) {
    }
}
