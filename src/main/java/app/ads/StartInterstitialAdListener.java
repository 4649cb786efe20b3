/*
 * Drives navigation after the start screen's interstitial. A loaded ad is shown, and a load error
 * or the user closing the ad opens the Custom activity. The load, error, display and dismiss
 * callbacks each dismiss Ear_StartActivity's static adDialog first, so that dialog must be created
 * before the ad is requested.
 */
package app.ads;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.velnoza.autoearpickupcallerid.Custom;
import com.velnoza.autoearpickupcallerid.Ear_StartActivity;

public class StartInterstitialAdListener implements InterstitialAdListener {
    public final Ear_StartActivity activity;

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    public StartInterstitialAdListener(Ear_StartActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Ear_StartActivity.adDialog.dismiss();
        // If the SDK reports that the ad is not loaded, nothing is shown and no activity is
        // started.
        if (this.activity.interstitialAd.isAdLoaded()) {
            this.activity.interstitialAd.show();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Ear_StartActivity.adDialog.dismiss();
        // An error leads to the same Custom screen as closing the ad, so the flow continues
        // without an ad.
        this.activity.startActivity(new Intent(this.activity, Custom.class));
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Ear_StartActivity.adDialog.dismiss();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Ear_StartActivity.adDialog.dismiss();
        this.activity.startActivity(new Intent(this.activity, Custom.class));
    }
}
