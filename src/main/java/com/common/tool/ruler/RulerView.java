/*
 * Places the ruler bitmaps in an inflated layout and switches between the centimetre and inch
 * images with a 250 ms cross-fade when the text switcher is tapped. The chosen unit is read from
 * the app's preferences under "prev_dimen_mode" at construction and written back by saveState.
 * updateBitmaps must run before the first switch, because only initImageViews assigns the two
 * image views that showMode changes. setMode stores the tick direction and marks the bitmaps for
 * rebuilding on the next updateBitmaps.
 */
package com.common.tool.ruler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.common.data.app.EasyController;
import com.fenvilin.edgelighting.R;

public final class RulerView extends AbstractRuler {

    /**
     * Values of dimenMode; firstImage shows the centimetre bitmap and secondImage the inch one.
     */
    private static final int CentimeterMode = 0;
    private static final int InchMode = 1;
    private Animation showInAnimation;
    private Animation showOutAnimation;

    /*
     * 以下变量用于绘制界面
     */
    private ViewGroup rootView = null;
    ImageView firstImage = null;
    ImageView secondImage = null;
    private RulerBitmapDrawer scaleDrawer;
    private ValueAnimator fadeAnimator = null;
    private TextSwitcher unitSwitcher = null;
    private ViewSwitcher.ViewFactory viewFactory;

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        Log.d("cj0407", "====Ruler has been recycled!");
    }

    /*
     * 以下变量为内部状态量，用于决定动画显示及保存数据
     */
    private int dimenMode = CentimeterMode;
    /**
     * Tick direction handed to RulerBitmapDrawer; 0 draws ticks on the left edge counting up.
     */
    private int mode = 0;
    /**
     * Set when mode changes or a pending flag is folded in; cleared once updateBitmaps has rebuilt
     * both bitmaps.
     */
    private boolean dirty = false;


    public RulerView(final Context ctx, final Context appCtx, RelativeLayout layout, boolean ver3) {
        super(ctx, appCtx);
        long startTime = System.currentTimeMillis();
        EasyController app = (EasyController) ctx.getApplicationContext();
        // Falls back to centimetres when nothing is saved.
        dimenMode = app.prefs.getInt("prev_dimen_mode", dimenMode);
        showInAnimation = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in);
        showOutAnimation = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_out);
        showInAnimation.setDuration(100);
        showOutAnimation.setDuration(100);
        if (rootView != null) {
            rootView.removeAllViews();
        }
        // The root is attached to the caller's layout; ver3 only chooses which layout resource is
        // inflated.
        rootView = (RelativeLayout) LayoutInflater.from(ctx).inflate(ver3 ? R.layout.hh : R.layout.hg, null, false);
        layout.addView(rootView);
        unitSwitcher = (TextSwitcher) rootView.findViewById(R.id.fl);
        // TextSwitcher.setFactory calls makeView for both of its children, and showMode later
        // replaces the initial text.
        viewFactory = new ViewSwitcher.ViewFactory() {

            @Override
            public final View makeView() {
                TextView v = new TextView(context);
                v.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                v.setLayoutParams(params);
                v.setTextColor(Color.WHITE);
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.js));
                v.setTypeface(Typeface.SANS_SERIF);
                v.setText("hello");
                return v;
            }
        };
        unitSwitcher = (TextSwitcher) rootView.findViewById(R.id.fl);
        // clickListener is a field initializer, which Java runs before this constructor body, so
        // it is already set here even though it is declared below.
        unitSwitcher.setOnClickListener(clickListener);
        unitSwitcher.setFactory(viewFactory);
        unitSwitcher.setInAnimation(showInAnimation);
        unitSwitcher.setOutAnimation(showOutAnimation);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
                // Each tap flips to the other unit; with any other dimenMode value, taps do
                // nothing.
                case R.id.fl:
                    switch (dimenMode) {
                        case CentimeterMode:
                            showMode(InchMode);
                            break;
                        case InchMode:
                            showMode(CentimeterMode);
                            break;
                        default:
                            break;
                    }
                    break;
            }

        }
    };

    /**
     * 初始化界面控件
     */
    private void initImageViews() {
        firstImage = (ImageView) rootView.findViewById(R.id.pj);
        secondImage = (ImageView) rootView.findViewById(R.id.pl);
        // A fresh drawer picks up the current mode and screen values. Because dimenMode already
        // equals the requested mode, showMode takes its non-animated branch.
        scaleDrawer = new RulerBitmapDrawer(context, mode);
        showMode(dimenMode);
    }

    /**
     * 重新生成刻度位图并设置到图片控件上
     */
    public final void updateBitmaps() {
        // initImageViews always runs once. A pending flag is turned into dirty, which triggers a
        // second rebuild before both bitmaps are regenerated.
        initImageViews();
        if (pending) {
            pending = false;
            dirty = true;
        }
        if (dirty) {
            initImageViews();
        }
        if (null != firstImage) {
            firstImage.setImageBitmap(scaleDrawer.createCmBitmap());
        }
        if (null != secondImage) {
            secondImage.setImageBitmap(scaleDrawer.createInchBitmap());
        }
        dirty = false;
    }

    @Override
    public final void recycle() {
        try {
            if (null != firstImage) {
                firstImage.setImageDrawable(null);
                firstImage.destroyDrawingCache();
            }
            if (null != secondImage) {
                secondImage.setImageDrawable(null);
                secondImage.destroyDrawingCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setMode(int mode) {
        // A change only marks the bitmaps dirty; the new direction appears at the next
        // updateBitmaps.
        if (mode != this.mode) {
            this.mode = mode;
            dirty = true;
        }
    }

    /**
     * 根据当前的mode状态来决定显示哪种单位，表现为动画过程
     */
    private void showMode(int mode) {
        // If the requested unit differs from dimenMode, both images become visible and cross-fade;
        // otherwise visibility is set at once. dimenMode is updated only at the end because these
        // comparisons need the old value.
        switch (mode) {
            case CentimeterMode:
                unitSwitcher.setText(context.getString(R.string.oi));
                if (dimenMode != mode) {
                    cancelAnimation();
                    // Going from 1 to 0 fades firstImage in and secondImage out. At the end
                    // secondImage is hidden and its alpha reset to 1, so a later direct show is
                    // not transparent.
                    fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
                    secondImage.setVisibility(View.VISIBLE);
                    firstImage.setVisibility(View.VISIBLE);

                    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            float currentValue = (Float) animation.getAnimatedValue();
                            firstImage.setAlpha(1 - currentValue);
                            secondImage.setAlpha(currentValue);
                        }
                    });
                    fadeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            secondImage.setVisibility(View.INVISIBLE);
                            secondImage.setAlpha(1f);
                            firstImage.setVisibility(View.VISIBLE);
                            super.onAnimationEnd(animation);
                        }
                    });
                    fadeAnimator.setDuration(250);
                    fadeAnimator.start();
                } else {
                    secondImage.setVisibility(View.INVISIBLE);
                    firstImage.setVisibility(View.VISIBLE);
                }
                break;
            case InchMode:
                unitSwitcher.setText(context.getString(R.string.oj));
                if (dimenMode != mode) {
                    cancelAnimation();
                    // Mirror of the centimetre case: firstImage fades out and is then hidden with
                    // its alpha restored.
                    fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
                    secondImage.setVisibility(View.VISIBLE);
                    firstImage.setVisibility(View.VISIBLE);

                    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public final void onAnimationUpdate(ValueAnimator animation) {
                            float currentValue = (Float) animation.getAnimatedValue();
                            firstImage.setAlpha(1 - currentValue);
                            secondImage.setAlpha(currentValue);
                        }
                    });
                    fadeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            firstImage.setVisibility(View.INVISIBLE);
                            firstImage.setAlpha(1f);
                            secondImage.setVisibility(View.VISIBLE);
                            super.onAnimationEnd(animation);
                        }
                    });
                    fadeAnimator.setDuration(250);
                    fadeAnimator.start();
                } else {
                    secondImage.setVisibility(View.VISIBLE);
                    firstImage.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
        // Any value is stored, including values that match neither case.
        dimenMode = mode;
    }

    @Override
    public final void saveState() {
        try {
            EasyController app = (EasyController) context.getApplicationContext();
            SharedPreferences.Editor editor = app.prefs.edit();

            editor.putInt("prev_dimen_mode", dimenMode);
            // commit writes synchronously, under the key the constructor reads.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 若动画还在进行，停止动画
     */
    private void cancelAnimation() {
        // end() jumps a running fade to its final values and fires its end listener before the
        // listeners are removed, so the earlier switch still completes its visibility changes.
        if (null != fadeAnimator) {
            if (fadeAnimator.isStarted()) {
                fadeAnimator.end();
                fadeAnimator.removeAllListeners();
                fadeAnimator = null;
            }
        }
    }
}
