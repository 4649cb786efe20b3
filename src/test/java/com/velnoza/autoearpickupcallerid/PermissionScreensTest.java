/*
 * Robolectric tests for two permission screens. AccessNotification reflects whether the app's
 * listener service appears in the secure notification-listener setting. Ear_PermissionActivity has
 * three switches that mirror runtime permission grants and request those permissions when tapped.
 * Each screen's button moves on and finishes, toasting only while something is still missing.
 * Permission results are fed straight into onRequestPermissionsResult, so the switch state after
 * empty, denied and granted results can be checked without a system dialog.
 */
package com.velnoza.autoearpickupcallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Notification access and permission screens (jobs 19, 20). */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * This writes the secure setting that lists enabled notification listeners as component names.
     * AccessNotification reads it on setup, so it has to be called before setupActivity.
     */
    void listeners(String value) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", value);
    }

    @Test
    public void notificationAccessSwitchShowsSettingAndOpensListenerSettings() {
        // The app's own service component is listed, so the switch starts checked and the button
        // later gives no toast.
        listeners("com.velnoza.autoearpickupcallerid/com.velnoza.autoearpickupcallerid.NotificationReceiverService");
        AccessNotification screen = Robolectric.setupActivity(AccessNotification.class);
        assertTrue(screen.accessSwitch.isChecked());
        // Tapping the switch only opens the system listener settings; access itself is granted
        // there.
        screen.accessSwitch.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        screen.findViewById(R.id.buttonAccessNoti).performClick();
        assertEquals(Ear_PermissionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nextWithoutAccessToastsAndFinishes() {
        // Only another package's listener is enabled, so the switch is off and the button toasts.
        listeners("other.app/other.app.Listener");
        AccessNotification screen = Robolectric.setupActivity(AccessNotification.class);
        assertFalse(screen.accessSwitch.isChecked());
        screen.findViewById(R.id.buttonAccessNoti).performClick();
        assertEquals(Ear_PermissionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(screen.getString(R.string.stringAccessNoti), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionSwitchesShowGrantsAndTapsRequestThem() {
        // The phone switch stays off with only READ_PHONE_STATE granted, because its request also
        // covers CALL_PHONE. The microphone switch is on with RECORD_AUDIO alone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        Ear_PermissionActivity screen = Robolectric.setupActivity(Ear_PermissionActivity.class);
        assertFalse(screen.phoneSwitch.isChecked());
        assertFalse(screen.contactSwitch.isChecked());
        assertTrue(screen.microphoneSwitch.isChecked());

        // The tap toggles the switch on and asks for both phone permissions under request code 1.
        screen.phoneSwitch.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE), Arrays.asList(request.requestedPermissions));
        assertTrue(screen.phoneSwitch.isChecked());
        // An empty result, as from an interrupted request, and a denial both turn the switch back
        // off.
        screen.onRequestPermissionsResult(1, request.requestedPermissions, new int[0]);
        assertFalse(screen.phoneSwitch.isChecked());
        screen.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(screen.phoneSwitch.isChecked());
        // Code 2 belongs to the contact switch and code 3 to the microphone switch, as the taps on
        // fresh activities below confirm.
        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.contactSwitch.isChecked());

        Ear_PermissionActivity other = Robolectric.setupActivity(Ear_PermissionActivity.class);
        other.contactSwitch.performClick();
        assertEquals(2, shadowOf(other).getLastRequestedPermission().requestCode);
        other = Robolectric.setupActivity(Ear_PermissionActivity.class);
        other.microphoneSwitch.performClick();
        assertEquals(3, shadowOf(other).getLastRequestedPermission().requestCode);
    }

    @Test
    public void buttonToastsUnlessAllGrantedAndFinishes() {
        // With nothing granted, the button toasts and still finishes.
        Ear_PermissionActivity screen = Robolectric.setupActivity(Ear_PermissionActivity.class);
        screen.findViewById(R.id.buttonPermission).performClick();
        assertEquals(screen.getString(R.string.stringPermission), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        ShadowToast.reset();
        // With all four permissions granted, the button finishes silently. The earlier
        // ShadowToast.reset() keeps the first toast from failing the null check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECORD_AUDIO);
        screen = Robolectric.setupActivity(Ear_PermissionActivity.class);
        screen.findViewById(R.id.buttonPermission).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertTrue(screen.isFinishing());
    }
}
