/*
 * A FrameLayout that inflates its own image child and shows one notch picture in it, chosen by
 * index. Index 0 passes a local drawable and the current tint colour to a_3.a and shows the
 * returned bitmap; any other index is loaded by GlideUtil from a remote folder as "l_<index>.png".
 * Callers must set the tint before showImage for it to apply, and each failure is printed rather
 * than thrown.
 */
package com.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.tool.glide.GlideUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvilin.edgelighting.R;
import com.fenvilin.encrypt.jnitest.JniUtils;

/**
 * 刘海容器
 */
public final class NotchFrameLayout extends FrameLayout {
    /**
     * Stays null if inflation fails, which reduces showImage to a redraw request.
     */
    private ImageView imageView;
    /**
     * Defaults to 0 until setTintColor runs, and is read only for index 0.
     */
    private int tintColor;
    /**
     * Only entry 0 is read by showImage; every other index is fetched over the network.
     */
    private int[] imageResIds = new int[]{R.drawable.normal_liuhai, R.drawable.normal_liuhai,
            R.drawable.normal_liuhai, R.drawable.normal_liuhai, R.drawable.normal_liuhai,
            R.drawable.normal_liuhai, R.drawable.normal_liuhai, R.drawable.normal_liuhai,
            R.drawable.normal_liuhai, R.drawable.normal_liuhai, R.drawable.normal_liuhai,
            R.drawable.normal_liuhai, R.drawable.normal_liuhai};

    public NotchFrameLayout(Context context) {
        super(context);
        try {
            // Inflates R.layout.dq with this as parent, so its views are attached here before the
            // lookup.
            imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.dq,this).findViewById(R.id.m3);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public final void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public final void showImage(int imageIndx) {
        try {
            if (imageView != null) {
                if (imageIndx == 0) {
                    try {
                        imageView.setImageBitmap(android.arch.lifecycle.a_2.a_3.a(getContext(), imageResIds[imageIndx], this.tintColor));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else {
                    GlideUtil.getInstance();
                    // Example: index 3 loads the JNI folder path followed by "l_3.png".
                    GlideUtil.loadImage(JniUtils.getSERVERIMAGEUPFOLDERCATEGORY() + "l_" + imageIndx + ".png", imageView);
                }
            }
            // A redraw is requested even when imageView is null.
            postInvalidate();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
