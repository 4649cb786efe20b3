/*
 * Detects shakes from the accelerometer and reports each one through the ActionCallback.
 * registerSensor has to succeed before any events arrive. Each sensor event is classed as
 * accelerating or not and appended to a time-ordered sliding window kept in a ListState, and that
 * window decides whether a shake happened. Evicted nodes go onto a free list and are reused
 * instead of being allocated per sample, and after a shake the whole window is emptied.
 */
package app.ads;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.remote.ActionCallback;

public class MotionDetector implements SensorEventListener {
    public final ListState window = new ListState();
    public final ActionCallback callback;
    /**
     * The threshold is compared as a squared magnitude. With 15, a sample counts as accelerating
     * only above 225, so (10, 10, 5) gives exactly 225 and does not count.
     */
    public int threshold = 15;
    public Sensor accelerometer;

    public MotionDetector(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * A second call returns true without registering again. Returns false when the device has no
     * accelerometer, and then no listener is registered.
     */
    public boolean registerSensor(SensorManager sensorManager) {
        if (this.accelerometer != null)
            return true;
        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (this.accelerometer != null)
            sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        return this.accelerometer != null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        ListState listState = this.window;
        long timestamp = event.timestamp;
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        // Squared magnitude is compared against the squared threshold
        double magnitudeSquared = (x * x) + (y * y) + (z * z);
        boolean accelerating = magnitudeSquared > ((double) (this.threshold * this.threshold));
        // Event timestamps are in nanoseconds, so samples more than 544444400 ns older than this
        // one become candidates for eviction.
        long cutoff = timestamp - 544444400;
        int shake = 0;
        ListNode listNode = null;
        int size = listState.length;
        // Evict samples older than the time window while at least four are held, recycling their nodes
        while (size >= 4 && (listNode = listState.first) != null && cutoff - listNode.time > 0) {
            if (listNode.accelerating) {
                // acceleratingCount counts the accelerating samples still in the window, so
                // evicting one of them lowers it.
                listState.acceleratingCount--;
            }
            size--;
            listState.length = size;
            listState.first = listNode.next;
            if (listNode.next == null) {
                listState.last = null;
            }
            NodeList freeList = listState.freeList;
            listNode.next = freeList.head;
            freeList.head = listNode;
        }
        // Append the new sample, reusing a recycled node when available
        NodeList freeList = listState.freeList;
        listNode = freeList.head;
        if (listNode == null) {
            listNode = new ListNode();
        } else {
            freeList.head = listNode.next;
        }
        listNode.time = timestamp;
        listNode.accelerating = accelerating;
        listNode.next = null;
        ListNode previousLast = listState.last;
        if (previousLast != null) {
            previousLast.next = listNode;
        }
        listState.last = listNode;
        if (listState.first == null) {
            listState.first = listNode;
        }
        listState.length = size + 1;
        if (accelerating) {
            listState.acceleratingCount++;
        }
        // A shake needs a window of at least 250 ms with three quarters or more of its samples accelerating
        ListNode newest = listState.last;
        if (newest != null && (listNode = listState.first) != null) {
            if (newest.time - listNode.time >= 250000000) {
                // Three quarters is computed with shifts. With 8 samples, 4 + 2 = 6 accelerating
                // are needed; with 5 samples, 2 + 1 = 3, slightly under three quarters because the
                // shifts round down.
                shake = listState.acceleratingCount >= (listState.length >> 1) + (listState.length >> 2) ? 1 : 0;
            } else {
                shake = 0;
            }
        }
        if (shake != 0) {
            // Every window node goes back to the free list before the counts reset, so the
            // callback fires once and the next shake is judged only from fresh samples.
            while (listState.first != null) {
                ListNode oldest = listState.first;
                listState.first = oldest.next;
                oldest.next = freeList.head;
                freeList.head = oldest;
            }
            listState.last = null;
            listState.length = 0;
            listState.acceleratingCount = 0;
            this.callback.onShake();
        }
    }
}
