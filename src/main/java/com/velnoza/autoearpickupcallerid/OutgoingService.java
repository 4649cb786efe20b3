/*
 * Foreground service that adjusts audio during a call based on sensors. Proximity and
 * accelerometer events update shared fields, and each event then turns the speaker on when the
 * phone is away from the ear, or turns it off near the ear. Near the ear and face down, the
 * microphone is muted instead, if that is enabled. A MotionDetector calls onShake, which ends the
 * call while the phone is away from the ear. Settings are read once, in onCreate, and the original
 * ringer mode is restored in onDestroy.
 */
package com.velnoza.autoearpickupcallerid;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.remote.ActionCallback;
import app.remote.RemoteStatusInterface;
import app.ads.MotionDetector;

import java.lang.reflect.Method;

public class OutgoingService extends Service implements SensorEventListener,ActionCallback {

    public SensorManager sensorManager;
    public Sensor accelerometerSensor;
    public Sensor proximitySensor;
    public AudioManager audioManager;
    public RemoteStatusInterface telephony;
    public TelephonyManager telephonyManager;
    /**
     * Ringer mode saved at creation and put back in onDestroy.
     */
    public int originalRingerMode;
    public int proximityDistance;
    /**
     * Readings at or above this value count as away from the ear; the default is 1.
     */
    public int proximityThreshold;
    /**
     * Derived from the saved shake setting as 15 minus that value; for example the default of 2
     * gives 13.
     */
    public int shakeSensitivity;
    public double accelX;
    public double accelY;
    public double accelZ;
    public double accelMagnitude;
    /**
     * Angle between the device's z axis and the measured acceleration, in whole degrees.
     */
    public double tiltDegrees;
    public Boolean speakerAutoEnabled;
    public Boolean microMuteEnabled;
    public Boolean endCallEnabled;

    public SharedPreferences preferences;

    public MotionDetector shakeDetector;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and stopped, so any attempt to bind to it throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @SuppressLint({"WrongConstant", "NewApi"})
    @Override
    public void onCreate() {
        super.onCreate();
        // Running in the foreground under notification id 10 keeps the service alive during the
        // call.
        startForeground(10,new Notification.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.content_foce_ground)).build());
        // Starting at 1000 makes the phone count as away from the ear until the first proximity
        // reading.
        proximityDistance = 1000;
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        originalRingerMode = audioManager.getRingerMode();
        preferences  = getApplicationContext().getSharedPreferences("mySharedPreferences", Service.MODE_PRIVATE);
        // Each option defaults to enabled when it has never been saved.
        speakerAutoEnabled = preferences.getBoolean("check2", true);
        microMuteEnabled = preferences.getBoolean("check4", true);
        endCallEnabled = preferences.getBoolean("check5", true);
        proximityThreshold = preferences.getInt("seekBarProSet",1);
        shakeSensitivity = 15-(preferences.getInt("seekBarShakeSet", 2));
        shakeDetector = new MotionDetector(this);
        shakeDetector.registerSensor(sensorManager);
        // The threshold is set after registration, so the detector starts with its own default and
        // takes this value right after.
        shakeDetector.threshold = shakeSensitivity;
        Log.d("AutoAnswer", "shake_set = "+shakeSensitivity);
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        sensorManager.unregisterListener(shakeDetector);
        // Restores the ringer mode in case it changed while the service ran.
        audioManager.setRingerMode(originalRingerMode);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor mSensor = event.sensor;
        if (mSensor.getType() == Sensor.TYPE_PROXIMITY) {
            proximityDistance = (int) event.values[0];
        }
        if (mSensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelX = event.values[0];
            accelY = event.values[1];
            accelZ = event.values[2];
            accelMagnitude = Math.sqrt(accelX*accelX + accelY*accelY + accelZ*accelZ);
            // acos of z over the magnitude: flat and face up, z is about equal to the magnitude,
            // which gives 0 degrees; face down, z is about minus the magnitude, which gives 180
            // degrees.
            tiltDegrees = Math.round(Math.toDegrees(Math.acos(accelZ/accelMagnitude)));

        }
        // Away from the ear with no wired headset, the speaker goes on once, and the microphone is
        // unmuted so the caller can still be heard.
        if (speakerAutoEnabled && proximityDistance >= proximityThreshold && !audioManager.isSpeakerphoneOn() && !audioManager.isWiredHeadsetOn()){
            Log.d("AutoAnswer", "SPEAKER ON");
            Log.d("AutoAnswer", "MICRO ON");
            audioManager.setSpeakerphoneOn(true);
            if(audioManager.isMicrophoneMute()){
                audioManager.setMicrophoneMute(false);
            }
        }
        // Near the ear, a face-down phone with muting enabled is muted and the speaker turned off.
        // Otherwise an active speaker is turned off and the microphone unmuted.
        if(proximityDistance < proximityThreshold){
            if (microMuteEnabled){
                // 160 to 180 degrees means the screen faces mostly down.
                if (tiltDegrees>=160 && tiltDegrees<=180) {
                    if(!audioManager.isMicrophoneMute()){
                        Log.d("AutoAnswer", "MICRO OFF");
                        audioManager.setMicrophoneMute(true);
                        if(audioManager.isSpeakerphoneOn()){
                            audioManager.setSpeakerphoneOn(false);
                        }
                    }
                }
            }
            // After the mute step the speaker is already off, so this branch does not undo that
            // mute.
            if (audioManager.isSpeakerphoneOn()){
                Log.d("AutoAnswer", "SPEAKER OFF");
                audioManager.setSpeakerphoneOn(false);
                if(audioManager.isMicrophoneMute()){
                    audioManager.setMicrophoneMute(false);
                }
            }

        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onShake() {
        // A shake ends the call only while the phone is away from the ear and the option is
        // enabled. Any reflection or call failure is printed and ignored.
        if (proximityDistance >= proximityThreshold && endCallEnabled) {
            try {
                // End the call through the hidden telephony interface obtained by reflection
                Class c = Class.forName(telephonyManager.getClass().getName());
                Method m = c.getDeclaredMethod("getITelephony");
                m.setAccessible(true);
                telephony = (RemoteStatusInterface) m.invoke(telephonyManager);
                telephony.endCall();
                Log.d("", "End Call");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
