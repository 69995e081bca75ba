/*
 * A ConstraintLayout that toggles between GONE and VISIBLE with a 300 ms height animation.
 * toggleExpand measures the full content height at the parent's width. It then runs an Animation
 * that grows the height from 1 toward that value or shrinks it toward zero. The easing curve is
 * the same on every API level: the platform PathInterpolator from API 21 and
 * PathInterpolatorCompat below it.
 */
package com.common.tool.ControlCode.customui;

import android.arch.lifecycle.GeneratedAdapter;
import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.Transformation;

import com.common.tool.ControlCode.control.PathInterpolatorCompat;

public class ConstraintLayoutCollapseExpand extends ConstraintLayout {
    private String tag = "LayoutCollapseExpand";

    public ConstraintLayoutCollapseExpand(Context context) {
        super(context);
        context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public ConstraintLayoutCollapseExpand(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public ConstraintLayoutCollapseExpand(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public final void toggleExpand() {
        Interpolator pathInterpolator;
        // The direction is fixed once, when the animation is created. Only GONE expands, so an
        // INVISIBLE layout takes the collapse path.
        final boolean expanding = getVisibility() == GONE;
        if (Build.VERSION.SDK_INT >= 21) {
            pathInterpolator = new PathInterpolator(0.8f, 0.0f, 0.18f, 1.0f);
        } else {
            pathInterpolator = new PathInterpolatorCompat();
        }
        // An exact parent width with an unspecified height yields the natural content height. The
        // parent must be a View, and it needs a nonzero width, so it must already be laid out.
        measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int measuredHeight = getMeasuredHeight();
        final ConstraintLayoutCollapseExpand constraintLayout = this;
        Animation animation = new Animation() {
            @Override
            protected final void applyTransformation(float f, Transformation transformation) {
                if (expanding) {
                    // Each expanding frame sets height 1 and VISIBLE before computing the real
                    // height. With measuredHeight 400 and f 0.25, the height becomes 100 px.
                    constraintLayout.getLayoutParams().height = 1;
                    constraintLayout.setVisibility(View.VISIBLE);
                    if (f == 1.0f) {
                        // The final frame switches to WRAP_CONTENT instead of the measured pixels,
                        // so later content changes resize the layout.
                        constraintLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    } else {
                        constraintLayout.getLayoutParams().height = (int) (((float) measuredHeight) * f);
                    }
                    constraintLayout.requestLayout();
                } else if (f == 1.0f) {
                    constraintLayout.setVisibility(GONE);
                    if (getLifecycleOwner(constraintLayout) != null) {
                        return;
                    }
                } else {
                    // With measuredHeight 400 and f 0.25, the height becomes 400 - 100 = 300 px.
                    constraintLayout.getLayoutParams().height = measuredHeight - ((int) (((float) measuredHeight) * f));
                    constraintLayout.requestLayout();
                }
            }

            @Override
            public final boolean willChangeBounds() {
                return true;
            }
        };
        animation.setInterpolator(pathInterpolator);
        animation.setDuration(300);
        // Cancels any toggle still running, so rapid calls do not stack two height animations.
        clearAnimation();
        startAnimation(animation);
    }

    static GeneratedAdapter getLifecycleOwner(ConstraintLayoutCollapseExpand expand) {
        return null;
    }

    @Override
    protected void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
    }
}
