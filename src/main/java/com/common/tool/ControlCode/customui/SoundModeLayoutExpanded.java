/*
 * A panel of three vertical sliders, each with an icon, driving the system, ring and music audio
 * streams (AudioManager stream numbers 1, 2 and 3). Sliders run from 0 to maxProgress. A user move
 * is scaled to a stream index as progress * level / maxProgress and written to the stream. When
 * the panel becomes visible, the current stream volumes are scaled back into slider positions. The
 * icons step through volume images by progress thresholds, and the ring and system icons show a
 * vibrate image in vibrate mode.
 */
package com.common.tool.ControlCode.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.common.tool.ControlCode.control.VolumeController;
import com.fenvilin.edgelighting.R;

public class SoundModeLayoutExpanded extends VibratingFadeLayout implements VerticalSeekBar.SeekBarListener {
    /**
     * Starts at 10 but init replaces it with the stream's maximum from the volume controller, like
     * ringLevel and systemLevel.
     */
    private int musicLevel = 10;
    private VerticalSeekBar musicSeekBar;
    private ImageViewClickAnimation musicIcon;
    private int ringLevel = 10;
    private VerticalSeekBar ringSeekBar;
    private ImageViewClickAnimation ringIcon;
    private VerticalSeekBar systemSeekBar;
    private ImageViewClickAnimation systemIcon;
    private int systemLevel = 10;

    private VolumeController volumeController;

    /**
     * The slider scale that every conversion divides or multiplies by.
     */
    private int maxProgress = 255;

    public SoundModeLayoutExpanded(Context context) {
        super(context);
        init(context);
    }

    public SoundModeLayoutExpanded(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public SoundModeLayoutExpanded(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hv, this);
        this.volumeController = new VolumeController(context);
        // The numbers are AudioManager stream types: 3 is music, 1 is system and 2 is ring.
        this.musicLevel = this.volumeController.getMaxVolume(3);
        this.systemLevel = this.volumeController.getMaxVolume(1);
        this.ringLevel = this.volumeController.getMaxVolume(2);
        this.systemIcon = (ImageViewClickAnimation) findViewById(R.id.o2);
        this.musicIcon = (ImageViewClickAnimation) findViewById(R.id.o0);
        this.ringIcon = (ImageViewClickAnimation) findViewById(R.id.o1);
        this.systemSeekBar = (VerticalSeekBar) findViewById(R.id.a51);
        this.musicSeekBar = (VerticalSeekBar) findViewById(R.id.a4z);
        this.ringSeekBar = (VerticalSeekBar) findViewById(R.id.a50);
        // All three sliders report to this panel, so onProgressChanged must tell them apart by
        // view id.
        this.systemSeekBar.setListener(this);
        this.musicSeekBar.setListener(this);
        this.ringSeekBar.setListener(this);
    }

    /**
     * Thresholds on the 0 to 255 progress: below 20 shows mute, below 60 level 0, below 130 level
     * 1, below 180 level 2, and above that full. For example, 100 shows ic_volume_1.
     */
    private void updateIcon(ImageViewClickAnimation imageViewClickAnimation, int i) {
        if (this.volumeController != null) {
            if (i < 20) {
                imageViewClickAnimation.setImageResource(R.drawable.ic_volume_mute);
            } else if (i < 60) {
                imageViewClickAnimation.setImageResource(R.drawable.ic_volume_0);
            } else if (i < 130) {
                imageViewClickAnimation.setImageResource(R.drawable.ic_volume_1);
            } else if (i < 180) {
                imageViewClickAnimation.setImageResource(R.drawable.ic_volume_2);
            } else {
                imageViewClickAnimation.setImageResource(R.drawable.ic_volume);
            }
        }
    }

