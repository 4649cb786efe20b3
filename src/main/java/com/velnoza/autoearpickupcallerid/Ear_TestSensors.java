/*
 * Shows live accelerometer and proximity readings so the user can check the sensors. On creation
 * it shows a loading dialog that cannot be cancelled, starts loading an interstitial, and loads a
 * native ad when a network is up, with each listener receiving this activity. It then registers
 * itself for both sensors, and onSensorChanged rounds the values and writes them into two text
 * views. onDestroy unregisters the sensors and dismisses the dialog.
 */
package com.velnoza.autoearpickupcallerid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.NativeAdHandler;
import app.ads.InterstitialAdHandler;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

public class Ear_TestSensors extends AppCompatActivity implements SensorEventListener {
    /**
     * Last proximity reading in centimetres, truncated to an int.
     */
    public int proximityDistance;
    public TextView accelerometerText;
    public TextView proximityText;
    public SensorManager sensorManager;
    public Sensor accelerometerSensor;
    public Sensor proximitySensor;
    public double accelX;
    public double accelY;
    public double accelZ;
    public InterstitialAd interstitialAd;
    /**
     * Static, like the matching field on the start screen; each new instance replaces it.
     */
    public static Dialog loadingDialog;
    public RelativeLayout sensorAdContainer;
    public NativeAdLayout nativeAdLayout;
    public NativeAd nativeAd;
    public static Activity currentActivity;
    public LinearLayout adsContainer;

    @Override
    public void onBackPressed() {
       // Hands back presses to the dispatcher, so the default back behaviour and any registered
       // callbacks both apply.
       getOnBackPressedDispatcher().onBackPressed();
    }
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ear_activity_test_sensors);
        // The dialog is shown before anything else is set up, and it stays until something
        // dismisses it or onDestroy runs.
        loadingDialog = new Dialog(Ear_TestSensors.this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setContentView(R.layout.ads_dialog_layout);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loadingDialog.show();
        interstitialAd = new InterstitialAd(Ear_TestSensors.this, getResources().getString(R.string.fb_inter));
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdHandler(Ear_TestSensors.this)).build());
        currentActivity = this;
        if(isNetworkAvailable()){
            try {
                loadAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Toolbar toolbar1 = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        // Shows the up arrow, and its android.R.id.home click is routed to back in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name1);
        accelerometerText = findViewById(R.id.textView_values_acc);
        proximityText = findViewById(R.id.textView_values_prox);
        sensorManager = (SensorManager)getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Before the first proximity event arrives, the text shows the sensor's maximum range cut
        // to an int; for example 5.0 shows as "d = 5 cm".
        if (proximitySensor != null)
            proximityText.setText("d = "+(int)proximitySensor.getMaximumRange()+" cm");
        // SENSOR_DELAY_GAME gives a faster rate than the normal delay. Both registrations are
        // undone together by unregisterListener(this) in onDestroy.
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public final void loadAds() {
        if (isNetworkAvailable()) {
            sensorAdContainer = findViewById(R.id.ad_sensar);
            nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdHandler(Ear_TestSensors.this)).build());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main1, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            // Returning false lets other handlers deal with items that are not the up arrow.
            return false;
        }
        return true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int acc) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Rounds to two decimals: 9.80665 times 100 is 980.665, which rounds to 981, and
            // dividing by 100 gives 9.81.
            accelX = (double) Math.round(event.values[0] * 100.0) / 100;
            accelY = (double) Math.round(event.values[1] * 100.0) / 100;
            accelZ = (double) Math.round(event.values[2] * 100.0) / 100;
            accelerometerText.setText("x = "+accelX+" m/s2 \n"+"y = "+accelY+" m/s2 \n"+"z = "+accelZ+" m/s2");
        }
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // The cast drops the fraction, so 4.9 cm shows as 4.
            proximityDistance = (int) event.values[0];
            proximityText.setText("d = "+proximityDistance+" cm");
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops sensor callbacks from writing into views after the activity is
        // gone.
        sensorManager.unregisterListener(this);
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    public final boolean isNetworkAvailable() {
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo.isConnectedOrConnecting();
        }catch (Exception Ex){
            return false;
        }
    }
}
