/*
 * Shows an image tinted in one of two colour modes and, when glow is enabled, draws a blurred copy
 * of the image's alpha shape just behind it. A mode flag of 16 selects colorOne for the tint and
 * colorTwo for the glow; any other value selects colorTwo and colorThree. The view reads the saved
 * flag from SharedPreferences when attached and follows later changes pushed through the shared
 * observable from ObservableHolder, registering on attach and unregistering on detach.
 */
package com.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvilin.edgelighting.R;

import java.util.Observable;
import java.util.Observer;

public class ChangeColorImageView extends ImageView implements Observer {

    private int colorFlag;
    private int colorOne;
    private int colorTwo;
    private int colorThree;
    private boolean autoColor = true;
    private boolean glowEnabled = true;
    private Paint glowPaint = null;

    public ChangeColorImageView(Context context) {
        super(context);
        initialize();
    }

    public ChangeColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public ChangeColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        glowPaint = new Paint();
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL);
        // The red colour is overwritten in onDraw before any glow is drawn; the blur radius of 2
        // softens the glow's edge.
        glowPaint.setColor(Color.parseColor("#ffff0000"));
        glowPaint.setMaskFilter(blurMaskFilter);
        colorFlag = 17;
        colorOne = getResources().getColor(R.color.d7);
        colorTwo = getResources().getColor(R.color.d8);
        colorThree = getResources().getColor(R.color.d9);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers even when autoColor is false; update checks autoColor itself.
        ObservableHolder.getObservable().addObserver(this);

        if (autoColor) {
            // Only 16 selects the first mode; a missing key or any other value falls back to 17.
            int type = getContext().getSharedPreferences("change.wallpaper.shared.preferences", Context.MODE_PRIVATE).getInt("change.text.flag", 17);
            if (type == 16) {
                setTint(colorOne);
                colorFlag = 16;
            } else {
                setTint(colorTwo);
                colorFlag = 17;
            }
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        ObservableHolder.getObservable().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (glowEnabled) {
            Drawable drawable = this.getDrawable();
            if(drawable instanceof BitmapDrawable)
            {
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                Bitmap alphaBitmap;
                if (colorFlag == 16) {
                    glowPaint.setColor(colorTwo);
                } else {
                    glowPaint.setColor(colorThree);
                }
                int saveCount = canvas.getSaveCount();
                canvas.save();
                // Applies the same padding and image matrix that ImageView uses, so the glow lines
                // up with the drawn image.
                canvas.translate(getPaddingLeft(), getPaddingTop());
                canvas.concat(getImageMatrix());
                try {
                    // extractAlpha returns a new bitmap of the image's alpha channel, and drawing
                    // it 2 px to the left in glowPaint's colour and blur forms the glow. Failures
                    // are printed, and the glow is skipped for that frame.
                    alphaBitmap = bitmap.extractAlpha(glowPaint, null);
                    canvas.drawBitmap(alphaBitmap, -2, 0, glowPaint);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                // Restores the canvas even when the glow failed, before super.onDraw draws the
                // image on top.
                canvas.restoreToCount(saveCount);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Takes effect at the next attach or observable update; the current tint is left as it is.
     */
    public final void setAutoColor(boolean autoColor) {
        this.autoColor = autoColor;
    }

    public final void setTint(int tint) {
        // MULTIPLY multiplies each pixel by tint, so white areas take the tint colour and black
        // stays black.
        this.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.MULTIPLY));
    }

    public final void setGlowEnabled(boolean aGlowEnabled) {
        glowEnabled = aGlowEnabled;
        invalidate();
    }

    @Override
    public void update(Observable o, final Object value) {
        if (autoColor && o instanceof ObservableHolder.AlwaysNotifyObservable) {
            // Null values are ignored; any other value must be an Integer, which the cast below
            // unboxes.
            if (value != null) {
                final ChangeColorImageView view = this;
                // post runs the change on the view's UI thread through its message queue.
                post(new Runnable() {

                    @Override
                    public void run() {
                        if ((int) value == 16) {
                            view.setTint(view.colorOne);
                            view.colorFlag = 16;
                        } else {
                            view.setTint(view.colorTwo);
                            view.colorFlag = 17;
                        }
                    }
                });
            }
        }
    }
}
