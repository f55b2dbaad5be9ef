/*
 * Turns device tilt into two values clamped to -1..1. The constructor picks the rotation vector
 * sensor or, if it is absent, the accelerometer. onSensorChanged converts each event from that
 * sensor into tiltX (sideways) and tiltY (forward and back), overwriting the previous values.
 * Rotation vector readings are first remapped to the current screen rotation so the axes follow
 * the display.
 */
package app.billing;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

public final class TiltSensorListener implements SensorEventListener {
    public final Sensor tiltSensor;
    public final SensorManager sensorManager;
    public final WindowManager windowManager;
    public float tiltX = 0.0f;
    public float tiltY = 0.0f;
    public float smoothX = 0.0f;
    public float smoothY = 0.0f;

    public TiltSensorListener(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
        this.windowManager = (WindowManager) context.getSystemService("window");
        // Prefers the rotation vector sensor, falls back to the accelerometer
        Sensor defaultSensor = this.sensorManager.getDefaultSensor(11);
        if (defaultSensor == null) {
            defaultSensor = this.sensorManager.getDefaultSensor(1);
        }
        // Null when the device has neither sensor.
        this.tiltSensor = defaultSensor;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == 11) {
            float[] rotationMatrix = new float[9];
            SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
            float[] remappedMatrix = new float[9];
            // At 90 degrees X maps to AXIS_Y and Y to AXIS_MINUS_X. At 180 degrees they map to
            // AXIS_MINUS_X and AXIS_MINUS_Y, and at 270 degrees to AXIS_MINUS_Y and AXIS_X. In the
            // natural orientation the matrix is copied unchanged.
            int rotation = this.windowManager.getDefaultDisplay().getRotation();
            if (rotation == 1) {
                SensorManager.remapCoordinateSystem(rotationMatrix, 2, 129, remappedMatrix);
            } else if (rotation == 2) {
                SensorManager.remapCoordinateSystem(rotationMatrix, 129, 130, remappedMatrix);
            } else if (rotation == 3) {
                SensorManager.remapCoordinateSystem(rotationMatrix, 130, 1, remappedMatrix);
            } else {
                System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, 9);
            }
            float[] orientation = new float[3];
            SensorManager.getOrientation(remappedMatrix, orientation);
            // A roll of 0.5 rad or more saturates, and a roll of 0.25 rad gives 0.5. Pitch is
            // tripled, so a pitch of 0.2 rad gives tiltY 0.6.
            this.tiltX = Math.max(-1.0f, Math.min(1.0f, orientation[2] / 0.5f));
            this.tiltY = Math.max(-1.0f, Math.min(1.0f, (orientation[1] * 1.5f) / 0.5f));
            return;
        }
        if (sensorEvent.sensor.getType() == 1) {
            float[] values = sensorEvent.values;
            float x = values[0];
            float y = values[1];
            // Raw acceleration is in m/s². x = 2.5 gives tiltX -0.5 and y = 2 gives tiltY 0.6;
            // tiltX saturates at 5 m/s² and tiltY at about 3.3.
            this.tiltX = Math.max(-1.0f, Math.min(1.0f, (-x) / 5.0f));
            this.tiltY = Math.max(-1.0f, Math.min(1.0f, (y * 1.5f) / 5.0f));
        }
    }
}
