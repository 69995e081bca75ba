/*
 * An expandable brightness panel built on VibratingFadeLayout. It inflates its own layout, wires a
 * VerticalSeekBar to push values into a BrightnessController, and wires a toggle button to flip
 * automatic brightness. Each time the panel becomes visible it loads the current brightness into
 * the icon and the slider. On attach it matches the toggle's opacity and the slider's enabled
 * state to the auto setting. On Android M and later, writing brightness needs the write-settings
 * permission; without it the hosting activity is asked to request it.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.common.tool.ControlCode.control.BrightnessController;
import com.common.tool.ControlCode.customui.VerticalSeekBar;
import com.common.tool.ControlCode.customui.VibratingFadeLayout;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edgelighting.R;

public class BrightnessLayoutExpanded extends VibratingFadeLayout implements View.OnClickListener, VerticalSeekBar.SeekBarListener {
    public boolean active = false;
    private Context context;
    private BrightnessListener listener;
    private AppCompatImageView toggleButton;
    private VerticalSeekBar seekBar;
    private AppCompatImageView iconView;
    private BrightnessController controller;

    public BrightnessLayoutExpanded(Context context) {

        super(context);
        init(context);
    }

    public BrightnessLayoutExpanded(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the root adds the layout's children under it, which the
        // findViewById calls below rely on.
        inflater.inflate(R.layout.bv, this);

        seekBar = (VerticalSeekBar) findViewById(R.id.a53);
        iconView = (AppCompatImageView) findViewById(R.id.o5);
        toggleButton = (AppCompatImageView) findViewById(R.id.bx);

        seekBar.setListener(this);
        toggleButton.setOnClickListener(this);

        // The controller is created after the listeners are wired. The null checks in the
        // callbacks guard any call made before that.
        controller = new BrightnessController(context);
    }

    /**
     * Maps the raw brightness value onto four icons: below 60, 60 to 129, 130 to 179, and 180 or
     * more. Example: 150 is not below 130 but is below 180, so it gets ic_brightness_2.
     */
    private void updateIcon(int val) {
        if (val < 60) {
            iconView.setImageResource(R.drawable.ic_brightness_0);
        } else if (val < 130) {
            iconView.setImageResource(R.drawable.ic_brightness_1);
        } else if (val < 180) {
            iconView.setImageResource(R.drawable.ic_brightness_2);
        } else {
            iconView.setImageResource(R.drawable.ic_brightness);
        }
    }

    public final void setListener(BrightnessListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onStartTrackingTouch(VerticalSeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        // Ignores callbacks from any seek bar other than the one found by R.id.a53.
        if (seekBar == null || seekBar.getId() != R.id.a53) return;

        // canBright is false only on M or later when the app cannot write system settings; below M
        // it is always true.
        boolean canBright = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context));

        if(canBright){
             if (controller != null) {
                 // The icon and the controller receive the same progress value.
                 updateIcon(progress);
                 controller.setBrightness(progress);
             }
        }else{
            // ask for the write-settings permission on M and above
            final Context context = getContext();
            // Only an EdgeActivity context can make the request. With any other context the change
            // is dropped. The local context shadows the field and comes from getContext().
            if(context!=null && context instanceof EdgeActivity){
                ((EdgeActivity) context).requestSettingPermission(new Runnable(){
                    @Override
                    public void run () {
                    }
                }, false, true);
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(VerticalSeekBar seekBar) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With auto brightness on, the toggle is fully opaque and the slider disabled. With it off
        // or no controller, the toggle is dimmed and the slider enabled.
        if (controller == null || !controller.isAutoBrightness()) {
            toggleButton.animate().setDuration(300).alpha(0.3f).start();
            seekBar.setEnabled(true);
        } else {
            toggleButton.animate().setDuration(300).alpha(1.0f).start();
            seekBar.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        switch (view.getId()) {
            case R.id.bx: {
                if (controller == null) return;
                // canBeActive holds the old auto state, so the slider is enabled exactly when auto
                // is being switched off. Example: auto on gives slider enabled and
                // setAutoBrightness(false), and the toggle fades to 0.3.
                boolean canBeActive = controller.isAutoBrightness();
                this.seekBar.setEnabled(canBeActive);
                this.controller.setAutoBrightness(!canBeActive);

                if (!canBeActive) {
                    toggleButton.animate().setDuration(300).alpha(1.0f).start();
                } else {
                    toggleButton.animate().setDuration(300).alpha(0.3f).start();
                }
            }
            break;
            case R.id.o5:
                break;
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes. Each reveal
        // rereads the brightness, so changes made elsewhere show up in the icon and slider.
        if (visibility == VISIBLE) {
            int val = this.controller.getBrightness();
            updateIcon(val);
            this.seekBar.setProgressValue(val);
        }
    }

    public interface BrightnessListener {
    }
}
