/*
 * Shows a tap-to-toggle camera flash icon. At construction it picks one flash controller by API
 * level (CameraFlashController from API 23, LegacyFlashController below) and seeds flashOn from
 * that controller's isSwitchEnabled flag. A tap first makes sure the camera permission is held,
 * and asks EdgeActivity for it if not. It then flips flashOn, runs the matching controller's on or
 * off task, and plays a fade-out, icon swap and fade-in. The mode field, set through setMode,
 * picks between two icon sets.
 */
package com.common.tool.ControlCode.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.tool.ControlCode.control.CameraFlashController;
import com.common.tool.ControlCode.control.LegacyFlashController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.fenvilin.edge8.EdgeActivity;
import com.fenvilin.edgelighting.R;

public class FlashActionView extends ImageViewClickAnimation implements View.OnClickListener {
    /**
     * Kept from construction and used in onClick for both the permission check and the
     * camera-flash feature check.
     */
    private Context context;
    private LegacyFlashController legacyFlash;
    private CameraFlashController cameraFlash;
    public boolean torchEnabled = false;
    /**
     * Mirrors the state last requested from the controller. It is flipped on each tap that passes
     * the permission and feature checks, and the fade-out listener reads it to choose the icon.
     */
    private boolean flashOn = false;
    private Animation fadeInAnimation, fadeOutAnimation;
    /**
     * Zero selects the action_flash icons; any other value selects the torch icons.
     */
    int mode = 0;

    public FlashActionView(Context context) {
        super(context);
        initFlash(context);
    }

    public FlashActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFlash(context);
    }

    public FlashActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFlash(context);
    }

    /**
     * Shared by all three constructors. Only one of the two controllers is created, so the other
     * stays null, and onClick checks for null before using either.
     */
    private void initFlash(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= 23) {
            cameraFlash = new CameraFlashController(context);
            flashOn = cameraFlash.isSwitchEnabled;
        } else {
            legacyFlash = new LegacyFlashController();
            flashOn = legacyFlash.isSwitchEnabled;
        }
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.ai);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.ao);
        setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
    	// A null view only triggers a camera permission request; nothing is toggled.
    	if(v == null) {
    		Context context = getContext();
	        if(context != null && (context instanceof EdgeActivity)) {
	        	((EdgeActivity)context).requestCameraPermission(new Runnable() {
	        		
	        		@Override
	        		public void run() {
	        		}
	        	}, false, true);
	        }
    		return;
    	}
    	{
    		boolean cameraPermGranted = false;
            // Runtime permissions exist only from API 23, so older devices count as granted.
            if(Build.VERSION.SDK_INT < 23) {
                cameraPermGranted = true;
            } else {
                cameraPermGranted = context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            }
            // Without the permission the tap ends here after the request, so flashOn and the icon
            // stay unchanged.
            if(!cameraPermGranted) {
    			Context context = v.getContext();
		        if(context != null && (context instanceof EdgeActivity)) {
		        	((EdgeActivity)context).requestCameraPermission(new Runnable() {
		        		
		        		@Override
		        		public void run() {
		        		}
		        	}, false, true);
		        }
        		return;
    		}
    	}

        // On devices that report no camera flash, the tap does nothing further.
        if (Boolean.valueOf(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))) {
            flashOn = !flashOn;
            if (Build.VERSION.SDK_INT < 23) {
                if (legacyFlash != null) {
                    if (flashOn) {
                        // The legacy controller's isSwitchEnabled flag is set here, before its
                        // task runs.
                        legacyFlash.isSwitchEnabled = true;
                        legacyFlash.new TurnOnTask().execute(new Void[0]);
                    } else {
                        legacyFlash.isSwitchEnabled = false;
                        legacyFlash.new TurnOffTask().execute(new Void[0]);
                    }
                }
            } else if (cameraFlash != null) {
                if (flashOn) {
                	cameraFlash.new TurnOnTask().execute();
                } else {
                	cameraFlash.new TurnOffTask().execute();
                }
            }
            final FlashActionView view = this;
            // The listener is replaced on every tap, and flashOn is read only when the fade-out
            // ends, so after quick repeated taps the icon shows the latest state. Example: with
            // mode 1 and flashOn true, the icon becomes torch_select.
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (flashOn) {
                        if(view.mode == 0){
                            view.setImageResource(R.drawable.action_flash_on);
                        }else{
                            view.setImageResource(R.drawable.torch_select);
                        }
                    } else {
                        if(view.mode == 0){
                            view.setImageResource(R.drawable.action_flash);
                        }else{
                            view.setImageResource(R.drawable.torch_normal);
                        }
                    }
                    view.fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    view.startAnimation(view.fadeInAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            this.startAnimation(fadeOutAnimation);
        }
    }

    /**
     * Also resets the icon to the off image of the chosen set, whatever flashOn holds; it does not
     * touch the controller.
     */
    public final void setMode(int mode){
        this.mode = mode;
        if(this.mode == 0){
           this.setImageResource(R.drawable.action_flash);
        }else{
           this.setImageResource(R.drawable.torch_normal);
        }
    }

}
