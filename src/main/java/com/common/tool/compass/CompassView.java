/*
 * Shows a compass panel in a parent layout and keeps its needle turned toward the heading reported
 * by a CompassSensor. show() rebuilds the panel from a layout, fills its heading, direction and
 * location labels, starts the sensor after a delay and starts an endlessly repeating
 * ValueAnimator. The sensor writes azimuth through onHeadingChanged. On each animator frame,
 * targetAzimuth moves 5% of the way toward it and the needle is rotated by its negative, while
 * heading text is posted through the view's Handler. Touches, saveState and recycle pause or
 * release the sensor and animator, and startSpin and restartSensor resume them.
 */
package com.common.tool.compass;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.EdgeWallpaperUtils;
import com.common.data.app.EasyController;
import com.common.tool.glide.ImageLoader;
import com.common.tool.ruler.AbstractRuler;
import com.nineoldandroids.animation.ValueAnimator;
import com.fenvilin.edgelighting.R;

public final class CompassView extends AbstractRuler implements View.OnTouchListener, CompassSensor.CompassListener {
    private static String[] DIRECTIONS = { "N", "NE", "E", "SE", "S", "SW", "W", "NW", "N" };

    /**
     * Replaced on every show(); the previous instance is stopped first so its registrations and
     * thread end.
     */
    CompassSensor sensor;

    private ViewGroup container;
    ImageView needle;
    private TextView headingText;
    private TextView directionText;
    private TextView labelText;
    private TextView latitudeText;
    private TextView longitudeText;

    private String degreeSymbol;
    private String headingString;
    private String directionName;


    private ImageView dialImage;

    /**
     * Latest heading in degrees from the sensor, written on the sensor's thread and read by the
     * animator frames.
     */
    float azimuth;

    private RelativeLayout parentLayout;


    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Heading the needle currently shows; eased toward azimuth on each frame and kept in [0, 360).
     */
    float targetAzimuth;

    private ValueAnimator animator = null;

    /**
     * The animator frames and startSpin act only while this differs from the stopped value.
     */
    int state = SPIN_STATE_SPINNING;

    private static final int SPIN_STATE_SPINNING = 1;
    private static final int SPIN_STATE_STOPPED = 2;

    /**
     * Bound to the looper of the thread that constructs the view; it runs the delayed sensor
     * starts and the heading text updates.
     */
    private Handler handler = new Handler();



    /**
     * The application context must be an EasyController, since its shared preferences and editor
     * are cast out of it; context is reassigned to ownerContext after super runs.
     */
    public CompassView(Context ownerContext, Context context, RelativeLayout parentLayout) {
        super(ownerContext, context);
        this.parentLayout = parentLayout;
        this.context = ownerContext;
        this.headingString = ownerContext.getResources().getString(R.string.cq);
        this.directionName = ownerContext.getResources().getString(R.string.e4);

        this.prefs = ((EasyController)ownerContext.getApplicationContext()).prefs;
        this.prefsEditor = ((EasyController)ownerContext.getApplicationContext()).prefsEditor;
    }

    protected final void finalize() throws Throwable {
        super.finalize();
        Log.d("cj0407", "====CompassView has been recycled!");
    }

