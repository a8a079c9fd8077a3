package utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Simple shake detector that utilizes the accelerometer as an event source.
 * Client code that wants to be notified of shake events will implement a
 * {@link ShakeListener} and will register through
 * {@link #setListener(ShakeListener)}.
 */
public class ShakeDetector implements SensorEventListener
{
    /**
     * Holds the listener that onSensorChanged notifies; while it is null, readings are ignored and
     * neither the count nor the time changes.
     */
    private ShakeListener listener;
    private long lastShakeTime;
    private int shakeCount;

    public void setListener(ShakeListener s) {
        listener = s;
    }

    /**
     * ShakeListener interface that defines a callback to be invoked when a
     * shake event has been detected.
     */
    public interface ShakeListener
    {
        void onShake(int count);
    }


    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (listener != null)
        {
        	 float x = event.values[0];
        	 float y = event.values[1];
        	 float z = event.values[2];

        	 // Dividing by standard gravity turns m/s² into g. For example, a device lying still
        	 // reads (0, 0, 9.81), which gives a gForce of 1.
        	 float gX = x / SensorManager.GRAVITY_EARTH;
        	 float gY = y / SensorManager.GRAVITY_EARTH;
        	 float gZ = z / SensorManager.GRAVITY_EARTH;

            // gForce will be close to 1 when there is no movement.
        	 
            float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

            // 2.7 g is about 26.5 m/s² of total acceleration.
            if (gForce > 2.7f)
            {
                final long now = System.currentTimeMillis();
                // ignore shake events too close to each other (500ms)
                if (lastShakeTime + 500 > now)
                {
                    // Dropped events do not move lastShakeTime, so steady shaking counts once per
                    // 500 ms. A gap of exactly 500 ms is counted.
                    return;
                }

                // reset the shake count after 3 seconds of no shakes
                if (lastShakeTime + 3000 < now)
                {
                    // lastShakeTime starts at 0, so the first shake always restarts the count at
                    // 1. A gap of exactly 3000 ms keeps counting.
                    shakeCount = 0;
                }

                lastShakeTime = now;
                shakeCount++;

                listener.onShake(shakeCount);
            }
        }
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}


}
