/*
 * Full-screen splash that waits two seconds, then opens Ear_StartingActivity and closes itself.
 */
package com.velnoza.autoearpickupcallerid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.facebook.ads.AdSettings;

public class Ear_SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same flag is passed as value and mask, so only the fullscreen bit is changed.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.ear_activity_splash);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        // The handler posts to the main thread's looper; finish runs after the start, so back does
        // not return to the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Ear_SplashActivity.this, Ear_StartingActivity.class);
                startActivity(intent);

                finish();
            }
        }, 2000);
    }


}