    /**
     * Can be called again to rebuild the panel: each call replaces the sensor, the container and
     * the label references, but reuses the animator if one exists.
     */
    public final void show(ViewGroup parent) {
        // Detaches the old container from its parent.
        if (this.container != null && this.container.getParent() != null) {
            ((ViewGroup)this.container.getParent()).removeView(this.container);
        }
        if (this.sensor != null) {
            this.sensor.stop();
        }
        this.sensor = new CompassSensor(this.context);
        this.sensor.setListener(this);
        if (this.container != null) {
            this.container.removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(this.context);

        // Drops any delayed sensor start or heading text update still queued from an earlier call.
        handler.removeCallbacksAndMessages(null);

        this.container = ((RelativeLayout)inflater.inflate(R.layout.ca, null, false));

        RelativeLayout contentLayout = (RelativeLayout)this.container.findViewById(R.id.gi);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();

        // 15% of EdgeWallpaperUtils.screenHeightPx, e.g. 2000 gives 300.
        layoutParams.topMargin = ((int)(EdgeWallpaperUtils.screenHeightPx * 0.15F));
        contentLayout.setLayoutParams(layoutParams);

        // compassShowTime counts calls to show(). The view with id n7 stays visible only when
        // ratingShown is false and the count is a multiple of compassHeartFrequent; with frequency
        // 10, counts 0, 10 and 20 keep it and count 3 hides it. The stored frequency must be
        // nonzero, as int modulo by zero throws.
        int interval = prefs.getInt("compassShowTime", 0);
        int heartFrequent = prefs.getInt("compassHeartFrequent", 10);
        if (EdgeWallpaperUtils.ratingShown || (interval % heartFrequent) != 0){
            this.container.findViewById(R.id.n7).setVisibility(View.GONE);
        }
        // The counter is incremented after the check, so the first show uses count 0; commit
        // writes synchronously.
        prefsEditor.putInt("compassShowTime", interval + 1);
        prefsEditor.commit();
        this.needle = ((ImageView)this.container.findViewById(R.id.gd));
        if (this.needle != null){
            try{
                // Turns the needle to the last known heading before any animation frame runs.
                this.needle.setRotation(-this.azimuth);
            }catch (Exception e){
                e.printStackTrace();
            }
            this.needle.invalidate();
        }
        // Built only when null; recycle() and saveState() null it, and startSpin then builds a
        // replacement with the same per-frame logic.
        if (this.animator == null) {
            this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.animator.setRepeatMode(ValueAnimator.RESTART);
            this.animator.setRepeatCount(ValueAnimator.INFINITE);
            // eases the displayed heading toward the latest sensor heading
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if(state != SPIN_STATE_STOPPED) {
                        try {
                            float f = targetAzimuth - azimuth;
                            // A gap over 300 degrees means the short way crosses north, so the gap
                            // is shifted a full turn. Example: target 10 and azimuth 350 give
                            // gap -340 shifted to 20 and step 1, so the target becomes 9.
                            if (Math.abs(f) > 300.0F) {
                                if (f < 0.0F) {
                                    f = f + 360.0F;
                                } else {
                                    f = f - 360.0F;
                                }
                            }
                            // Each frame closes 5% of the remaining gap, so the needle slows as it
                            // nears the sensor heading. Example: target 100 and azimuth 80 give
                            // gap 20, step 1 and new target 99.
                            f *= 0.05F;
                            targetAzimuth = targetAzimuth - f;
                            // Wraps the eased heading back into [0, 360) after a step across
                            // north.
                            if (targetAzimuth < 0.0F) {
                                targetAzimuth = targetAzimuth + 360.0F;
                            } else if (targetAzimuth >= 360) {
                                targetAzimuth = targetAzimuth - 360.0F;
                            }
                            // Rotation is stored negated, so rotation plus target near 0 means the
                            // needle already sits within 0.1 degrees and the redraw is skipped.
                            if (Math.abs(needle.getRotation() + targetAzimuth) < 0.1F) {
                                return;
                            }
                            needle.setRotation(-targetAzimuth);
                            needle.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        this.headingText = ((TextView)this.container.findViewById(R.id.gf));
        if (this.headingText != null) {
            this.headingText.setText(this.headingString);
        }
        this.directionText = ((TextView)this.container.findViewById(R.id.gg));
        if (this.directionText != null) {
            this.directionText.setText(this.directionName);
        }

        this.dialImage = ((ImageView)this.container.findViewById(R.id.gc));
        try {
            // A null bitmap or any exception leaves the dial image as inflated from the layout.
            Bitmap bitmap = android.arch.lifecycle.a_2.a_3.a(this.context,
                    R.drawable.edge_ic_quick_tools_compass_direction_indicate, -1);
            if (bitmap != null) {
                this.dialImage.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loaded before the delayed sensor start, so heading text posted after the sensor starts
        // has the symbol to append.
        this.degreeSymbol = this.context.getString(R.string.e0);
        // The sensor starts 500 ms after show(); startSpin here does nothing if the animator
        // started at the end of show() is still running.
        this.handler.postDelayed(new Runnable() {
            public final void run() {
                sensor.start();
                startSpin();
            }
        }, 500L);

        //========================== set labels begin ==========================//

        labelText = (TextView)container.findViewById(R.id.by);
        latitudeText = (TextView)container.findViewById(R.id.t4);
        longitudeText = (TextView)container.findViewById(R.id.t7);
        // The location label prefers locationAdmin, then locationLocal, and is hidden when both
        // are null or empty.
        if (EdgeWallpaperUtils.locationAdmin != null && !EdgeWallpaperUtils.locationAdmin.isEmpty()){
            labelText.setText(EdgeWallpaperUtils.locationAdmin);
        }else if (EdgeWallpaperUtils.locationLocal != null && !EdgeWallpaperUtils.locationLocal.isEmpty()){
            labelText.setText(EdgeWallpaperUtils.locationLocal);
        }else{
            labelText.setVisibility(View.GONE);
        }

        // pendingResultCode is applied as a colour int to the three value labels and to views t3
        // and t6.
        labelText.setTextColor(EdgeWallpaperUtils.pendingResultCode);
        latitudeText.setTextColor(EdgeWallpaperUtils.pendingResultCode);
        longitudeText.setTextColor(EdgeWallpaperUtils.pendingResultCode);

        ((TextView)container.findViewById(R.id.t3)).setTextColor(EdgeWallpaperUtils.pendingResultCode);
        ((TextView)container.findViewById(R.id.t6)).setTextColor(EdgeWallpaperUtils.pendingResultCode);

        // Latitude is held as a decimal-degrees string that Location.convert renders as degrees
        // and minutes, e.g. 12.5 becomes 12:30. A string that fails to parse is shown unchanged,
        // and a null or empty one hides the value and view t3.
        if (EdgeWallpaperUtils.latitude != null && !EdgeWallpaperUtils.latitude.isEmpty()){
            try{
                String latitude = Location.convert(Double.parseDouble(EdgeWallpaperUtils.latitude), Location.FORMAT_MINUTES);
                latitudeText.setText(latitude);
            }catch (Exception e){
                latitudeText.setText(EdgeWallpaperUtils.latitude + "");
            }
        }else{
            latitudeText.setVisibility(View.GONE);
            container.findViewById(R.id.t3).setVisibility(View.GONE);
        }

        // Same handling for longitude, hiding the value and view t6 when it is null or empty.
        if (EdgeWallpaperUtils.longitude != null && !EdgeWallpaperUtils.longitude.isEmpty()){
            try{
                String longitude = Location.convert(Double.parseDouble(EdgeWallpaperUtils.longitude), Location.FORMAT_MINUTES);
                longitudeText.setText(longitude);
            }catch (Exception e){
                longitudeText.setText(EdgeWallpaperUtils.longitude + "");
            }
        }else{
            longitudeText.setVisibility(View.GONE);
            container.findViewById(R.id.t6).setVisibility(View.GONE);
        }

        //========================== set labels end  ==========================//
        if (this.container != null && this.container.getParent() == null) {
            parent.addView(this.container);
        }


        if (this.needle != null) {
            // Loads the needle's image by resource id and sets its rotation to the current azimuth
            // again before the animator takes over.
            ImageLoader.getInstance().loadResource(needle, R.drawable.compass_background);
            this.needle.setRotation(-this.azimuth);
            this.needle.invalidate();
        }
        // Starts the animator at once; the delayed runnable above calls startSpin again together
        // with the sensor start.
        startSpin();
    }

    /**
     * Runs on the sensor's HandlerThread, so it only stores values and posts label changes to the
     * view's handler. Integer parts are compared: target 45.7 against heading 45.2 gives 45 and
     * 45, so nothing is posted. The posted text shows targetAzimuth as it is when the runnable
     * runs, not the heading passed in.
     */
    public final void onHeadingChanged(float heading, String direction) {
        this.azimuth = heading;
        this.directionName = direction;
        if ((int)this.targetAzimuth != (int)this.azimuth) {
            this.handler.post(new Runnable() {
                public final void run() {
                    headingString = String.valueOf((int)targetAzimuth) + degreeSymbol;
                    if (headingText != null) {
                        headingText.setText(headingString);
                    }
                    if (directionText != null) {
                        directionText.setText(directionName);
                    }
                }
            });
        }
    }


    /**
     * show() must have run first, as the sensor is used without a null check. Down pauses the
     * animator and stops the sensor, quitting its thread; up and cancel start the sensor again on
     * a new thread and resume the animator. Other actions are ignored, and returning false leaves
     * the event for other handlers.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        if (view != null) {
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                stopSpin();
                this.sensor.stop();
            break;
            case MotionEvent.ACTION_UP:
                this.sensor.start();
                startSpin();
            break;
            case MotionEvent.ACTION_CANCEL:
                sensor.start();
                startSpin();
        }
        }
        return false;
    }



    /**
     * An idle existing animator is restarted, a missing one is built with the easing logic and
     * started, and an already running one is left alone.
     */
    public final void startSpin() {
        if (state != SPIN_STATE_STOPPED) {
            if ((this.animator != null) && (!this.animator.isRunning())) {
                this.animator.start();
            } else {
                try {

                    if (this.animator == null) {
                        animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                        animator.setRepeatMode(ValueAnimator.RESTART);
                        animator.setRepeatCount(ValueAnimator.INFINITE);
                        // Same per-frame easing as the listener built in show().
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                if(state != SPIN_STATE_STOPPED) {
                                    try {
                                        float f = targetAzimuth - azimuth;
                                        if (Math.abs(f) > 300.0F) {
                                            if (f < 0.0F) {
                                                f = f + 360.0F;
                                            } else {
                                                f = f - 360.0F;
                                            }
                                        }
                                        f *= 0.05F;
                                        targetAzimuth = targetAzimuth - f;
                                        if (targetAzimuth < 0.0F) {
                                            targetAzimuth = targetAzimuth + 360.0F;
                                        } else if (targetAzimuth >= 360) {
                                            targetAzimuth = targetAzimuth - 360.0F;
                                        }
                                        if (Math.abs(needle.getRotation() + targetAzimuth) < 0.1F) {
                                            return;
                                        }
                                        needle.setRotation(-targetAzimuth);
                                        needle.invalidate();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        animator.start();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * cancel() keeps the animator object, so startSpin can start it again.
     */
    private void stopSpin() {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
    }

    /**
     * Cancels and discards the animator; the sensor and the handler queue are left untouched.
     */
    @Override
    public void recycle() {
        try {
            stopSpin();
            animator = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops the animator and sensor and clears every queued handler task, including a pending
     * delayed sensor start. If sensor is null, the exception is caught after stopSpin, leaving the
     * handler queue and animator reference as they were.
     */
    @Override
    public void saveState() {
        try {
            stopSpin();
            sensor.stop();
            handler.removeCallbacksAndMessages(null);
            animator = null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Defers the sensor start and startSpin by 10 ms on the view's handler, and does nothing if
     * show() has not yet created a sensor.
     */
    public void restartSensor(){
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (sensor != null) {
                            sensor.start();
                            startSpin();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 10L);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up view gj in parentLayout. VISIBLE shows it, or calls show() to build the panel when
     * it is absent; GONE hides an existing one; any other value, such as INVISIBLE, changes
     * nothing.
     */
    public void setCompassVisible(int visibility){
        RelativeLayout relativeLayout = (RelativeLayout) parentLayout.findViewById(R.id.gj);
        if (visibility == View.VISIBLE){
            if (relativeLayout != null){
                relativeLayout.setVisibility(View.VISIBLE);
            }else{
                show(parentLayout);
            }
        }else if (relativeLayout != null){
            if (visibility == View.GONE){
                relativeLayout.setVisibility(View.GONE);
            }
        }
    }
}
