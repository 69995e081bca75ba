/*
 * Inflates a panel with a flash button, a toggle button and a vertical seek bar, and turns the
 * flash into a strobe. The panel expands when the user taps the toggle or starts to drag the seek
 * bar. Expanding brightens the controls and starts an endlessly repeating blink animation on the
 * flash button. Its listener drives the torch: on at start, flipped on each repeat, off at the
 * end. The seek bar's progress becomes the animation duration in milliseconds, setting the blink
 * speed. Collapsing, or the view becoming not visible, dims the controls and cancels the blink.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.common.tool.ControlCode.control.CameraFlashController;
import com.common.tool.ControlCode.control.LegacyFlashController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.common.tool.ControlCode.customui.VerticalSeekBar;
import com.common.tool.ControlCode.customui.VibratingFadeLayout;
import com.fenvilin.edgelighting.R;

public class FlashLayoutExpanded extends VibratingFadeLayout implements View.OnClickListener, VerticalSeekBar.SeekBarListener {

    private String TAG = FlashLayoutExpanded.class.getSimpleName();
    private CameraFlashController cameraFlash;
    private LegacyFlashController legacyFlash;
    /**
     * Shared by the toggle click, the seek bar touch and the visibility handler.
     */
    private boolean expanded = false;
    private boolean flashOn = false;
    /**
     * True while the blink runs after a user expand; on API 23 and up, the visibility handler
     * switches the torch off only when this is set.
     */
    private boolean blinking = false;
    private ImageViewClickAnimation flashButton;
    private ImageViewClickAnimation toggleButton;
    private VerticalSeekBar brightnessSeekBar;
    /**
     * Passed to the legacy controller's setTorch; true while the view is not visible.
     */
    private boolean hidden = false;
    private Animation blinkAnimation;

    public FlashLayoutExpanded(Context context) {
        super(context);
        init(context);
    }

    public FlashLayoutExpanded(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlashLayoutExpanded(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.dn, this);

        if (Build.VERSION.SDK_INT >= 23) {
            cameraFlash = new CameraFlashController(context);
            flashOn = cameraFlash.isSwitchEnabled;
        } else {
            legacyFlash = new LegacyFlashController();
            flashOn = legacyFlash.isSwitchEnabled;
        }
        flashButton = (ImageViewClickAnimation) findViewById(R.id.o6);
        toggleButton = (ImageViewClickAnimation) findViewById(R.id.lq);
        brightnessSeekBar = (VerticalSeekBar) findViewById(R.id.a54);

        // Called with fromUserAction false because blinkAnimation is not created yet; only the
        // alpha animations run here, giving the controls the collapsed, dimmed look.
        updateState(expanded, false);

        toggleButton.setOnClickListener(this);
        brightnessSeekBar.setListener(this);

        // Fades from transparent to opaque, then reverses, without end, so each on or off phase of
        // the flash lasts one duration.
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(200);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (Build.VERSION.SDK_INT < 23) {
                    if (legacyFlash != null) {
                        legacyFlash.setTorch(true, hidden);
                    }
                } else {
                    if (cameraFlash != null) {
                        cameraFlash.setTorch(true);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (Build.VERSION.SDK_INT < 23) {
                    if (legacyFlash != null) {
                        legacyFlash.stop();
                    }
                } else {
                    if (cameraFlash != null) {
                        cameraFlash.setTorch(false);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Each repeat flips the stored state and sends it to the torch, so with the 200 ms
                // default the torch changes about five times a second.
                flashOn = !flashOn;
                if (Build.VERSION.SDK_INT < 23) {
                    if (legacyFlash != null) {
                        legacyFlash.setTorch(flashOn, hidden);
                    }
                } else {
                    if (cameraFlash != null) {
                        cameraFlash.setTorch(flashOn);
                    }
                }
            }
        });
    }

    /**
     * Returns early while any child view is missing. The alpha animations run over 300 ms, to 0.3
     * when collapsed or 1.0 when expanded; only user-driven calls start or cancel the blink.
     */
    private void updateState(boolean expanded, boolean fromUserAction) {
        if (flashButton == null || brightnessSeekBar == null
                || toggleButton == null) {
            return;
        }

        if (!expanded) {
            flashButton.animate().setDuration(300).alpha(0.3f).start();
            brightnessSeekBar.animate().setDuration(300).alpha(0.3f).start();
            toggleButton.animate().setDuration(300).alpha(0.3f).start();
            if (fromUserAction) {
                blinking = false;
                blinkAnimation.cancel();
            }
        } else {
            flashButton.animate().setDuration(300).alpha(1.0f).start();
            brightnessSeekBar.animate().setDuration(300).alpha(1.0f).start();
            toggleButton.animate().setDuration(300).alpha(1.0f).start();
            if (fromUserAction) {
                blinking = true;
                flashButton.startAnimation(blinkAnimation);
            }
        }
    }
    @Override
    public void onStartTrackingTouch(VerticalSeekBar seekBar) {
        // Touching the seek bar while collapsed expands the panel and starts the blink; touches
        // while it is already expanded change nothing here.
        if (!expanded) {
            expanded = true;
            updateState(expanded, true);
        }
    }

    @Override
    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == null) {
            return;
        }

        switch (seekBar.getId()) {
            case R.id.a54:
                if (blinkAnimation != null) {
                    // Progress is used directly as milliseconds; for example, progress 500 makes
                    // each on or off phase last about half a second.
                    blinkAnimation.setDuration(progress);
                }
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar seekBar) {}

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            // Only the toggle button is registered with this listener, so any other id falls
            // through.
            case R.id.lq:
                expanded = !expanded;
                updateState(expanded, true);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE collapses the panel as a user action, which cancels the
        // blink; on API 23 and up the torch is also switched off directly if it was blinking.
        if (visibility != View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (cameraFlash != null && blinking) {
                    cameraFlash.setTorch(false);
                }
            } else {
                hidden = true;
            }
            expanded = false;
            updateState(expanded, true);
        } else {
            hidden = false;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
