/*
 * Chain step that follows the boost icon's fade-out. It removes the icon and slides resultLayout
 * out with a fresh R.anim.n, after which IconGoneListener makes it GONE. It then shows sizeLayout
 * with the freed size, and the end of that entrance goes to ResultShownListener.
 */
package com.common.tool.clean;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvilin.edgelighting.R;

final class SizeStepListener implements Animation.AnimationListener {
    final IconStepListener parent;

    SizeStepListener(IconStepListener parent) {
        this.parent = parent;
    }

    public final void onAnimationStart(final Animation a) {
    }

    public final void onAnimationEnd(final Animation a) {
        parent.parent.parent.parent.activity.boostIcon.clearAnimation();
        parent.parent.parent.parent.activity.boostIcon.setVisibility(View.GONE);
        // A new copy is loaded instead of using slideOutAnim, so setting its listener does not
        // replace the HideResultListener on that shared field.
        final Animation hideResultAnim = AnimationUtils.loadAnimation
                (parent.parent.parent.parent.activity, R.anim.n);
        try {
            parent.parent.parent.parent.activity.resultLayout.clearAnimation();
            parent.parent.parent.parent.activity.resultLayout.startAnimation(hideResultAnim);
            hideResultAnim.setAnimationListener(new IconGoneListener (this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.parent.parent.parent.activity.sizeLayout.setVisibility(View.VISIBLE);
        parent.parent.parent.parent.activity.sizeText.setVisibility(View.VISIBLE);
        // Integer arithmetic, multiply then divide: 1536 MB cleanable at 30 percent gives 1536 *
        // 30 / 100 = 460, shown as '460 M'. Memory is read again here, so this can differ from the
        // MB shown in the circle.
        parent.parent.parent.parent.activity.sizeText.setText(CleanActivity.getCleanableMemoryMb(parent.parent.parent.parent.activity.getApplicationContext()) *
                parent.parent.percent / 100 + " M");
        Animation showResultAnim;
        try {
            showResultAnim = AnimationUtils.loadAnimation
                    (parent.parent.parent.parent.activity, R.anim.ap);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // If the resource is missing, the size text appears with no animation and
            // ResultShownListener never fires, so neither the ad nor eventTracker.show() runs.
            return;
        }
        // setAnimation attaches the animation to run from sizeLayout's next draw instead of
        // starting it at once as startAnimation would.
        parent.parent.parent.parent.activity.sizeLayout.setAnimation(showResultAnim);
        showResultAnim.setAnimationListener(new ResultShownListener(this));
    }

    public final void onAnimationRepeat(final Animation a) {
    }
}
