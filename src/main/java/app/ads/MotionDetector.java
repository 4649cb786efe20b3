package app.ads;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.remote.ActionCallback;

/**
 * Reports a shake once enough recent accelerometer samples exceed threshold, then starts over with
 * an empty window.
 */
public class MotionDetector implements SensorEventListener {
    public final ListState window = new ListState();
    public final ActionCallback callback;
    public int threshold = 15;
    public Sensor accelerometer;

    public MotionDetector(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Repeat calls return true without registering again. Returns false when the device has no
     * accelerometer.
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
        long j = event.timestamp;
        float[] fArr = event.values;
        float f = fArr[0];
        float f2 = fArr[1];
        float f3 = fArr[2];
        // Squared magnitude is compared against the squared threshold
        double magnitudeSquared = (f * f) + (f2 * f2) + (f3 * f3);
        int i = this.threshold;
        // With threshold 15 the limit is 225. A sample of (10, 10, 5) gives exactly 225, which
        // does not count.
        boolean z = magnitudeSquared > ((double) (i * i));
        // The eviction cutoff is the new timestamp minus 544444400, in the event's nanosecond
        // timestamp units.
        long j2 = j - 544444400;
        int i2 = 0;
        ListNode listNode = null;
        int i3 = listState.length;
        // Evict samples older than the time window while at least four are held, recycling their nodes
        while (i3 >= 4 && (listNode = listState.first) != null && j2 - listNode.time > 0) {
            if (listNode.checked) {
                // index counts the accelerating samples still in the window, so evicting one of
                // them lowers it.
                listState.index--;
            }
            i3--;
            listState.length = i3;
            listState.first = listNode.next;
            if (listNode.next == null) {
                listState.last = null;
            }
            NodeList nodeList = listState.list;
            listNode.next = nodeList.head;
            // Evicted nodes are pushed onto the free list and reused by later samples.
            nodeList.head = listNode;
        }
        // Append the new sample, reusing a recycled node when available
        NodeList nodeList2 = listState.list;
        listNode = nodeList2.head;
        if (listNode == null) {
            listNode = new ListNode();
        } else {
            nodeList2.head = listNode.next;
        }
        listNode.time = j;
        listNode.checked = z;
        listNode.next = null;
        ListNode listNode2 = listState.last;
        if (listNode2 != null) {
            listNode2.next = listNode;
        }
        listState.last = listNode;
        if (listState.first == null) {
            listState.first = listNode;
        }
        listState.length = i3 + 1;
        if (z) {
            listState.index++;
        }
        // A shake needs a window of at least 250 ms with three quarters or more of its samples accelerating
        ListState listState2 = this.window;
        ListNode listNode3 = listState2.last;
        if (listNode3 != null && (listNode = listState2.first) != null) {
            if (listNode3.time - listNode.time >= 250000000) {
                int i4 = listState2.index;
                int i5 = listState2.length;
                // (n>>1)+(n>>2) is floor(n/2)+floor(n/4). For n = 10 that is 5 + 2 = 7, so 7 of 10
                // samples suffice.
                i2 = i4 >= (i5 >> 1) + (i5 >> 2) ? 1 : 0;
            } else {
                i2 = 0;
            }
        }
        if (i2 != 0) {
            // Every node goes back to the free list, so the next shake needs a fresh window of at
            // least 250 ms.
            while (listState2.first != null) {
                ListNode listNode4 = listState2.first;
                listState2.first = listNode4.next;
                NodeList nodeList3 = listState2.list;
                listNode4.next = nodeList3.head;
                nodeList3.head = listNode4;
            }
            listState2.last = null;
            listState2.length = 0;
            listState2.index = 0;
            // Called after the reset, so a callback that triggers new sensor events sees an empty
            // window.
            this.callback.onShake();
        }
    }
}
