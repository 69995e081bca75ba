/*
 * Turns Android sensor readings into a compass heading in degrees plus one of eight compass-point
 * names, and pushes both to a single CompassListener. The constructor starts a HandlerThread whose
 * looper receives every sensor callback, so onSensorChanged and the listener run on that thread,
 * not the caller's. start() picks sensors by type and sets the static useRotationVector flag.
 * onSensorChanged reads that flag to choose between the rotation-matrix path and the direct-value
 * path. stop() unregisters and quits the thread, and a later start() builds a new one.
 */
package com.common.tool.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

public final class CompassSensor implements SensorEventListener {


    /**
     * Static and shared by all instances; start() only ever sets it to false, when no usable
     * sensor is found.
     */
    public static boolean supported = true;
    /**
     * Static, so the most recent start() of any instance decides how every instance reads events.
     */
    private static boolean useRotationVector;
    private static String[] DIRECTIONS = { "N", "NE", "E", "SE", "S", "SW", "W", "NW", "N" };
    private SensorManager sensorManager;
    private boolean registered;
    /**
     * Overwritten with each rotation-vector event's cloned values before it is first read.
     */
    private float[] values = new float[4];
    /**
     * A 3x3 rotation matrix and an orientation array reused on every event; getOrientation puts
     * the azimuth in radians at index 0.
     */
    final private float[] rotationMatrix = new float[9];
    final private float[] orientation = new float[3];
    private float azimuth;
    private CompassSensor.CompassListener compassListener;
    private Handler handler;
    private boolean started = false;
    private HandlerThread sensorThread;



    public CompassSensor(Context context) {
        sensorManager = ((SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE));
        sensorThread = new HandlerThread("sensorThread");
        sensorThread.start();
        handler = new Handler(sensorThread.getLooper());
    }

    public final void setListener(CompassSensor.CompassListener compassListener) {
        this.compassListener = compassListener;
    }


    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (useRotationVector) {
            // Both sensors are registered on this path, but only rotation-vector events are
            // processed; events from the other sensor fall through and are ignored.
            int type = event.sensor.getType();
            float[] eventValues = (float[]) event.values.clone();
            int accuracy = event.accuracy;
            if (type == Sensor.TYPE_ROTATION_VECTOR) {
                try {
                    this.values = eventValues;
                    SensorManager.getRotationMatrixFromVector(this.rotationMatrix, this.values);
                    SensorManager.getOrientation(this.rotationMatrix, this.orientation);
                    // Example: -1.0 rad gives -57.29578 + 360 = 302.7 degrees; an exact 0 takes
                    // the else branch and yields 360.
                    float f = this.orientation[0];
                    // radians to degrees, negative angles moved into [0, 360)
                    if (f > 0.0F) {
                        f *= 57.29578F;
                    } else {
                        f = 57.29578F * f + 360.0F;
                    }
                    this.azimuth = f;
                    if (this.compassListener != null) {
                        this.compassListener.onHeadingChanged(this.azimuth, directionName(this.azimuth));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else {
            // The fallback path treats values[0] as the heading in degrees; adding 720 keeps the
            // remainder non-negative for inputs down to -720, e.g. -30 gives 690 % 360 = 330.
            float f = event.values[0];
            this.azimuth = ((f + 720.0F) % 360.0F);
            if (this.compassListener != null) {
                this.compassListener.onHeadingChanged(this.azimuth, directionName(this.azimuth));
                return;
            }
        }
    }

    /**
     * Rounds to the nearest 45-degree sector, and the ninth entry repeats N so headings from 337.5
     * up round to index 8. Example: 350 / 45 = 7.78 rounds to 8, giving N. An out-of-range index,
     * such as one from a negative heading, is caught and yields an empty string.
     */
    private static String directionName(float heading) {
        String str;
        try {
            heading = heading % 360.0F;
            str = DIRECTIONS[Math.round(heading / 45.0F)];
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        return str;
    }

    public final void start() {
        Sensor sensor;
        Sensor sensor2;
        // stop() nulls the thread, so a restart after stop builds a new thread and handler before
        // registering.
        if (sensorThread == null) {
            sensorThread = new HandlerThread("sensorThread");
            sensorThread.start();
            handler = new Handler(sensorThread.getLooper());
        }
        // If the first sensor exists along with a second of a different type, both are
        // registered with rotation-vector handling. Otherwise only the fallback sensor is used.
        if ((sensor = this.sensorManager.getDefaultSensor(11)) == null) {
            sensor2 = this.sensorManager.getDefaultSensor(3);
        } else {
            sensor2 = this.sensorManager.getDefaultSensor(2);
            if (sensor2 == null) {
                sensor = null;
                sensor2 = this.sensorManager.getDefaultSensor(3);
            }
        }
        // The registered flag turns repeated calls into no-ops until stop() clears it.
        if (sensor != null && sensor2 != null && !this.registered) {
            this.sensorManager.registerListener(this, sensor2, 2, handler);
            this.sensorManager.registerListener(this, sensor, 2, handler);
            this.registered = true;
            useRotationVector = true;
        } else if (sensor2 != null && !this.registered)  {
                this.sensorManager.registerListener(this, sensor2, 2, handler);
                this.registered = true;
                useRotationVector = false;
        } else if (!this.registered) {
            // Reached only when no fallback sensor exists and nothing is registered yet.
            supported = false;
        }
    }

    /**
     * Unregisters from all sensors at once and quits the looper thread, discarding callbacks still
     * queued on it.
     */
    public final void stop() {
        if (this.registered) {
            this.sensorManager.unregisterListener(this);
            this.registered = false;
        }
        if (sensorThread != null) {
            sensorThread.quit();
            sensorThread = null;
        }
    }


    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    public static interface CompassListener {


        public abstract void onHeadingChanged(float heading, String direction);
    }
}
