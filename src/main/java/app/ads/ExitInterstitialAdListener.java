/*
 * Reacts to the exit screen's interstitial. A successful load shows the ad, and a load error or
 * the user closing the ad opens the thank-you activity. The load, error, display and dismiss
 * callbacks each dismiss the static exitDialog first, so that dialog must exist before the ad is
 * loaded.
 */
package app.ads;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.velnoza.autoearpickupcallerid.Ear_ExitActivity;
import com.velnoza.autoearpickupcallerid.Ear_ThankyouActivity;

public class ExitInterstitialAdListener implements InterstitialAdListener {
    public final Ear_ExitActivity activity;

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    public ExitInterstitialAdListener(Ear_ExitActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Ear_ExitActivity.exitDialog.dismiss();
        // The ad is shown only if the SDK reports it loaded. Otherwise the dialog is gone and no
        // activity is started.
        if (this.activity.interstitialAd.isAdLoaded())
            this.activity.interstitialAd.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Ear_ExitActivity.exitDialog.dismiss();
        // A failed load still moves on to the thank-you screen, so the flow continues without an
        // ad.
        this.activity.startActivity(new Intent(this.activity, Ear_ThankyouActivity.class));
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Ear_ExitActivity.exitDialog.dismiss();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Ear_ExitActivity.exitDialog.dismiss();
        this.activity.startActivity(new Intent(this.activity, Ear_ThankyouActivity.class));
    }
}
