/*
 * Robolectric tests that drive the Custom settings activity through its lifecycle and check what
 * it shows, what it toasts and what it writes to the shared preferences file. Every test relies on
 * the proximity sensor registered in the @Before method, because the distance bar takes its
 * maximum from that sensor's range. Tests that need lifecycle control keep an ActivityController,
 * so pause and stop/destroy can be triggered separately and the preferences read between them. The
 * language test answers the language-details broadcast itself, then picks an entry from the
 * resulting dialog.
 */
package com.velnoza.autoearpickupcallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;

import app.ads.LanguageDetailsClickListener;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The settings screen, Custom, and its language pick (jobs 13-15). */
@RunWith(RobolectricTestRunner.class)
public class CustomTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file the activity reads and writes. Robolectric gives each test a
     * fresh application, so values committed in one test never reach another.
     */
    final SharedPreferences prefs = app.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);

    @Before
    public void proximitySensor() {
        // The proximity sensor has a 5 cm maximum range. The first test expects
        // proSeekBar.getMax() to be 5, so changing this range changes that expectation.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensor).setMaximumRange(5f);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
    }

    @Test
    public void customShowsBannerAndRestoresBars() {
        // commit() writes before the activity reads the values during setup. Pro 4 shows as "4
        // cm", while shake 0 shows as "1", so the shake label is the progress plus one.
        prefs.edit().putInt("seekBarProSet", 4).putInt("seekBarShakeSet", 0).commit();
        Custom custom = Robolectric.setupActivity(Custom.class);
        assertTrue(((ViewGroup) custom.findViewById(R.id.banner_containercust)).getChildAt(0) instanceof AdView);
        assertEquals(custom.getString(R.string.app_name3), custom.getSupportActionBar().getTitle());
        assertEquals(5, custom.proSeekBar.getMax());
        assertEquals(4, custom.proSeekBar.getProgress());
        assertEquals("4 cm", custom.proValueText.getText().toString());
        assertEquals("1", custom.shakeValueText.getText().toString());
    }

    @Test
    public void firstChangeOfEachBarToastsOnceAndPausingSavesThem() {
        // The controller is kept so pause, stop and destroy can be driven one at a time further
        // down.
        ActivityController<Custom> controller = Robolectric.buildActivity(Custom.class).setup();
        Custom custom = controller.get();
        // With nothing stored the labels read "1 cm" and "3". Since the shake label is progress
        // plus one, the default shake progress is 2.
        assertEquals("1 cm", custom.proValueText.getText().toString());
        assertEquals("3", custom.shakeValueText.getText().toString());
        // Two changes to the same bar give a single toast, and the shake change below brings the
        // count to 2, so each bar toasts only on its first change.
        custom.proSeekBar.setProgress(3);
        custom.proSeekBar.setProgress(2);
        assertEquals("2 cm", custom.proValueText.getText().toString());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(custom.getString(R.string.customToast), ShadowToast.getTextOfLatestToast());
        custom.shakeSeekBar.setProgress(5);
        assertEquals("6", custom.shakeValueText.getText().toString());
        assertEquals(2, ShadowToast.shownToastCount());
        custom.commandInput1.setText("hi");
        // Pausing writes both bar positions and the first command text.
        controller.pause();
        assertEquals(2, prefs.getInt("seekBarProSet", -1));
        assertEquals(5, prefs.getInt("seekBarShakeSet", -1));
        assertEquals("hi", prefs.getString("editTextVoiceAction", null));
        // The text is changed after the pause, and stopping and destroying then overwrites the
        // saved value, so a later lifecycle step saves again. The third command key ends up
        // holding "answer" although the test never writes it.
        custom.commandInput1.setText("hello");
        controller.stop().destroy();
        assertEquals("hello", prefs.getString("editTextVoiceAction", null));
        assertEquals("answer", prefs.getString("editTextVoiceAction3", null));
    }

    @Test
    public void upAndBackFinishCustom() {
        Custom custom = Robolectric.setupActivity(Custom.class);
        // The up arrow and the back key each end the activity. A fresh activity is set up for the
        // second path because the first one is already finishing.
        shadowOf(custom).clickMenuItem(android.R.id.home);
        assertTrue(custom.isFinishing());
        custom = Robolectric.setupActivity(Custom.class);
        custom.onBackPressed();
        assertTrue(custom.isFinishing());
    }

    @Test
    public void voicePartIsLockedWithoutPurchase() {
        Custom custom = Robolectric.setupActivity(Custom.class);
        // On a fresh install the voice label is grey, and the language field and all three command
        // fields are disabled.
        assertEquals(Color.GRAY, custom.voiceSetLabel.getCurrentTextColor());
        assertFalse(custom.languageText.isEnabled());
        assertFalse(custom.commandInput1.isEnabled());
        assertFalse(custom.commandInput2.isEnabled());
        assertFalse(custom.commandInput3.isEnabled());
    }

    @Test
    public void languageDetailsBecomeADialogAndAPickIsSaved() {
        Custom custom = Robolectric.setupActivity(Custom.class);
        // The receiver fills the ordered broadcast's result extras with two language tags.
        // getResultExtras(true) creates the bundle if none exists yet.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getResultExtras(true).putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<>(Arrays.asList("en-US", "de-DE")));
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
        new LanguageDetailsClickListener(custom).onClick(custom.languageText);
        // Running the main looper delivers the broadcast and its result, after which the list
        // dialog exists.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 shows the display name of "de-DE", not the tag. Clicking it stores both the tag
        // and the name, updates the label, toasts and dismisses the dialog.
        assertEquals("German (Germany)", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        assertEquals("de-DE", prefs.getString("languagePreference2", null));
        assertEquals("German (Germany)", prefs.getString("textViewVoiceSetLang", null));
        assertEquals("German (Germany)", custom.languageText.getText().toString());
        assertEquals(custom.getString(R.string.customToast), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
