/*
 * Runs as a foreground service that watches the proximity sensor and accelerometer to handle
 * incoming calls hands-free, and can also start speech recognition. onCreate reads the user's
 * settings from shared preferences, registers this class and a shake detector for sensor events,
 * and starts the recognizer when voice is on and the donate flag is set. Each sensor event in
 * onSensorChanged updates shared distance and tilt fields. While the phone rings, those fields
 * decide whether to answer or silence it; once the call is off-hook, they decide speaker and mic
 * state. onDestroy unregisters the listeners and restores the ringer mode saved at creation.
 */
package com.velnoza.autoearpickupcallerid;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.IBinder;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import app.ads.MotionDetector;
import app.ads.SpeechResultListener;
import app.remote.ActionCallback;
import app.remote.SpeechCallback;

import java.util.ArrayList;
import java.util.List;

public class SmartAnswer extends Service implements SensorEventListener, ActionCallback, SpeechCallback {
	public NotificationManager notificationManager;
	public MotionDetector shakeDetector;
	/**
	 * Raw accelerometer axes and their magnitude, refreshed by each accelerometer event.
	 */
	public double accelX, accelY, accelZ, accelMagnitude;
	/**
	 * Angles in whole degrees between gravity and the device's Y and Z axes, from 0 to 180: Z near
	 * 0 is face up, near 90 upright, near 180 face down.
	 */
	public double angleY, angleZ;
	
	/**
	 * Counters used as 0/1 flags, proximity readings in the sensor's units cast to int, and
	 * millisecond timestamps cast to int.
	 */
	public int longNearFlag, recognizerCancelled, sensorStarted, firstEventSeen, sensorFaulty, originalRingerMode, isNear,firstReading,secondReading,distance,proximityStartTime,currentTime,eventTime,firstEventTime,answerAttempts,distanceThreshold,shakeSensitivity;
	/**
	 * Boxed flags read from preferences; they are unboxed wherever they appear in conditions.
	 */
	public Boolean autoAnswerEnabled, speakerEnabled, silenceRingerEnabled, micMuteEnabled, voiceEnabled, donated;
	public SharedPreferences sharedPref;
	public String language, voiCommand1,voiCommand2,voiCommand3;
	public ArrayList voiCommands;
	public TelephonyManager telMgr;
	public AudioManager myAudioManager;
	public SensorManager mySensorManager;
	public Sensor proxSensor, accel;
	public SpeechResultListener speechListener;


