/*
 * Screen with one switch for each runtime permission group (phone, accounts and microphone) and a
 * button to close it. Each switch shows a group as on only when every permission in the group is
 * granted, and tapping it asks the system for that group. The result comes back through
 * onRequestPermissionsResult, keyed by request codes 1 to 3, and sets the switch to match. The
 * close button warns with a toast if any group is still off and then always finishes.
 */
package com.velnoza.autoearpickupcallerid;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class Ear_PermissionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each array is one request, so both phone permissions are asked for in a single system
     * prompt.
     */
    public final String[] phonePermissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE
    };

    public final String[] contactPermissions = {
            Manifest.permission.GET_ACCOUNTS
    };

    public final String[] microphonePermissions = {
            Manifest.permission.RECORD_AUDIO
    };

    public Button permissionButton;
    public Switch phoneSwitch, contactSwitch, microphoneSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ear_activity_permission);

        setFinishOnTouchOutside(false);

        TextView permissionText = (TextView) findViewById(R.id.textViewPermission);
        phoneSwitch = (Switch) findViewById(R.id.switchPhone);
        contactSwitch = (Switch) findViewById(R.id.switchContact);
        microphoneSwitch = (Switch) findViewById(R.id.switchMicrophone);
        permissionButton = (Button) findViewById(R.id.buttonPermission);

        phoneSwitch.setOnClickListener(this);
        contactSwitch.setOnClickListener(this);
        microphoneSwitch.setOnClickListener(this);
        permissionButton.setOnClickListener(this);


        // Only granted groups are checked; the rest keep the layout's default state.
        boolean phonePermission = hasPermissions(this, phonePermissions);
        boolean contactPermission = hasPermissions(this, contactPermissions);
        boolean microphonePermission = hasPermissions(this, microphonePermissions);


        if (phonePermission)
            phoneSwitch.setChecked(true);

        if (contactPermission)
            contactSwitch.setChecked(true);

        if (microphonePermission)
            microphoneSwitch.setChecked(true);
    }


    /**
     * requestPermissions exists only from API 23, and AccessNotification opens this screen only on
     * those versions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    // Phone Permission, Contact Permission and Microphone Permission
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.switchPhone:
                // The request code picks the case in onRequestPermissionsResult, so codes and
                // cases must stay paired.
                requestPermissions(phonePermissions, 1);
                break;
            case R.id.switchContact:
                requestPermissions(contactPermissions, 2);
                break;
            case R.id.switchMicrophone:
                requestPermissions(microphonePermissions, 3);
                break;
            case R.id.buttonPermission:
                Log.e("@@", "hello");
                Context context = getApplicationContext();
                String label = (String) getText(R.string.stringPermission);
                // The toast shows when at least one switch is off, and the screen closes either
                // way.
                if (!(phoneSwitch.isChecked() && contactSwitch.isChecked() &&
                        microphoneSwitch.isChecked()))
                    Toast.makeText(context, label, Toast.LENGTH_LONG).show();

                this.finish();

                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                int[] grantResults) {

        switch (requestCode) {
            case 1:
                // Only the first result is looked at, so the phone switch follows READ_PHONE_STATE
                // even if CALL_PHONE was denied; an empty result, as when the request is
                // interrupted, clears the switch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    phoneSwitch.setChecked(true);
                else
                    phoneSwitch.setChecked(false);
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    contactSwitch.setChecked(true);
                else
                    contactSwitch.setChecked(false);
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    microphoneSwitch.setChecked(true);
                else
                    microphoneSwitch.setChecked(false);
                break;
        }

    }


    /**
     * Counts the granted entries and compares the count with the array length, so {granted,
     * denied} gives 1 of 2 and false, and an empty array gives true.
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        int res = 0;
        for (String perms : permissions) {
            if (ContextCompat.checkSelfPermission(context, perms) == PackageManager.PERMISSION_GRANTED)
                res++;
        }

        return (res == permissions.length);

    }
}
