/*
 * Wraps one bitmap in a clamped BitmapShader and draws it through a matrix that updateMatrix
 * rebuilds whenever the bounds, scale type or border inset change. That matrix maps bitmap pixels
 * into the inset bounds. draw then fills drawRect with the shader and, when borderWidth is
 * positive, strokes the same rectangle or oval in the colour for the current state. fromDrawable
 * converts plain bitmap drawables and each layer of a layer list, and returns every other drawable
 * unchanged.
 */
package com.common.tool.wallpaper;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * A bitmap drawn through a shader into its bounds, placed by the image view's scale type, as an
 * oval or a rectangle, with an optional border of a given width, inset and colour.
 */
public class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;
    /**
     * Both paints are anti-aliased so oval edges stay smooth; setAlpha and setColorFilter change
     * only bitmapPaint, so the border ignores them.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * The area actually painted, in bounds coordinates; for the fit scale types it shrinks to the
     * mapped bitmap, so the oval follows the image rather than the whole bounds.
     */
    private final RectF drawRect = new RectF();
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private float borderWidth;
    /**
     * Pixels cut from every side of the bounds before the image is placed, e.g. bounds 0..100 with
     * inset 5 leave an area of 5..95.
     */
    private int borderInset;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private boolean oval;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP repeats edge pixels outside the bitmap, which shows only where drawRect reaches
        // past the mapped image, as under CENTER with a bitmap smaller than the area.
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        // Null in, null out, so callers can pass a possibly missing bitmap without checking it
        // first.
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /** Bitmaps become rounded drawables, each layer of a layer list too; others stay as they are. */
    public static Drawable fromDrawable(Drawable drawable) {
        // Already rounded drawables are returned as they are, so converting twice does not wrap
        // twice.
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                // Recursion handles nested layer lists; the list itself is changed in place and
                // returned.
                Drawable rounded = fromDrawable(layers.getDrawable(i));
                // setDrawable(int, Drawable) exists from API 23; before that layers are replaced by id.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    layers.setDrawable(i, rounded);
                } else {
                    layers.setDrawableByLayerId(layers.getId(i), rounded);
                }
            }
            return layers;
        }
        // A bitmap drawable without a bitmap falls through and is returned as given.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
        }
        return drawable;
    }

    public RoundedDrawable setScaleType(ScaleType scaleType) {
        // Null resets to FIT_CENTER, the field's initial value, and the matrix is rebuilt at once
        // so the next draw uses the new placement.
        this.scaleType = scaleType == null ? ScaleType.FIT_CENTER : scaleType;
        updateMatrix(getBounds());
        return this;
    }

    public RoundedDrawable setBorderWidth(float width) {
        // Only the stroke width changes here; placement does not depend on it, so the matrix is
        // not rebuilt.
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        return this;
    }

    public RoundedDrawable setBorderInset(int inset) {
        borderInset = inset;
        updateMatrix(getBounds());
        return this;
    }

    public RoundedDrawable setBorderColor(ColorStateList colors) {
        // Null falls back to opaque black, the initial colour.
        borderColor = colors == null ? ColorStateList.valueOf(Color.BLACK) : colors;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Placement depends on the bounds, so every bounds change recomputes the matrix before the
        // next draw.
        updateMatrix(bounds);
    }

    private void updateMatrix(Rect bounds) {
        RectF area = new RectF(bounds);
        area.inset(borderInset, borderInset);
        RectF source = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.reset();
        switch (scaleType) {
            case CENTER_CROP: {
                // The larger ratio makes the image cover the area, and drawRect crops the
                // overflow, e.g. a 200x100 bitmap in a 100x100 area gives max(0.5, 1) = 1 and is
                // shifted left by 50 so 50 px are cut from each side.
                float scale = Math.max(area.width() / source.width(), area.height() / source.height());
                matrix.setScale(scale, scale);
                matrix.postTranslate(area.centerX() - source.width() * scale / 2, area.centerY() - source.height() * scale / 2);
                drawRect.set(area);
                break;
            }
            case FIT_XY:
                matrix.setRectToRect(source, area, Matrix.ScaleToFit.FILL);
                drawRect.set(area);
                break;
            case CENTER:
                // No scaling: the bitmap keeps its pixel size and is only centred, so a bitmap
                // larger than the area is cropped.
                matrix.setTranslate(area.centerX() - source.width() / 2, area.centerY() - source.height() / 2);
                drawRect.set(area);
                break;
            default:
                // FIT_START and FIT_END pick their alignment; FIT_CENTER and any type not listed
                // above, such as MATRIX or CENTER_INSIDE, get a centred fit that keeps the aspect
                // ratio.
                matrix.setRectToRect(source, area, scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER);
                // drawRect becomes the mapped image rectangle, e.g. a 200x100 bitmap fitted
                // centred into 100x100 lands at 0,25 to 100,75.
                matrix.mapRect(drawRect, source);
                break;
        }
        // The shader reads the bitmap through this local matrix, so the drawn shape only selects
        // which part of the placed image shows.
        bitmapPaint.getShader().setLocalMatrix(matrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            canvas.drawOval(drawRect, bitmapPaint);
        } else {
            canvas.drawRect(drawRect, bitmapPaint);
        }
        if (borderWidth > 0) {
            // The colour is resolved at draw time from the current state, with the list's default
            // colour when no state matches.
            borderPaint.setColor(borderColor.getColorForState(getState(), borderColor.getDefaultColor()));
            if (oval) {
                canvas.drawOval(drawRect, borderPaint);
            } else {
                canvas.drawRect(drawRect, borderPaint);
            }
        }
    }

    @Override
    public boolean isStateful() {
        // Only the border colour reacts to state, so state changes are requested only when that
        // list has stateful colours.
        return borderColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        invalidateSelf();
        // A stateless colour list never changes the drawing, so false is returned for it.
        return borderColor.isStateful();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because pixels around an oval or a fitted image stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
