/*
 * Handles interstitial ad events for the Ear_TestSensors activity. The activity's shared static
 * loading dialog is dismissed once the ad loads, is displayed, is dismissed or fails, and the
 * interstitial is shown as soon as loading finishes.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.velnoza.autoearpickupcallerid.Ear_TestSensors;

public class InterstitialAdHandler implements InterstitialAdListener {
    public final Ear_TestSensors activity;

    public InterstitialAdHandler(Ear_TestSensors activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Ear_TestSensors.loadingDialog.dismiss();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Ear_TestSensors.loadingDialog.dismiss();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Ear_TestSensors.loadingDialog.dismiss();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Ear_TestSensors.loadingDialog.dismiss();
        // isAdLoaded is checked before show, so the interstitial is shown only when the SDK
        // reports it ready.
        if (activity.interstitialAd.isAdLoaded()) {
            activity.interstitialAd.show();
        }
    }
}
