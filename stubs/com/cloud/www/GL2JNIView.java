package com.cloud.www;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the native GL renderer view that shows the panel's blurred wallpaper: a plain
 * view that shows the bitmap it is given, scaled to fill.
 */
public class GL2JNIView extends ImageView {
    public GL2JNIView(Context context) {
        super(context);
    }

    public GL2JNIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap, int width, int height) {
        setScaleType(ScaleType.CENTER_CROP);
        setImageBitmap(bitmap);
    }
}
