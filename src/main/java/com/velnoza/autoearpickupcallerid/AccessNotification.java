/*
 * Activity that shows whether this app holds notification-listener access and sends the user to
 * the system screen to grant it. The switch is display-only: tapping it opens the settings screen,
 * and its checked state is always reset from the secure setting by updateSwitchState in onCreate
 * and onResume. The next button calls verifyAccessEnabled, which re-reads the same setting and
 * shows a toast while access is missing. On API 23 and above the button also opens
 * Ear_PermissionActivity and closes this screen, so the two screens run as a setup chain.
 */
package com.velnoza.autoearpickupcallerid;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class AccessNotification extends AppCompatActivity {

    public Switch accessSwitch;
    public Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ear_activity_access_notification);
        // Stops a tap outside the window from closing the activity when it is shown as a dialog.
        setFinishOnTouchOutside(false);

        //   We use these variables to identify the objects that appear in the user interface.
        accessSwitch = (Switch) findViewById(R.id.switchAccessNoti);
        nextButton = (Button) findViewById(R.id.buttonAccessNoti);

        // Runtime permissions start at API 23, so only those devices go on to the permission
        // screen; older ones get a plain confirm button.
        if (Build.VERSION.SDK_INT >= 23) {
            nextButton.setText("NEXT");
        }
        else nextButton.setText("OK");


        try
        {
            updateSwitchState();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // open NEXT
                if (Build.VERSION.SDK_INT >= 23)
                {
                    startActivity(new Intent(getApplicationContext(), Ear_PermissionActivity.class));
                    // The permission screen is started first; the check then runs and may toast a
                    // warning before this activity finishes.
                    verifyAccessEnabled();
                    finish();
                }
                else // OK
                    verifyAccessEnabled();
            }
        });

        accessSwitch.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // open Access Settings
                if (Build.VERSION.SDK_INT >= 21)
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });

    }

    @Override
    public void onResume()
    {
        // Runs on every return to the screen, so the switch matches the real setting after the
        // user comes back from the settings screen.
        updateSwitchState();
        super.onResume();
    }

    public void updateSwitchState()
    {
        Context context = getApplicationContext();

        try
        {
            // The setting may be null when no listener is enabled; that case and a missing package
            // name both leave the switch unchecked.
            String enabledListeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");

            // context.getPackageName() - Return the name of this application's package.
            if (enabledListeners != null && enabledListeners.contains(context.getPackageName()))
                accessSwitch.setChecked(true);
            else
            {
                Log.d("L: ", "error");
                accessSwitch.setChecked(false);
            }

        }
        catch (Exception e)
        {}
    }

    public void verifyAccessEnabled()
    {
        Context context = getApplicationContext();
        // Loaded before the try block so the toast text is ready if access is missing.
        String label = (String) getText(R.string.stringAccessNoti);

        try
        {
            String enabledListeners = Settings.Secure.getString(context.getContentResolver(),
                    "enabled_notification_listeners");

            if (enabledListeners != null && enabledListeners.contains(context.getPackageName()))
                accessSwitch.setChecked(true);
            else
            {
                Log.d("L: ", "error 2");
                Toast.makeText(context, label, Toast.LENGTH_LONG).show();
                accessSwitch.setChecked(false);
            }

        }
        catch (Exception e)
        {
            // Any failure while reading the setting closes the screen instead of leaving the
            // switch in an unknown state.
            this.finish();
        }
    }
}
