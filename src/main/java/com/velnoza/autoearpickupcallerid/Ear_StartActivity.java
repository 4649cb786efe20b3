/*
 * Main settings screen with six feature switches stored as "check" to "check6" in
 * "mySharedPreferences". Every switch tap shows a toast and saves all six states at once, and
 * onDestroy saves them again and clears the first-start flag. On first start it opens
 * AccessNotification. The settings button shows a blocking dialog and loads an interstitial whose
 * listener gets this activity. While "donate" is false, the tap handler also builds a string of
 * the tapped ids and stores "donate" as true when the string matches a fixed order.
 */
package com.velnoza.autoearpickupcallerid;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.StartInterstitialAdListener;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Ear_StartActivity extends AppCompatActivity implements View.OnClickListener {

    public SharedPreferences prefs;


    public Switch checkSwitch1;
    public Switch checkSwitch2;
    public Switch checkSwitch3;
    public Switch checkSwitch4;
    public Switch checkSwitch5;
    public Switch checkSwitch6;
    public Button settingsButton;
    public Button testSensorButton;

    /**
     * Read once in onCreate; its default of true means a fresh install opens AccessNotification.
     */
    public Boolean firstStart;

    /**
     * Read in onCreate only, so a change made by the click sequence takes effect on the next
     * creation.
     */
    public Boolean donated;

    /**
     * Starts empty in onCreate and only ever grows by one id per tap, so once it differs from the
     * target it cannot match until the activity is created again.
     */
    public String unlockSequence;


    // for ads activity
    public static Dialog adDialog;
    public InterstitialAd interstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ear_activity_start);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);

        unlockSequence = "";

        checkSwitch1 = (Switch) findViewById(R.id.checkBox);
        checkSwitch2 = (Switch) findViewById(R.id.checkBox2);
        checkSwitch3 = (Switch) findViewById(R.id.checkBox3);
        checkSwitch4 = (Switch) findViewById(R.id.checkBox4);
        checkSwitch5 = (Switch) findViewById(R.id.checkBox5);
        checkSwitch6 = (Switch) findViewById(R.id.checkBox6);
        testSensorButton = (Button) findViewById(R.id.action_test_sensor);
        settingsButton = (Button) findViewById(R.id.action_settings);

        checkSwitch1.setOnClickListener(this);
        checkSwitch2.setOnClickListener(this);
        checkSwitch3.setOnClickListener(this);
        checkSwitch4.setOnClickListener(this);
        checkSwitch5.setOnClickListener(this);
        checkSwitch6.setOnClickListener(this);


        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final Ear_StartActivity activity = Ear_StartActivity.this;
                adDialog = new Dialog(activity);

                    // Window features must be requested before setContentView, which is why this
                    // call comes first.
                    adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    adDialog.setContentView(R.layout.ads_dialog_layout);
                    // The dialog cannot be dismissed by back or an outside tap; it stays up until
                    // code closes it.
                    adDialog.setCancelable(false);
                    adDialog.setCanceledOnTouchOutside(false);
                    adDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    adDialog.show();

                    // A new ad object is made on every tap, replacing the one held in the field.
                    interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_inter));
                    InterstitialAdListener adListener = new StartInterstitialAdListener(activity);
                    interstitialAd.loadAd(interstitialAd
                            .buildLoadAdConfig().withAdListener(adListener).build());


            }
        });


        testSensorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Ear_StartActivity.this, Ear_TestSensors.class));
            }
        });



        // Same preferences file that Custom reads, so "donate" and the sensor settings are shared.
        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        // read 'theFirstStart' value
        firstStart = prefs.getBoolean("theFirstStartApp", true);

        // The first-start flag is cleared only in onDestroy, so every creation before the first
        // destroy opens the access screen again.
        if ((firstStart) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP))
        {
            Intent i = new Intent(this, AccessNotification.class);
            startActivity(i);
        }


        if (prefs != null)
        {
            // read interface checkbox
            checkSwitch1.setChecked(prefs.getBoolean("check", true));
            checkSwitch2.setChecked(prefs.getBoolean("check2", true));
            checkSwitch3.setChecked(prefs.getBoolean("check3", true));
            checkSwitch4.setChecked(prefs.getBoolean("check4", true));
            checkSwitch5.setChecked(prefs.getBoolean("check5", true));
            checkSwitch6.setChecked(prefs.getBoolean("check6", true));

            donated = prefs.getBoolean("donate", false);
        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {



        Context context = getApplicationContext();
        // Every tap on any of the six switches shows this toast.
        String label = getString(R.string.mainToast);
        int duration = Toast.LENGTH_SHORT;

        //Use toast with default duration
        Toast toast = Toast.makeText(context, label, duration);

        //Show the toast
        toast.show();

        // save to shared preferences
        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // All six states are written, not just the one tapped, so the stored set always matches
        // the screen.
        editor.putBoolean("check", checkSwitch1.isChecked());
        editor.putBoolean("check2", checkSwitch2.isChecked());
        editor.putBoolean("check3", checkSwitch3.isChecked());
        editor.putBoolean("check4", checkSwitch4.isChecked());
        editor.putBoolean("check5", checkSwitch5.isChecked());
        editor.putBoolean("check6", checkSwitch6.isChecked());


        // pro-paid activation through a special sequence of clicks
        if (!donated)
        {
            // Resource ids are turned into decimal strings and joined without separators.
            String refID = String.valueOf(R.id.checkBox);
            String refID2 = String.valueOf(R.id.checkBox2);
            String refID3 = String.valueOf(R.id.checkBox3);
            String refID4 = String.valueOf(R.id.checkBox4);
            String refID5 = String.valueOf(R.id.checkBox5);

            // The target is ten taps in the order switch 1, 3, 5, 2, 4, 2, 4, 1, 3, 5; taps on
            // switch 6 also append and break the match.
            String stringPro = refID + refID3 + refID5 + refID2 + refID4 + refID2 + refID4 +
                    refID + refID3 + refID5;

            Log.d("L: stringPro = ", stringPro);
            unlockSequence += String.valueOf(v.getId());
            Log.d("L: newStringPro = ", unlockSequence);

            // Exact equality, so the flag is set only when the tenth tap completes the sequence
            // with no other taps before or between.
            if (stringPro.equals(unlockSequence))
            {
                // Goes into the same editor as the switch states and is saved by the single apply
                // below.
                editor.putBoolean("donate", true);
                label = "Restart app to get full version!";
                Toast toast2 = Toast.makeText(context, label, Toast.LENGTH_LONG);
                toast2.show();
            }
        }



        // apply
        editor.apply();
    }


    @Override
    public void onDestroy()
    {
        // save to shared preferences
        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("check", checkSwitch1.isChecked());
        editor.putBoolean("check2", checkSwitch2.isChecked());
        editor.putBoolean("check3", checkSwitch3.isChecked());
        editor.putBoolean("check4", checkSwitch4.isChecked());
        editor.putBoolean("check5", checkSwitch5.isChecked());
        editor.putBoolean("check6", checkSwitch6.isChecked());

        // Only destruction clears the first-start flag, so a process killed before onDestroy shows
        // the access screen again.
        editor.putBoolean("theFirstStartApp", false);

        // apply
        editor.apply();

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back just closes this screen, and onDestroy then saves the switches.
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_check_permissiion:
                // The access screen is opened only from API 21, matching the settings action it
                // uses; older devices get a message instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    Intent i = new Intent(this, AccessNotification.class);
                    startActivity(i);
                }
                else
                {
                    Context context = getApplicationContext();
                    CharSequence label = getText(R.string.per_android4);
                    Toast toast = Toast.makeText(context, label, Toast.LENGTH_LONG);
                    toast.show();
                }
                return true;
            default:
                // Items not handled here go to the superclass, which returns false for unknown
                // ids.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }
}