	/**
	 * Only started, never bound, so binding throws.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	@Override 
	@SuppressLint("WrongConstant")
	public void onCreate() {
		super.onCreate();
		// From API 26 a foreground notification needs a channel, so one is created first; both
		// branches post notification id 10.
		if(Build.VERSION.SDK_INT  >= 26) {
			String CHANNEL_ONE_NAME = "default";
			String CHANNEL_ONE_ID = "default";
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
			if (notificationManager == null) {
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			}
			notificationManager.createNotificationChannel(notificationChannel);
			Notification.Builder
					notification
					= new Notification.Builder(SmartAnswer.this,notificationChannel.getId())
					.setSmallIcon(R.mipmap.ic_launcher);
			startForeground(10, notification
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.content_foce_ground))
					.build());
		}else{
			startForeground(10, new Notification.Builder(SmartAnswer.this)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.content_foce_ground))
					.build());
		}
		// Readings start at 1000 so nothing counts as near until the proximity sensor reports.
		distance = 1000;
		firstReading = 1000;
		secondReading = 1000;
		originalRingerMode = 0;
		answerAttempts = 0;

		sensorStarted = 0;
		firstEventSeen = 0;
		sensorFaulty = 0;
		isNear = 0;
		longNearFlag = 0;
		recognizerCancelled = 0;
		proximityStartTime = 0;
		currentTime = 0;
		eventTime = 0;
		firstEventTime = 0;
		accelMagnitude = 0.0;
		accelX = 0.0;
		accelY = 0.0;
		accelZ = 0.0;
		angleY = 0.0;
		angleZ = 0.0;
		mySensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		proxSensor = mySensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		accel = mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mySensorManager.registerListener(this, proxSensor, SensorManager.SENSOR_DELAY_NORMAL);
		mySensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_NORMAL);
		telMgr = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		myAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// Saved so onDestroy can undo any silencing done while ringing.
		originalRingerMode = myAudioManager.getRingerMode();
		sharedPref = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
		autoAnswerEnabled = sharedPref.getBoolean("check", true);
		speakerEnabled = sharedPref.getBoolean("check2", true);
		silenceRingerEnabled = sharedPref.getBoolean("check3", true);
		micMuteEnabled = sharedPref.getBoolean("check4", true);
		voiceEnabled = sharedPref.getBoolean("check6", true);
		donated = sharedPref.getBoolean("donate", false);
		// Proximity cutoff: a distance below this counts as close, so the default of 1 only
		// accepts a reading of 0.
		distanceThreshold = sharedPref.getInt("seekBarProSet", 1);
		// Inverted slider: with the default setting of 2 the shake threshold is 15 - 2 = 13.
		shakeSensitivity = 15 - sharedPref.getInt("seekBarShakeSet", 2);
		language = sharedPref.getString("languagePreference2", "en-US");
        // Commands are lowercased before being handed to the speech listener.
        voiCommand1 = sharedPref.getString("editTextVoiceAction", "hello").toLowerCase();
        voiCommand2 = sharedPref.getString("editTextVoiceAction2", "okay").toLowerCase();
        voiCommand3 = sharedPref.getString("editTextVoiceAction3", "answer").toLowerCase();
		Log.d("voiLang: ", language);
		Log.d("voiCommand1: ", voiCommand1);
		Log.d("voiCommand2: ", voiCommand2);
		Log.d("voiCommand3: ", voiCommand3);
        voiCommands = new ArrayList();
        voiCommands.add(voiCommand1);
        voiCommands.add(voiCommand2);
        voiCommands.add(voiCommand3);
		shakeDetector =	new MotionDetector(this);
		shakeDetector.registerSensor(mySensorManager);
		shakeDetector.threshold = shakeSensitivity;
		speechListener = new SpeechResultListener(this);
		// Recognition only starts when both voice and donate are set and the device offers a
		// recognizer; otherwise speechListener.recognizer is not assigned here.
		if(voiceEnabled && donated){
			Context context = getApplicationContext();
			speechListener.commands = voiCommands;
			if (SpeechRecognizer.isRecognitionAvailable(context)) {
				speechListener.recognizer = SpeechRecognizer.createSpeechRecognizer(context);
				speechListener.recognizer.setRecognitionListener(speechListener);
				// Free-form model in the chosen language, with partial results and up to three
				// candidates.
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
				intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
				intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
				speechListener.recognizer.startListening(intent);
				Log.d("L: Speech Recognizer", "START");
			}
		}
	}

	
	@Override
	public void onDestroy() {
		mySensorManager.unregisterListener(this);
		mySensorManager.unregisterListener(shakeDetector);
		// Puts back the ringer mode saved in onCreate, undoing silencing done during a ring.
		myAudioManager.setRingerMode(originalRingerMode);


		// The recognizer may never have been created, so its destroy call is wrapped and any
		// exception is caught.
		try {

				speechListener.recognizer.destroy();
				Log.d("L: Speech Recognizer", "DESTROY");



		} catch (Exception e) {
			super.onDestroy();
		}


	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Records the time of the very first event from either sensor, once per service lifetime.
		if (firstEventSeen == 0) {
			firstEventTime = (int)System.currentTimeMillis();
			firstEventSeen++;
		}
		Sensor sensor = event.sensor;
		if (sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// Proximity readings in the first 300 ms after the first proximity event go to
			// firstReading; later ones go to secondReading and set longNearFlag.
			if (sensorStarted == 0) {
				proximityStartTime = (int)System.currentTimeMillis();
				sensorStarted++;
			}
			currentTime = (int)System.currentTimeMillis();
			if (currentTime - proximityStartTime <= 300) {
				firstReading = (int) event.values[0];
				Log.i("AutoAnswer", "d0 = " + firstReading);
			}
			if (currentTime - proximityStartTime > 300) {
				longNearFlag = 1;
				secondReading = (int) event.values[0];
			}
		}
		eventTime = (int)System.currentTimeMillis();
		// After that 300 ms window, distance takes the later reading if one has arrived, else the
		// early one.
		if (eventTime - proximityStartTime > 300) {
			if (longNearFlag == 1) {
				distance = secondReading;
			} else {
				distance = firstReading;
			}
		}
		// If the first proximity event came 700 ms or more after the first sensor event, proximity
		// is treated as faulty: isNear is forced to 1 with the early reading, once only.
		if (sensorFaulty == 0 && sensorStarted != 0 && (proximityStartTime - firstEventTime) >= 700) {
			isNear = 1;
			distance = firstReading;
			sensorFaulty++;
			Log.i("AutoAnswer:", "Cam bien khong hoat dong");
		}
		if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelX = event.values[0];
			accelY = event.values[1];
			accelZ = event.values[2];
			accelMagnitude = Math.sqrt(accelX * accelX + accelY * accelY + accelZ * accelZ);
			// acos of each axis over the magnitude gives its angle to gravity; e.g. a flat,
			// face-up phone has Z ≈ 9.8, so angleZ = acos(1) = 0.
			angleY = Math.round(Math.toDegrees(Math.acos(accelY / accelMagnitude)));
			angleZ = Math.round(Math.toDegrees(Math.acos(accelZ / accelMagnitude)));
		}
		// A near reading of 1 to 100 with the phone tilted up to 50° from face-up sets isNear;
		// nothing in this class clears it later.
		if (angleZ >= 0.0 && angleZ <= 50.0) {
			if (distance > 0 && distance <= 100) {
				isNear = 1;
			}
		}
		// The body ends in break, so this acts as an if and runs at most once per sensor event.
		while (telMgr.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
			if ((autoAnswerEnabled && isNear == 1) && distance < distanceThreshold) {
				// Answers only when the phone is held roughly upright (Y within 70°, Z 75–120°),
				// and answerAttempts limits it to one try per service lifetime.
				if ((angleY >= 0.0 && angleY <= 70.0) && (angleZ >= 75.0 && angleZ <= 120.0) && (answerAttempts == 0) && (telMgr.getCallState() == TelephonyManager.CALL_STATE_RINGING)) {
					answerAttempts++;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						try {
							// getActiveSessions needs the given component to be an enabled
							// notification listener; without that it throws SecurityException,
							// which is ignored, so no answer is sent.
							MediaSessionManager mediaSessionManager =
									(MediaSessionManager) getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
							List<MediaController> mediaControllerList = mediaSessionManager.
									getActiveSessions(new ComponentName(getApplicationContext(),
											NotificationReceiverService.class));
							// A headset-hook key is sent only to the telecom server's session; the
							// break stops after the first match.
							for (MediaController mediaController : mediaControllerList) {
								final String lineageOSPackageName = "com.android.server.telecom";
								if (lineageOSPackageName.equals(mediaController.getPackageName())) {
									mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
									break;
								}
							}
						} catch (SecurityException e) {

						}
					} else {
						// Before Lollipop the call is answered by broadcasting a headset-hook
						// press and release; in faulty-sensor mode a headset-unplug broadcast is
						// sent first.
						if (sensorFaulty != 0) {
							Intent i = new Intent(Intent.ACTION_HEADSET_PLUG);
							i.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
							i.putExtra("state", false);
							i.putExtra("name", "mysms");
							try {
								sendOrderedBroadcast(i, null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
						Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
						sendOrderedBroadcast(buttonDown, "android.permission.CALL_PRIVILEGED");
						sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
					}
				}
			}
			// Face down (Z 160–180°) while close during a ring switches a normal ringer to silent.
			if (silenceRingerEnabled && isNear == 1) {
				if (distance < distanceThreshold) {
					if (angleZ >= 160.0 && angleZ <= 180.0) {
						if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
							myAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						}
					}
				}
			}
			break;
		}
		if (telMgr.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
			// Once the call is off-hook the recognizer is stopped and cancelled once; the flag is
			// set even if that call throws.
			if(recognizerCancelled == 0){
				try {

					speechListener.recognizer.stopListening();
					speechListener.recognizer.cancel();
					Log.d("L: Speech Recognizer", "CANCER");

				} catch (Exception e) {
					Log.i("AutoAnswer", "ERROR Omachi");
				}
				recognizerCancelled = 1;
			}
			// Far from the ear: turn on the speaker and unmute the mic, unless the speaker or a
			// wired headset is already in use.
			if (speakerEnabled && distance >= distanceThreshold) {
				if (!myAudioManager.isSpeakerphoneOn() && !myAudioManager.isWiredHeadsetOn()) {
					Log.i("AutoAnswer", "SPEAKER ON");
					Log.i("AutoAnswer", "MICRO ON");
					myAudioManager.setSpeakerphoneOn(true);
					if (myAudioManager.isMicrophoneMute()) {
						myAudioManager.setMicrophoneMute(false);
					}
				}
			}
			// Close: if face down and mic muting is on, mute the mic and turn off the speaker
			// first, so the block below does not unmute it again; otherwise a speaker that is on
			// is turned off and the mic unmuted.
			if (distance < distanceThreshold) {
				if (micMuteEnabled) {
					if (angleZ >= 160.0 && angleZ <= 180.0) {
						if (!myAudioManager.isMicrophoneMute()) {
							Log.i("AutoAnswer", "MICRO OFF");
							myAudioManager.setMicrophoneMute(true);
							if (myAudioManager.isSpeakerphoneOn()) {
								myAudioManager.setSpeakerphoneOn(false);
							}
						}
					}
				}
				if (myAudioManager.isSpeakerphoneOn()) {
					Log.i("AutoAnswer", "SPEAKER OFF");
					myAudioManager.setSpeakerphoneOn(false);
					if (myAudioManager.isMicrophoneMute()) {
						myAudioManager.setMicrophoneMute(false);
					}
				}
			}
		}
	}

	@Override
	public void onShake() {

	}

}
