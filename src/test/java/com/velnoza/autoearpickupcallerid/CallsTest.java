/*
 * Drives the call broadcast receivers, SmartAnswer and OutgoingService through shadow telephony,
 * sensor, audio and media-session services, then checks what they start, stop, switch or press.
 * Sensor readings are pushed straight to the registered listeners, so each test orders its
 * proximity and accelerometer readings by hand. Proxies stand in for ITelephony and the telecom
 * session and record the calls made to them in endCalls and pressed. The static telephony hook is
 * cleared after each test.
 */
package com.velnoza.autoearpickupcallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import app.remote.RemoteStatusInterface;

import com.android.internal.telephony.ITelephony;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The call receivers and services (jobs 21-27). */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * Gravity readings in m/s²: face up puts gravity on z, at the ear on y, and face down on
     * negative z.
     */
    static final float[] FACE_UP = {0f, 0f, 9.81f};
    static final float[] AT_EAR = {0f, 9.81f, 0f};
    static final float[] FACE_DOWN = {0f, 0f, -9.81f};

    final Application app = RuntimeEnvironment.getApplication();
    final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * The file the services read their settings from. Keys such as seekBarProSet, check4 and
     * check5 are written here before a service starts.
     */
    final SharedPreferences prefs = app.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
    /**
     * Key events the fake telecom session received through sendMediaButton.
     */
    final List<KeyEvent> pressed = new ArrayList<>();
    /**
     * Names of every method called on the fake telephony proxy.
     */
    final List<String> endCalls = new ArrayList<>();

    @Before
    public void device() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestSensorsTest.deviceSensors(sensors);
    }

    @After
    public void noTelephony() {
        // The hook is static, so a proxy from handInTelephony would otherwise stay in place for
        // later tests.
        TelephonyManager.setupITelephonyForTest(null);
    }

    void callState(int state) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
    }

    void send(int type, float... values) {
        sendAt(0, type, values);
    }

    /**
     * Sends to every listener of the default sensor of that type, with the timestamp in
     * nanoseconds.
     */
    void sendAt(long nanos, int type, float... values) {
        Sensor sensor = sensors.getDefaultSensor(type);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).setTimestamp(nanos).build(), sensor);
    }

    /** The proximity sensor's first reading, then its settling time, with the phone face up. */
    void firstReading(float distance) throws InterruptedException {
        send(Sensor.TYPE_PROXIMITY, distance);
        // Waits in real time, not looper time, to cover the settling time.
        Thread.sleep(310);
        send(Sensor.TYPE_ACCELEROMETER, FACE_UP);
    }

    void telecomSession() {
        // Every call on the fake session returns true, 0 or null by return type, so callers never
        // unbox a null. Only sendMediaButton is recorded, and its second argument is the key
        // event.
        ISessionController session = (ISessionController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendMediaButton")) {
                        pressed.add((KeyEvent) args[1]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
                });
        // Wrapped in a controller marked with the telecom package and registered with the session
        // manager, where the service is expected to find it.
        MediaController telecom = new MediaController(app, new MediaSession.Token(Process.myUid(), session));
        shadowOf(telecom).setPackageName("com.android.server.telecom");
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(telecom);
    }

    @Test
    public void phoneStateRingingStartsServicesAndIdleStopsThemAndResetsAudio() {
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        app.sendBroadcast(ringing);
        ShadowLooper.idleMainLooper();
        // Ringing starts the notification service first and SmartAnswer second.
        assertEquals(NotificationReceiverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(SmartAnswer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Both are set on, so the reset on idle can be seen.
        audio.setSpeakerphoneOn(true);
        audio.setMicrophoneMute(true);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        ShadowLooper.idleMainLooper();
        // Idle stops SmartAnswer first and OutgoingService second.
        assertEquals(SmartAnswer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(OutgoingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(audio.isSpeakerphoneOn());
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void outgoingStarCallStartsOutgoingServiceOthersDoNot() {
        // A number without a leading star starts no service.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "*5551234"));
        ShadowLooper.idleMainLooper();
        assertEquals(OutgoingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void ringingNearAndAtTheEarAnswersOnceThroughTelecomSession() throws Exception {
        telecomSession();
        // The call is already ringing when the service is set up.
        callState(TelephonyManager.CALL_STATE_RINGING);
        Robolectric.setupService(SmartAnswer.class);
        firstReading(5f);
        send(Sensor.TYPE_PROXIMITY, 0f);
        // Near but face up presses nothing.
        send(Sensor.TYPE_ACCELEROMETER, FACE_UP);
        assertTrue(pressed.isEmpty());
        send(Sensor.TYPE_ACCELEROMETER, AT_EAR);
        // Two at-ear readings give one press, so the call is answered once.
        send(Sensor.TYPE_ACCELEROMETER, AT_EAR);
        assertEquals(1, pressed.size());
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, pressed.get(0).getKeyCode());
        // The single event sent through the session is the headset hook's key-up.
        assertEquals(KeyEvent.ACTION_UP, pressed.get(0).getAction());
    }

    @Test
    public void answerNeedsADistanceBelowTheSavedSetting() throws Exception {
        // With the setting at 4, a distance of 4 is not close enough and 3 is.
        prefs.edit().putInt("seekBarProSet", 4).commit();
        telecomSession();
        callState(TelephonyManager.CALL_STATE_RINGING);
        Robolectric.setupService(SmartAnswer.class);
        firstReading(5f);
        send(Sensor.TYPE_PROXIMITY, 4f);
        send(Sensor.TYPE_ACCELEROMETER, AT_EAR);
        assertTrue(pressed.isEmpty());
        send(Sensor.TYPE_PROXIMITY, 3f);
        send(Sensor.TYPE_ACCELEROMETER, AT_EAR);
        assertEquals(1, pressed.size());
    }

    @Test
    public void ringingNearAndFaceDownSilencesNormalRingerUntilServiceStops() throws Exception {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        callState(TelephonyManager.CALL_STATE_RINGING);
        ServiceController<SmartAnswer> service = Robolectric.buildService(SmartAnswer.class).create();
        firstReading(5f);
        send(Sensor.TYPE_PROXIMITY, 0f);
        send(Sensor.TYPE_ACCELEROMETER, FACE_DOWN);
        // Near and face down silence a normal ringer.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // Destroying the service restores the ringer and unregisters the shake detector.
        service.destroy();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertFalse(shadowOf(sensors).hasListener(service.get().shakeDetector));
    }

    @Test
    public void faceDownLeavesAVibratingRingerAndFarNeverSilences() throws Exception {
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        callState(TelephonyManager.CALL_STATE_RINGING);
        Robolectric.setupService(SmartAnswer.class);
        firstReading(5f);
        send(Sensor.TYPE_PROXIMITY, 0f);
        send(Sensor.TYPE_ACCELEROMETER, FACE_DOWN);
        // A vibrating ringer is left as it is.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Far and face down leave the normal ringer alone.
        send(Sensor.TYPE_PROXIMITY, 5f);
        send(Sensor.TYPE_ACCELEROMETER, FACE_DOWN);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void noProximityReadingYetMarksNoFaultySensorOnANegativeClock() {
        SmartAnswer service = Robolectric.setupService(SmartAnswer.class);
        // The fields are set directly, with firstEventSeen 1 and firstEventTime -1000 as on a
        // clock that reads negative, and no proximity reading is sent at all.
        service.firstEventSeen = 1;
        service.firstEventTime = -1000;
        send(Sensor.TYPE_ACCELEROMETER, FACE_UP);
        assertEquals(0, service.sensorFaulty);
        assertEquals(0, service.isNear);
    }

    @Test
    public void inCallFarTurnsSpeakerOnNearTurnsItOffAndFaceDownMutes() throws Exception {
        // The call is already off-hook when the service starts.
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        SmartAnswer service = Robolectric.setupService(SmartAnswer.class);
        firstReading(5f);
        // Far turns the speaker on.
        assertTrue(audio.isSpeakerphoneOn());
        send(Sensor.TYPE_PROXIMITY, 0f);
        assertFalse(audio.isSpeakerphoneOn());
        assertFalse(audio.isMicrophoneMute());
        send(Sensor.TYPE_ACCELEROMETER, FACE_DOWN);
        assertTrue(audio.isMicrophoneMute());
        // Muting also cancels the speech recognizer once.
        assertEquals(1, service.recognizerCancelled);
    }

    @Test
    public void inCallWiredHeadsetKeepsSpeakerOffAndMuteNeedsItsSwitch() throws Exception {
        // check4 off, and a wired headset plugged in.
        prefs.edit().putBoolean("check4", false).commit();
        audio.setWiredHeadsetOn(true);
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        Robolectric.setupService(SmartAnswer.class);
        firstReading(5f);
        // With a headset, far leaves the speaker off.
        assertFalse(audio.isSpeakerphoneOn());
        send(Sensor.TYPE_PROXIMITY, 0f);
        send(Sensor.TYPE_ACCELEROMETER, FACE_DOWN);
        // With check4 off, near and face down do not mute.
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void voiceAnswerStaysLockedWithoutPurchase() {
        SmartAnswer service = Robolectric.setupService(SmartAnswer.class);
        // Voice answering is on, yet no recognizer is created.
        assertTrue(service.voiceEnabled);
        assertNull(service.speechListener.recognizer);
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    void handInTelephony() {
        // Installed as the process-wide telephony for the test. It also implements
        // RemoteStatusInterface, so it serves callers that cast to either interface, and it
        // records every method name.
        TelephonyManager.setupITelephonyForTest((ITelephony) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ITelephony.class, RemoteStatusInterface.class}, (proxy, method, args) -> {
                    endCalls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
    }

    /**
     * Four strong readings 100 ms apart, spanning 300 ms.
     */
    void shake() {
        for (int i = 0; i < 4; i++) {
            sendAt(i * 100_000_000L, Sensor.TYPE_ACCELEROMETER, 20f, 0f, 0f);
        }
    }

    @Test
    public void outgoingServiceSwitchesSpeakerAndMuteAndShakeEndsCallWhenFar() {
        handInTelephony();
        OutgoingService service = Robolectric.setupService(OutgoingService.class);
        // The service runs in the foreground with notification id 10.
        assertEquals(10, shadowOf(service).getLastForegroundNotificationId());
        send(Sensor.TYPE_PROXIMITY, 5f);
        assertTrue(audio.isSpeakerphoneOn());
        send(Sensor.TYPE_PROXIMITY, 0f);
        assertFalse(audio.isSpeakerphoneOn());
        send(Sensor.TYPE_ACCELEROMETER, FACE_DOWN);
        assertTrue(audio.isMicrophoneMute());
        shake();
        // A shake while near ends no call.
        assertTrue(endCalls.isEmpty());
        // Far again turns the speaker on and unmutes.
        send(Sensor.TYPE_PROXIMITY, 5f);
        assertTrue(audio.isSpeakerphoneOn());
        assertFalse(audio.isMicrophoneMute());
        shake();
        assertTrue(endCalls.contains("endCall"));
        // Called directly, and it unregisters the shake detector.
        service.onDestroy();
        assertFalse(shadowOf(sensors).hasListener(service.shakeDetector));
    }

    @Test
    public void shakeEndsNoCallWithItsSwitchOff() {
        // The shake switch is off, and a shake setting of 5 gives a threshold of 10.
        prefs.edit().putBoolean("check5", false).putInt("seekBarShakeSet", 5).commit();
        handInTelephony();
        OutgoingService service = Robolectric.setupService(OutgoingService.class);
        assertEquals(10, service.shakeDetector.threshold);
        shake();
        assertTrue(endCalls.isEmpty());
    }
}
