/*
 * ImageView subclass that wraps each image and background it receives in a RoundedDrawable and
 * pushes its scale type, border width, inset, colour and oval flag onto those drawables. The
 * constructor reads these settings from the styleable. Each later change of image, background or
 * scale type runs applyAttrs again, and applyAttrs also descends into the layers of a
 * LayerDrawable. The base ImageView uses FIT_XY for every non-matrix scale type, while the
 * requested type is kept here and passed to the drawables.
 */
package com.common.tool.wallpaper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.smart.edge_screen_song.R;

public class RoundedImageView extends ImageView {
    /**
     * The order matters because the integer at styleable index 0 indexes this array; for example,
     * 6 selects CENTER_CROP.
     */
    private static final ScaleType[] scaleTypes = {
        ScaleType.MATRIX,
        ScaleType.FIT_XY,
        ScaleType.FIT_START,
        ScaleType.FIT_CENTER,
        ScaleType.FIT_END,
        ScaleType.CENTER,
        ScaleType.CENTER_CROP,
        ScaleType.CENTER_INSIDE
    };
    private int resourceId;
    private Drawable drawable;
    private Drawable backgroundDrawable;

    private ScaleType scaleType;

    private int borderWidth = 0;
    private int borderInset = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private boolean oval = false;
    private boolean mutateBackground = false;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.i,
                defStyle, 0);

        // A missing attribute yields -1, which falls back to FIT_CENTER.
        int index = attributes.getInt(0, -1);
        if (index >= 0) {
            setScaleType(scaleTypes[index]);
        } else {
            // default scaletype to FIT_CENTER
            setScaleType(ScaleType.FIT_CENTER);
        }

        mutateBackground = attributes.getBoolean(17, false);
        // Missing dimensions default to -1 and are clamped to 0 below, so an absent width or inset
        // means no border.
        borderWidth = attributes.getDimensionPixelSize(3, -1);
        borderInset = attributes.getDimensionPixelSize(2, -1);

        if (borderWidth < 0) {
            borderWidth = 0;
        }

        if (borderInset < 0) {
            borderInset = 0;
        }

        // getColorStateList returns null when the attribute is missing, and black is then used.
        borderColor = attributes.getColorStateList(1);
        if (borderColor == null) {
            borderColor = ColorStateList.valueOf(Color.BLACK);
        }

        oval = attributes.getBoolean(4, false);

        applyImageAttrs();
        applyBackgroundAttrs();

        attributes.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        // Returns the requested type, not the FIT_XY that may have been handed to the base class.
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }

        // Setting the same type again does nothing: no reapply and no redraw.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    // The base view stretches the drawable to its bounds, and the RoundedDrawable
                    // receives the requested type through applyAttrs.
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }

            applyImageAttrs();
            applyBackgroundAttrs();

            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clearing resourceId means a later setImageResource with the previously used id reloads
        // instead of being skipped.
        resourceId = 0;
        this.drawable = RoundedDrawable.fromDrawable(drawable);
        applyImageAttrs();
        super.setImageDrawable(this.drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        resourceId = 0;
        this.drawable = RoundedDrawable.fromBitmap(bm);
        applyImageAttrs();
        super.setImageDrawable(this.drawable);
    }

    @Override
    public void setImageResource(int resourceId) {
        // Passing the current id again does nothing, so the drawable is not reloaded.
        if (this.resourceId != resourceId) {
            this.resourceId = resourceId;
            drawable = loadResourceDrawable();
            applyImageAttrs();
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // The base class loads the URI first; its drawable is then sent through setImageDrawable
        // so it is wrapped and styled like any other image.
        setImageDrawable(getDrawable());
    }

    private Drawable loadResourceDrawable() {
        Resources resources = getResources();
        if (resources == null) {
            return null;
        }

        Drawable d = null;

        if (resourceId != 0) {
            try {
                d = resources.getDrawable(resourceId);
            } catch (Exception e) {
                // A failed lookup resets resourceId to 0, so d stays null and the same id can be
                // requested again.
                resourceId = 0;
            }
        }

        return RoundedDrawable.fromDrawable(d);
    }

    private void applyImageAttrs() {
        applyAttrs(drawable, false);
    }

    private void applyBackgroundAttrs() {
        applyAttrs(backgroundDrawable, true);
    }

    private void applyAttrs(Drawable drawable, boolean withBackground) {
        if (drawable == null) {
            return;
        }

        // A background gets no border or inset unless mutateBackground is set, while an image
        // always gets the full border settings. Other drawable types are left unchanged.
        if (drawable instanceof RoundedDrawable) {
            ((RoundedDrawable) drawable)
                .setScaleType(scaleType)
                .setBorderWidth((withBackground && !mutateBackground) ? 0.0f : borderWidth)
                .setBorderInset((withBackground && !mutateBackground) ? 0 : borderInset)
                .setBorderColor(borderColor)
                .setOval(oval);
        } else if (drawable instanceof LayerDrawable) {
            // loop through layers and set drawable attrs
            LayerDrawable ld = ((LayerDrawable) drawable);
            // Each layer keeps the same background flag, so RoundedDrawables nested in a layer
            // list are styled as well.
            for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
                applyAttrs(ld.getDrawable(i), withBackground);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // The wrapped background is kept so that a later scale type change can restyle it.
        backgroundDrawable = RoundedDrawable.fromDrawable(background);
        applyBackgroundAttrs();
        super.setBackgroundDrawable(backgroundDrawable);
    }

}
