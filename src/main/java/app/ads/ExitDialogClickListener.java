/*
 * Shows a loading dialog when a view on the exit screen is clicked, then requests a
 * com.facebook.ads interstitial whose listener decides what happens next. The dialog goes into a
 * static field of Ear_ExitActivity so that ExitInterstitialAdListener can dismiss it later. The ad
 * goes into an instance field so the same listener can check and show it.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.InterstitialAd;
import com.velnoza.autoearpickupcallerid.Ear_ExitActivity;
import com.velnoza.autoearpickupcallerid.R;

public class ExitDialogClickListener implements View.OnClickListener {
    public final Ear_ExitActivity activity;

    public ExitDialogClickListener(Ear_ExitActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Each click creates a new dialog and replaces whatever the static field held, so the
        // listener always dismisses the latest one.
        Ear_ExitActivity.exitDialog = new Dialog(this.activity);
        Ear_ExitActivity.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Ear_ExitActivity.exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Ear_ExitActivity.exitDialog.setContentView(R.layout.ads_dialog_layout);
        // Neither the back button nor an outside tap closes it, so it stays until an ad callback
        // dismisses it.
        Ear_ExitActivity.exitDialog.setCancelable(false);
        Ear_ExitActivity.exitDialog.setCanceledOnTouchOutside(false);
        Ear_ExitActivity.exitDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        Ear_ExitActivity.exitDialog.show();
        // The placement ID comes from the fb_inter string resource. The ad is stored on the
        // activity before loading because the listener reads it back from there in onAdLoaded.
        this.activity.interstitialAd = new InterstitialAd(this.activity, this.activity.getResources().getString(R.string.fb_inter));
        this.activity.interstitialAd.loadAd(this.activity.interstitialAd.buildLoadAdConfig().withAdListener(new ExitInterstitialAdListener(this.activity)).build());
    }
}
