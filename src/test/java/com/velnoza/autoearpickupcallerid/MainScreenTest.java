/*
 * Robolectric tests for the main activity Ear_StartActivity: its six switches and their storage
 * under keys such as check and check3, a hidden tap sequence that sets the donate flag, the
 * first-start jump to notification access, and its menu items. Helpers build the activity with its
 * queue of started activities emptied, read the next started screen's class name, and click views
 * in the given order. The settings test reuses StartingScreensTest.loadingDialogThenOpens, so the
 * loading dialog is checked the same way on both screens.
 */
package com.velnoza.autoearpickupcallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen, Ear_StartActivity (jobs 9-12). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * These are all six switches on the screen. The first test expects every one except checkBox3
     * to come up checked.
     */
    static final int[] SWITCHES = {R.id.checkBox, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5, R.id.checkBox6};
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);

    /**
     * The queue is cleared because a first launch starts AccessNotification, which next() would
     * otherwise return.
     */
    Ear_StartActivity main() {
        Ear_StartActivity activity = Robolectric.setupActivity(Ear_StartActivity.class);
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * getNextStartedActivity pops the oldest started intent, so each call sees a different start.
     * Null means nothing was started.
     */
    static String next(Ear_StartActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    void tap(Ear_StartActivity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void switchesRestoreFromPrefsAndATapToastsAndSavesAll() {
        // Only check3 is stored. The other switches have no stored value and still come up
        // checked, so their default is on.
        prefs.edit().putBoolean("check3", false).commit();
        Ear_StartActivity activity = main();
        for (int id : SWITCHES) {
            assertEquals(id != R.id.checkBox3, ((Switch) activity.findViewById(id)).isChecked());
        }
        ((Switch) activity.findViewById(R.id.checkBox6)).setChecked(false);
        // checkBox6 was turned off with setChecked, which is not a tap. The tap on checkBox then
        // saves every switch, as check6 reading false shows, not only the tapped one.
        tap(activity, R.id.checkBox);
        assertEquals(activity.getString(R.string.mainToast), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("check", true));
        assertFalse(prefs.getBoolean("check3", true));
        assertFalse(prefs.getBoolean("check6", true));
        assertTrue(prefs.getBoolean("check2", false));
    }

    @Test
    public void firstStartOpensNotificationAccessAndLeavingSavesSwitches() {
        ActivityController<Ear_StartActivity> controller = Robolectric.buildActivity(Ear_StartActivity.class).setup();
        assertEquals(AccessNotification.class.getName(), next(controller.get()));
        ((Switch) controller.get().findViewById(R.id.checkBox2)).setChecked(false);
        // Leaving the screen writes the switch state and clears theFirstStartApp, so the second
        // launch below starts nothing.
        controller.pause().stop().destroy();
        assertFalse(prefs.getBoolean("check2", true));
        assertFalse(prefs.getBoolean("theFirstStartApp", true));

        Ear_StartActivity again = Robolectric.setupActivity(Ear_StartActivity.class);
        assertNull(next(again));
    }

    @Test
    public void unlockSequenceSavesDonateOnlyInItsOrder() {
        // Nine taps, the sequence without its final checkBox5, leave donate unset. main() then
        // gives a new activity whose progress starts over, and the full ten taps set donate and
        // toast the restart message.
        tap(main(), R.id.checkBox, R.id.checkBox3, R.id.checkBox5, R.id.checkBox2, R.id.checkBox4,
                R.id.checkBox2, R.id.checkBox4, R.id.checkBox, R.id.checkBox3);
        assertFalse(prefs.getBoolean("donate", false));
        Ear_StartActivity activity = main();
        tap(activity, R.id.checkBox, R.id.checkBox3, R.id.checkBox5, R.id.checkBox2, R.id.checkBox4,
                R.id.checkBox2, R.id.checkBox4, R.id.checkBox, R.id.checkBox3, R.id.checkBox5);
        assertTrue(prefs.getBoolean("donate", false));
        assertEquals("Restart app to get full version!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOrderNeverUnlocks() {
        // A leading checkBox2 followed by the complete ten-tap sequence still leaves donate unset.
        // An out-of-order tap is therefore not undone by later correct taps.
        tap(main(), R.id.checkBox2, R.id.checkBox, R.id.checkBox3, R.id.checkBox5, R.id.checkBox2, R.id.checkBox4,
                R.id.checkBox2, R.id.checkBox4, R.id.checkBox, R.id.checkBox3, R.id.checkBox5);
        assertFalse(prefs.getBoolean("donate", false));
    }

    @Test
    public void settingsWaitsForInterstitialThenOpensCustomAndTestButtonOpensSensors() {
        Ear_StartActivity activity = main();
        // The test-sensor item starts Ear_TestSensors directly, without a loading dialog.
        StartingScreensTest.loadingDialogThenOpens(activity, R.id.action_settings, Custom.class);
        tap(activity, R.id.action_test_sensor);
        assertEquals(Ear_TestSensors.class.getName(), next(activity));
    }

    @Test
    public void menuOpensNotificationAccessAndUpOrBackFinish() {
        Ear_StartActivity activity = main();
        // The permission item reopens AccessNotification. Up and back each finish the activity,
        // with the second path run on a fresh one.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_check_permissiion));
        assertEquals(AccessNotification.class.getName(), next(activity));
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        activity = main();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
