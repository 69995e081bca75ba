/*
 * Adds a switch to the preference row and keeps it in step with a boolean stored under the row's
 * key. The starting state comes from preferences, or from a default attribute when the key was
 * never saved. The summary shows one of two strings, chosen by the on or off state. A toggle or
 * row click proposes the new state to the change interceptor; if it is accepted it is saved and
 * shown, otherwise the switch is set back.
 */
package com.garraren.edgelighting.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.fenvilin.edgelighting.R;

/**
 * 开关类型
 */
public class SwitchPreferenceView extends PreferenceItemView implements CompoundButton.OnCheckedChangeListener {

    private final static String TAG = PreferenceItemView.class.getSimpleName();

    private SwitchCompat switchView;

    private boolean defaultChecked;

    public SwitchPreferenceView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public SwitchPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public SwitchPreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwitchPreferenceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs);
    }

    private void loadAttributes(final AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.g);
        // Index 0 holds the default state, false when absent.
        this.defaultChecked = attributes.getBoolean(0, false);
        attributes.recycle();

        final boolean defaultChecked = this.defaultChecked;
        switchView = (SwitchCompat) findViewById(R.id.ow);
        switchView.setVisibility(VISIBLE);
        // The listener is attached before setChecked below, but that call is not a press, so
        // onCheckedChanged returns early and nothing is saved at startup.
        switchView.setOnCheckedChangeListener(this);

        if (!preferences.contains(getKey())) {
            switchView.setChecked(defaultChecked);
        } else {
            switchView.setChecked(preferences.getBoolean(getKey(), false));
        }

        setSummary(switchView.isChecked() ? context.getString(R.string.lt) : context.getString(R.string.ls));
        setOnClickListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // Ignores changes made from code, such as setChecked during setup; onClick passes null
            // to get past this check.
            if (buttonView != null && !buttonView.isPressed()) {
                return;
            }
            // The new value is saved only after the interceptor accepts it.
            if (switchView != null) {
                // Example: the switch is off and the row is clicked, so isChecked is true; if
                // allowed, true is saved and the switch turns on; if refused, it is set to false
                // and stays off.
                if (shouldChange(SwitchPreferenceView.this, isChecked)) {
                    editor.putBoolean(getKey(), isChecked);
                    applyChanges(editor);
                    switchView.setChecked(isChecked);
                } else {
                    switchView.setChecked(!isChecked);
                }
                setSummary(switchView.isChecked() ? context.getString(R.string.lt) : context.getString(R.string.ls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isChecked() {
        return this.switchView.isChecked();
    }

    /**
     * Sets state and summary from code; the press check in onCheckedChanged keeps this from being
     * saved to preferences.
     */
    public final void setChecked(boolean checked) {
        switchView.setChecked(checked);
        setSummary(checked ? context.getString(R.string.lt) : context.getString(R.string.ls));
    }

    @Override
    public void onClick(View v) {
        // Proposes the opposite of the current state, before the switch itself has moved.
        onCheckedChanged(null, !switchView.isChecked());
    }
}
