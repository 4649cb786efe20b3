/*
 * Runs the start screen of the app. When a network is up it loads a banner ad and a native ad, and
 * on API 23+ it asks for any storage permission not yet granted. The start button shows a loading
 * dialog and begins loading an interstitial whose listener receives the screen. The other buttons
 * open the developer's store page, the privacy page and the store rating page, or share the app
 * with an image that is first written to the cache. Back opens the exit screen.
 */
package com.velnoza.autoearpickupcallerid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.ads.StartingNativeAdListener;
import app.ads.StartingInterstitialAdListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Ear_StartingActivity extends AppCompatActivity {

    public ImageView startImage, adMoreView, shareImage, rateImage,privacyImage;
    public RelativeLayout mainAdContainer;
    /**
     * Static, so it can be reached through the class without an instance; each tap on the start
     * button replaces it.
     */
    public static Dialog loadingDialog;
    public LinearLayout footerAdContainer, adsContainer;
    /**
     * Static reference to the latest instance, set in onCreate; a newer instance overwrites it.
     */
    public static Activity currentActivity;
    public AdView bannerAdView;
    public InterstitialAd interstitialAd;
    public NativeAdLayout nativeAdLayout;
    public NativeAd nativeAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ear_activity_main);
        currentActivity = this;
       // Ads are tried only with a network; any exception from loading is printed so that the rest
       // of the screen is still set up.
       if(isNetworkAvailable()){
           try {
               loadAds();
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
        adMoreView = findViewById(R.id.ad_more);
        rateImage = findViewById(R.id.image_rate);
        shareImage = findViewById(R.id.ad_share);
        privacyImage = findViewById(R.id.privacy);
        startImage = findViewById(R.id.ivStart);
        // Runtime permissions exist only from API 23, and older versions grant them at install.
        if (Build.VERSION.SDK_INT >= 23)
        {
            int readPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermissions = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ArrayList<String> permissionsNeeded = new ArrayList<String>();
            // Only permissions that are not granted are collected, so an empty list means there
            // is nothing to ask for.
            if (writePermissions != PackageManager.PERMISSION_GRANTED)
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // This if is not nested in the one above, which has no braces, so read permission
                // is checked whether or not write permission is granted.
                if (readPermissions != PackageManager.PERMISSION_GRANTED)
                    permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!permissionsNeeded.isEmpty())
                    {
                    String[] permissions = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
                    // The request goes out with code 1, and onRequestPermissionsResult only acts
                    // on code 6, so nothing happens here when the user answers.
                    ActivityCompat.requestPermissions(this, permissions, 1);
                }
        }
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap builds a new dialog and a new interstitial. Because the dialog cannot
                // be cancelled by back or by an outside touch, closing it is left to code that
                // holds a reference to it.
                loadingDialog = new Dialog(Ear_StartingActivity.this);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                loadingDialog.setContentView(R.layout.ads_dialog_layout);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
                interstitialAd = new InterstitialAd(Ear_StartingActivity.this, getResources().getString(R.string.fb_inter));
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new StartingInterstitialAdListener(Ear_StartingActivity.this)).build());

            }
        });
        adMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ActivityNotFoundException is thrown when no installed app can handle the
                    // VIEW intent. It is caught here so the tap only shows a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps&hl=en")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Ear_StartingActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        privacyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps-privacy.example/privacy-policy.html")));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(Ear_StartingActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        rateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market scheme needs an app store installed. Without one, startActivity
                    // throws and the catch shows a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(Ear_StartingActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Adds and loads a banner and starts loading a native ad whose listener receives this
     * activity. The network is checked again here because the method is public and can be called
     * outside onCreate.
     */
    public final void loadAds() {
        if (isNetworkAvailable()) {
            adsContainer = findViewById(R.id.linearAds);
            if (isNetworkAvailable()) {
                // A banner is added only to an empty container, so repeat calls do not stack
                // banners.
                if (adsContainer.getChildCount() <= 0) {
                    bannerAdView = new AdView(Ear_StartingActivity.this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
                    adsContainer.addView(bannerAdView);
                    bannerAdView.loadAd();
                }
            }

            // Stored in a field and not used again within this class.
            mainAdContainer = findViewById(R.id.ad_main);
            nativeAd = new NativeAd(Ear_StartingActivity.this, getResources().getString(R.string.fb_native));
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new StartingNativeAdListener(Ear_StartingActivity.this)).build());
        }
    }
    @Override
    public void onBackPressed() {
        // finish() removes the start screen, so leaving the exit screen does not lead back here.
        startActivity(new Intent(Ear_StartingActivity.this, Ear_ExitActivity.class));
        finish();
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // On code 6, a grant runs the share. A denial asks for
        // READ_EXTERNAL_STORAGE again while it is still missing; an interrupted request (no
        // results) does nothing.
        switch (requestCode) {
            // Code 6 is the only case handled, and any other request code passes through the
            // switch with no effect.
            case 6:
                if (grantResults.length == 0)
                    break;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareApp();
                } else if(Build.VERSION.SDK_INT>=23){
                    // After a denial, the request is sent again under code 6 only while read
                    // access is still missing, so each further denial asks once more.
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
                    }
                }
                break;
        }
    }
    @SuppressLint("WrongConstant")
    public final boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception Ex) {
            return false;
        }
    }

    /**
     * Writes the background drawable as image.png into the external cache, replacing any earlier
     * copy, then opens a chooser with the store link and that file, shared through the app's
     * FileProvider. PNG is lossless, so quality 100 has no effect. Any failure is rethrown as a
     * RuntimeException.
     */
    public final void shareApp() {
        // The bitmap comes from a drawable resource and is only used to produce the PNG that is
        // shared.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.fsbackground);
        String path = getExternalCacheDir()+ "";
        OutputStream out;
        File file = new File(path, "/image.png");
        try {
            // FileOutputStream truncates an existing image.png, which is how an earlier copy is
            // replaced.
            out = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            // The authority has to match a FileProvider declared for this package, or
            // getUriForFile throws and the share fails with a RuntimeException.
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            // The receiving app gets temporary read access to the content URI only through this
            // flag.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }


}
