/*
 * Settings screen for proximity distance, shake threshold and voice command options, backed by the
 * shared "mySharedPreferences" file. onCreate reads the stored values into two seek bars, a
 * language label and three command fields, then attaches the seek bar and click listeners, which
 * receive this activity. The "donate" flag, written by Ear_StartActivity, decides whether the
 * voice controls are enabled. onPause and onDestroy write the seek bar positions and command texts
 * back under the same keys that onCreate reads.
 */
package com.velnoza.autoearpickupcallerid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.ProgressCountListener;
import app.ads.DistanceSeekListener;
import app.ads.LanguageDetailsClickListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class Custom extends AppCompatActivity {

    public SharedPreferences prefs;
    public AdView bannerAd;

    public String toastMessage;
    public String languageTag;

    public TextView proValueText, shakeValueText, languageText, voiceSetLabel;
    public EditText commandInput1, commandInput2, commandInput3;

    public Boolean donated;

    /**
     * The proximity bar's progress is a distance in centimetres; the shake bar's progress is shown
     * one higher than its stored value.
     */
    public SeekBar proSeekBar, shakeSeekBar;          // slider for adjusting proximity and shake threshold
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    /**
     * Stays 0 when the device has no proximity sensor, which gives the distance bar a range of 0
     * to 0.
     */
    public int sensorMaxRange;
    public ArrayList entries;

    /**
     * Set to zero on each creation; nothing else in this class reads or changes them.
     */
    public int distanceToastCount, shakeToastCount;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ear_activity_custom);

        // The banner is built in code and added to the layout container, then starts loading
        // straight away.
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerAdCont = (LinearLayout) findViewById (R.id.banner_containercust);
        bannerAdCont.addView(bannerAd);
        bannerAd.loadAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        // The action bar is the toolbar set just above, which is why it is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name3);

        toastMessage = getString(R.string.customToast);

        // Counters start over every time the screen is created.
        distanceToastCount = 0;
        shakeToastCount = 0;

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // The maximum range is cut down to an int, so a range of 5.0 cm gives a bar maximum of 5.
        if (proximitySensor != null)
            sensorMaxRange = (int) proximitySensor.getMaximumRange();

        proSeekBar = (SeekBar)findViewById(R.id.seekBar_pro);
        shakeSeekBar = (SeekBar)findViewById(R.id.seekBar_shake);

        proValueText = (TextView)findViewById(R.id.textView_pro);
        shakeValueText = (TextView)findViewById(R.id.textView_shake);

        voiceSetLabel = (TextView)findViewById(R.id.textViewVoiceSet);
        languageText = (TextView)findViewById(R.id.textViewVoiceLang);

        commandInput1 = (EditText)findViewById(R.id.editTextCommand);

        commandInput2 = (EditText)findViewById(R.id.editTextCommand2);

        commandInput3 = (EditText)findViewById(R.id.editTextCommand3);

        // max seekbar proximity
        proSeekBar.setMax(sensorMaxRange);

        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);

        if (prefs != null)
        {
            // Defaults of 1 cm distance and shake progress 2 apply when the keys have never been
            // written.
            proSeekBar.setProgress(prefs.getInt("seekBarProSet", 1));
            shakeSeekBar.setProgress(prefs.getInt("seekBarShakeSet", 2));


            String defaultTextVoiceSetLang;
            // Locale.forLanguageTag needs API 21; older devices show the raw tag "en-US" instead
            // of a display name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                defaultTextVoiceSetLang = Locale.forLanguageTag("en-US").getDisplayName();
            } else {
                defaultTextVoiceSetLang = "en-US";
            }

            // texts in fields
            languageText.setText(prefs.getString("textViewVoiceSetLang", defaultTextVoiceSetLang));

            commandInput1.setText(prefs.getString("editTextVoiceAction", "hello"));
            commandInput2.setText(prefs.getString("editTextVoiceAction2", "okay"));
            commandInput3.setText(prefs.getString("editTextVoiceAction3", "answer"));

            // Set only by the click sequence in Ear_StartActivity, so a change there shows here
            // only on the next creation.
            donated = prefs.getBoolean("donate", false);
        }

        proValueText.setText(proSeekBar.getProgress() + " cm");
        // The shake bar counts from zero, so stored progress 2 is shown as "3".
        shakeValueText.setText("" + (shakeSeekBar.getProgress() + 1));

        proSeekBar.setOnSeekBarChangeListener(new DistanceSeekListener(this));
        shakeSeekBar.setOnSeekBarChangeListener(new ProgressCountListener(this));


        languageText.setOnClickListener(new LanguageDetailsClickListener(this));

        // pro-paid function
        if (donated)
        {
            voiceSetLabel.setTextColor(Color.BLACK);
            languageText.setEnabled(true);

            commandInput1.setEnabled(true);
            commandInput2.setEnabled(true);
            commandInput3.setEnabled(true);
        }
        else
        {
            voiceSetLabel.setTextColor(Color.GRAY);
            languageText.setEnabled(false);

            commandInput1.setEnabled(false);
            commandInput2.setEnabled(false);
            commandInput3.setEnabled(false);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main1, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar's up arrow acts the same as the back key.
        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }

        // Other items are left unhandled and are not passed to the superclass.
        return false;
    }


    @Override
    public void onPause()
    {
        // The language label is read in onCreate but not written here; only the bar positions and
        // command texts are saved.
        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("seekBarProSet", proSeekBar.getProgress());
        editor.putInt("seekBarShakeSet", shakeSeekBar.getProgress());
        editor.putString("editTextVoiceAction", String.valueOf(commandInput1.getText()));
        editor.putString("editTextVoiceAction2", String.valueOf(commandInput2.getText()));
        editor.putString("editTextVoiceAction3", String.valueOf(commandInput3.getText()));


        // apply
        editor.apply();

        super.onPause();
    }


    @Override
    public void onDestroy()
    {
        // save to shared preferences
        prefs = getApplicationContext().getSharedPreferences("mySharedPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("seekBarProSet", proSeekBar.getProgress());  // save proximity sensitivity
        editor.putInt("seekBarShakeSet", shakeSeekBar.getProgress());  // save shake sensitivity

        // save edit boxes text
        editor.putString("editTextVoiceAction", String.valueOf(commandInput1.getText()));
        editor.putString("editTextVoiceAction2", String.valueOf(commandInput2.getText()));
        editor.putString("editTextVoiceAction3", String.valueOf(commandInput3.getText()));

        // apply
        editor.apply();

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {

        // Sends the back event through the dispatcher so any registered callbacks run before the
        // default finish.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
