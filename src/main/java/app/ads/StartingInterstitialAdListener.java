/*
 * Handles the interstitial requested from the starting screen. A loaded ad is shown, and a load
 * error or closing the ad opens Ear_StartActivity. The load, error, display and dismiss callbacks
 * each dismiss Ear_StartingActivity's static loadingDialog first, so that dialog must exist before
 * loading. The ad itself is read from the activity's interstitialAd field.
 */
package app.ads;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.velnoza.autoearpickupcallerid.Ear_StartActivity;
import com.velnoza.autoearpickupcallerid.Ear_StartingActivity;

public class StartingInterstitialAdListener implements InterstitialAdListener {
    public final Ear_StartingActivity activity;

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    public StartingInterstitialAdListener(Ear_StartingActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Ear_StartingActivity.loadingDialog.dismiss();
        // If the SDK reports that the ad is not loaded, nothing is shown and no activity is
        // started.
        if (this.activity.interstitialAd.isAdLoaded()) {
            this.activity.interstitialAd.show();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Ear_StartingActivity.loadingDialog.dismiss();
        // A failed load moves on to the start activity, the same destination as closing the ad.
        this.activity.startActivity(new Intent(this.activity, Ear_StartActivity.class));
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Ear_StartingActivity.loadingDialog.dismiss();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Ear_StartingActivity.loadingDialog.dismiss();
        this.activity.startActivity(new Intent(this.activity, Ear_StartActivity.class));
    }
}
