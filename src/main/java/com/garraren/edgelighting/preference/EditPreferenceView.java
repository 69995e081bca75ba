/*
 * Shows a numeric preference as a seek bar next to a text label, built on the row that
 * PreferenceItemView inflates. At construction it reads a default from the styled attributes. It
 * then shows the string stored under the row's key, or the default if the key was never saved, and
 * parses either one with Integer.decode. Each progress change writes the progress as a string
 * through the shared editor and updates the label. Releasing the thumb passes the stored value to
 * the row's change interceptor.
 */
package com.garraren.edgelighting.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvilin.edgelighting.R;

/**
 * 滑块
 */
public class EditPreferenceView extends PreferenceItemView implements SeekBar.OnSeekBarChangeListener {
    private final static String TAG = EditPreferenceView.class.getSimpleName();
    private TextView valueView;
    private AppCompatSeekBar seekBar;

    private String defaultValue;
    private String value;

    public EditPreferenceView(@NonNull Context context) {
        super(context);
        loadAttributes(null);
    }

    public EditPreferenceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public EditPreferenceView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EditPreferenceView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs);
    }

    /**
     * Runs after the base constructor, which has already inflated the row layout and set up
     * preferences and editor, so the lookups below can find their views. A missing attribute, a
     * missing key view or a non-numeric value throws into the catch; the seek bar, once found,
     * still gets its listener.
     */
    private void loadAttributes(final AttributeSet attrs) {
        try {
            // Index 0 of this styleable holds the default value; getString returns null when it is
            // absent, and Integer.decode below then throws into the catch.
            final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.g);
            this.defaultValue = attributes.getString(0);
            attributes.recycle();

            final String defaultValue = this.defaultValue;
            valueView = (TextView) findViewById(R.id.ot);
            seekBar = (AppCompatSeekBar) findViewById(R.id.a4y);


            // The fallback "15" matters only when the key is absent, and in that case the default
            // branch is taken instead, so value holds the stored string whenever it is shown.
            value = preferences.getString(getKey(), "15");
            if (!preferences.contains(getKey())) {
                valueView.setText(defaultValue);
                // Progress is set before the listener is attached, so this starting position is
                // not written back to preferences.
                seekBar.setProgress(Integer.decode(defaultValue));
            } else {
                valueView.setText(value);
                seekBar.setProgress(Integer.decode(value));
            }

            valueView.setVisibility(VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setOnSeekBarChangeListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (seekBar != null) {
                // Attaches the listener even when parsing failed, so later moves are still saved;
                // when the try succeeded this repeats the assignment above.
                seekBar.setOnSeekBarChangeListener(this);
            }
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        try {
            // Stored as a decimal string: progress 20 becomes "20", which Integer.decode reads
            // back as 20 on the next construction. Every change is saved, whether it comes from a
            // drag or from code.
            final String progressString = progress + "";
            editor.putString(getKey(), progressString);
            applyChanges(editor);
            valueView.setText(progressString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        try {
            // By this point onProgressChanged has already saved the final position, so the
            // interceptor sees the value that is now stored.
            shouldChange(EditPreferenceView.this, preferences.getString(getKey(), "15"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
