/*
 * Robolectric tests of the Ear_TestSensors screen with fake sensors: deviceSensors installs them,
 * send pushes one reading to the registered listeners, and each test drives the activity through
 * its lifecycle. They check the distance and acceleration texts, the dialog and the ad once the
 * main looper idles, unregistering on destroy, startup without a proximity sensor, and that up and
 * back both finish the screen.
 */
package com.velnoza.autoearpickupcallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The sensor test screen (job 16). */
@RunWith(RobolectricTestRunner.class)
public class TestSensorsTest {
    final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);

    /** Adds the device's proximity sensor (range 5 cm) and accelerometer; returns the manager's shadow. */
    static ShadowSensorManager deviceSensors(SensorManager sensors) {
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return shadowOf(sensors);
    }

    /**
     * Builds the event for the manager's default sensor of that type, so that sensor must have
     * been added first; every registered listener gets it.
     */
    static void send(SensorManager sensors, int type, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), values).build());
    }

    @Test
    public void showsAdsAndLiveReadingsAndUnregistersOnLeaving() {
        ShadowSensorManager shadow = deviceSensors(sensors);
        ActivityController<Ear_TestSensors> controller = Robolectric.buildActivity(Ear_TestSensors.class).create();
        Ear_TestSensors screen = controller.get();
        // Right after create, before any event, the text already shows the 5 cm maximum range set
        // in deviceSensors.
        assertEquals("d = 5 cm", screen.proximityText.getText().toString());
        controller.start().resume().visible();
        // Runs tasks posted to the main looper, including the stub ads' onAdLoaded callbacks,
        // which the dialog and ad container checks below depend on.
        ShadowLooper.idleMainLooper();
        assertFalse(Ear_TestSensors.loadingDialog.isShowing());
        assertEquals(1, screen.nativeAdLayout.getChildCount());
        assertEquals(screen.findViewById(R.id.native_ad_container_sensar), screen.nativeAdLayout);

        send(sensors, Sensor.TYPE_PROXIMITY, 3f);
        assertEquals("d = 3 cm", screen.proximityText.getText().toString());
        send(sensors, Sensor.TYPE_ACCELEROMETER, 0f, 9.8066f, -0.456f);
        // Readings are rounded to two places without padding: 9.8066 shows as 9.81, -0.456 as
        // -0.46, and 0 as 0.0.
        assertEquals("x = 0.0 m/s2 \ny = 9.81 m/s2 \nz = -0.46 m/s2", screen.accelerometerText.getText().toString());

        controller.pause().stop().destroy();
        // The activity itself is the listener, so leaving it must unregister it.
        assertFalse(shadow.hasListener(screen));
    }

    @Test
    public void screensAndAnswerServiceStartWithoutAProximitySensor() {
        // Only an accelerometer is added, so no proximity sensor exists for the three components
        // started below.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertTrue(Robolectric.setupActivity(Ear_TestSensors.class).proximityText.isShown());
        // With no proximity sensor, the expected fallbacks are a seek bar max of 0 and a distance
        // of 1000.
        assertEquals(0, Robolectric.setupActivity(Custom.class).proSeekBar.getMax());
        assertEquals(1000, Robolectric.setupService(SmartAnswer.class).distance);
    }

    @Test
    public void upAndBackFinish() {
        deviceSensors(sensors);
        Ear_TestSensors screen = Robolectric.setupActivity(Ear_TestSensors.class);
        assertEquals(screen.getString(R.string.app_name1), screen.getSupportActionBar().getTitle());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        // A fresh activity, since the first one is already finishing.
        screen = Robolectric.setupActivity(Ear_TestSensors.class);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