    private void updateIconForStream(ImageViewClickAnimation imageViewClickAnimation, VerticalSeekBar verticalSeekBar, int i) {
        if (this.volumeController != null) {
            // Ringer mode 1 is AudioManager.RINGER_MODE_VIBRATE. It overrides the progress, shows
            // the vibrate icon and moves the slider to 0. This method has no mute image, so
            // anything below 60 shows level 0.
            if (this.volumeController.audioManager.getRingerMode() == 1) {
                imageViewClickAnimation.setImageResource(R.drawable.ic_vibrate);
                verticalSeekBar.updateProgress(0);
            } else if (i < 60) {
                imageViewClickAnimation.setImageResource(R.drawable.ic_volume_0);
            } else if (i < 130) {
                imageViewClickAnimation.setImageResource(R.drawable.ic_volume_1);
            } else if (i < 180) {
                imageViewClickAnimation.setImageResource(R.drawable.ic_volume_2);
            } else {
                imageViewClickAnimation.setImageResource(R.drawable.ic_volume);
            }
        }
    }

    @Override
    public final void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
        if (verticalSeekBar != null) {
            // Only changes with fromUser true write volumes, so changes reported with fromUser
            // false leave the streams alone.
            switch (verticalSeekBar.getId()) {
                case R.id.a4z:
                    if (this.volumeController != null && fromUser) {
                        updateIcon(this.musicIcon, progress);
                        // Integer division truncates. With progress 128 and musicLevel 15, 1920 /
                        // 255 gives 7.
                        this.volumeController.setMusicVolume(((progress * this.musicLevel) / maxProgress));
                    }
                    break;
                case R.id.a50:
                    if (this.volumeController != null && fromUser) {
                        updateIconForStream(this.ringIcon, this.ringSeekBar, progress);
                        int ringVolume = (progress * this.ringLevel) / maxProgress;
                        try {
                            // Flag 2 is AudioManager.FLAG_ALLOW_RINGER_MODES. A failure is only
                            // logged, and the slider and icon keep their new state.
                            this.volumeController.audioManager.setStreamVolume(2, ringVolume, 2);
                        } catch (Throwable e) {
                            Object[] logArgs = {e.getMessage()};
                            Log.w("SoundModeLayoutExpanded", "setStreamVolume ring failed: " + logArgs[0], e);
                        }
                    }
                    break;
                case R.id.a51:
                    if (this.volumeController != null && fromUser) {
                        updateIconForStream(this.systemIcon, this.systemSeekBar, progress);
                        int systemVolume = (progress * this.systemLevel) / maxProgress;
                        try {
                            this.volumeController.audioManager.setStreamVolume(1, systemVolume, 2);
                        } catch (Throwable e) {
                            Log.w("SoundModeLayoutExpanded", "setStreamVolume system failed: " + e.getMessage(), e);
                            // Returning here ends the method, just as the break below would.
                            return;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
    }

    @Override
    public final void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
    }

    @Override
    public void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        if (i == View.VISIBLE) {
            try {
                // Multiplies before dividing, so full volume always maps to maxProgress. A zero
                // level throws, and the catch skips the remaining sliders.
                int progress = (this.volumeController.getVolume(1) * this.maxProgress) / this.systemLevel;
                // The next line sets the slider to progress, overriding any reset to 0 made here
                // in vibrate mode. For example, a system volume of 5 out of 7 gives 1275 / 7 =
                // 182, which shows the full icon.
                updateIconForStream(this.systemIcon, this.systemSeekBar, progress);
                this.systemSeekBar.updateProgress(progress);
                progress = (this.volumeController.getVolume(3) * this.maxProgress) / this.musicLevel;
                updateIcon(this.musicIcon, progress);
                this.musicSeekBar.updateProgress(progress);
                progress = (this.volumeController.getVolume(2) * this.maxProgress) / this.ringLevel;
                updateIconForStream(this.ringIcon, this.ringSeekBar, progress);
                this.ringSeekBar.updateProgress(progress);
            } catch (Throwable e) {
            }
        }
    }
}
