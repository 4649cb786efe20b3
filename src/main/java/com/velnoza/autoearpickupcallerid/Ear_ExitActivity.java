/*
 * Exit confirmation screen that shows a native ad when a network is present and routes the yes, no
 * and privacy controls to listeners in app.ads, each given this activity. A static field keeps the
 * most recent instance so code outside the class can reach it. Back and the ad loader both depend
 * on isNetworkAvailable, and loading is skipped entirely while offline.
 */
package com.velnoza.autoearpickupcallerid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.ExitNativeAdListener;
import app.ads.ExitDialogClickListener;
import app.ads.RateAppClickListener;
import app.ads.ExitHomeClickListener;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

public class Ear_ExitActivity extends AppCompatActivity {

    public TextView yesButton;
    public TextView noButton;
    public NativeAd nativeAd;

    public LinearLayout footerLayout;
    public LinearLayout privacyPolicyLayout;
    public RelativeLayout adExitContainer;
    public NativeAdLayout nativeAdLayout;
    /**
     * Static, so a dialog stored here outlives the activity that created it.
     */
    public static Dialog exitDialog;
    public InterstitialAd interstitialAd;

    /**
     * Set on every creation and never cleared in this class, so it points to the newest instance
     * even after that instance finishes.
     */
    public static Activity activeInstance;

    @Override
    public void onCreate(Bundle asavedInstanceState) {
        super.onCreate(asavedInstanceState);
        setContentView(R.layout.ear_activity_exit);
        activeInstance = this;


        // Ad loading runs before the buttons are looked up; an exception from it is logged and the
        // screen still gets its click handlers.
        if (isNetworkAvailable()) {
            try {
                loadNativeAd();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        yesButton = (TextView) findViewById(R.id.btnYes);
        noButton = (TextView) findViewById(R.id.btnNo);

        privacyPolicyLayout = (LinearLayout) findViewById(R.id.txtPrivacyPolicy);


        yesButton.setOnClickListener(new ExitDialogClickListener(this));

        privacyPolicyLayout.setOnClickListener(new RateAppClickListener(this));
        noButton.setOnClickListener(new ExitHomeClickListener(this));
    }

    public final void loadNativeAd() {
        // Checked again here so callers other than onCreate also skip loading while offline.
        if (!isNetworkAvailable()) {
            return;
        }

        // The container is looked up only when loading, so it stays null if the device was offline
        // at creation.
        adExitContainer = (RelativeLayout) findViewById(R.id.ad_exit);

        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
        NativeAdListener nativeAdListener = new ExitNativeAdListener(this);
        // The listener is attached through the load config and receives the load result callbacks.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener).build());
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the app; it opens the start screen and closes this one.
        startActivity(new Intent(Ear_ExitActivity.this, Ear_StartingActivity.class));
        finish();
    }

    @SuppressLint("WrongConstant")
    public final boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Counts a network that is still connecting as available; a null active network means
            // offline.
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception ex) {
            // A failed service lookup is treated as offline rather than thrown.
            return false;
        }
    }
}
