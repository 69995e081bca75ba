/*
 * Keeps one colour per preference key and shows it. setPreviewEnabled adds a circular swatch once
 * and paints it from the stored value. A tap on the row opens a picker dialog seeded with the same
 * stored value. A chosen colour is written through the shared editor, applied, painted into the
 * swatch and only then passed to shouldChange, so a listener already finds it saved. Wherever the
 * stored value is read it defaults to opaque white, 0xffffffff.
 */
package com.garraren.edgelighting.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvilin.edgelighting.R;
import com.flask.colorpicker.c_2;
import com.flask.colorpicker.d;

/**
 * A row that holds a colour under its key: a tap opens the colour picker, a pick is saved as
 * putInt(key, colour) and handed to the change interceptor. With the preview on, a swatch at the
 * row's end shows the saved colour.
 */
public class ColorPickerPreferenceView extends PreferenceItemView {

    private View preview;

    public ColorPickerPreferenceView(Context context) {
        super(context);
    }

    public ColorPickerPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerPreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The swatch view is created only on the first call with true; later calls just toggle its
     * visibility. A call with false before any enable leaves preview null and does nothing.
     */
    public final void setPreviewEnabled(boolean enabled) {
        if (enabled && preview == null) {
            // 24 dp in pixels: at a density of 2.0 that is 48 px, and the right margin is half of
            // it, 24 px.
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            preview = new View(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = size / 2;
            addView(preview, params);
        }
        if (preview != null) {
            preview.setVisibility(enabled ? View.VISIBLE : View.GONE);
            // The swatch is repainted from the stored value on every call, so it catches up with a
            // colour saved elsewhere.
            showColor(preferences.getInt(getKey(), 0xffffffff));
        }
    }

    private void showColor(int color) {
        if (preview != null) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(color);
            swatch.setStroke(2, 0xff808080);
            preview.setBackground(swatch);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a click on the row itself opens the picker; clicks forwarded from other views are
        // ignored.
        if (this != v) {
            return;
        }
        com.flask.colorpicker.a.b_2.a(getContext())
                .a(R.string.dc)
                .b(preferences.getInt(getKey(), 0xffffffff))
                .c(c_2.a_2.a)
                .d(10)
                .a(new d() {
                    @Override
                    public void a(int selectedColor) {
                        editor.putInt(getKey(), selectedColor);
                        applyChanges(editor);
                        showColor(selectedColor);
                        shouldChange(ColorPickerPreferenceView.this, selectedColor);
                    }
                })
                .a(R.string.e_, new com.flask.colorpicker.a.a_2() {
                    @Override
                    public void a(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .a()
                .show();
    }
}
