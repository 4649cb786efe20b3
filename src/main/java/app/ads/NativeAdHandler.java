/*
 * Renders a Facebook native ad into the Ear_TestSensors activity once it loads. onAdLoaded first
 * checks that the loaded ad is the one the activity holds, and hides the ad container otherwise.
 * It then inflates the native ad unit layout into the activity's native ad layout, adds the ad
 * choices view, fills the text fields from the ad and registers the title and call-to-action as
 * clickable. Errors, impressions, clicks and media downloads are ignored, so a failed load leaves
 * the container as it was.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.velnoza.autoearpickupcallerid.Ear_TestSensors;
import com.velnoza.autoearpickupcallerid.R;

import java.util.ArrayList;

public class NativeAdHandler implements NativeAdListener {
    public final Ear_TestSensors activity;

    public NativeAdHandler(Ear_TestSensors activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A stale or unexpected ad, or one arriving after nativeAd was cleared, hides the
        // container instead of being drawn.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
       activity.sensorAdContainer.setVisibility(View.GONE);
            return;
        }
        activity.sensorAdContainer.setVisibility(View.VISIBLE);
        // Views from any earlier registration are unregistered before the new views are bound
        // below.
        activity.nativeAd.unregisterView();
        activity.nativeAdLayout = activity.findViewById(R.id.native_ad_container_sensar);
        LayoutInflater inflater = LayoutInflater.from(Ear_TestSensors.currentActivity);
        // Inflated with attachToRoot false so the layout params come from nativeAdLayout, then
        // added explicitly on the next line.
        activity.adsContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, activity.nativeAdLayout, false);
        activity.nativeAdLayout.addView(activity.adsContainer);

        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(Ear_TestSensors.currentActivity, activity.nativeAd, activity.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = activity.adsContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = activity.adsContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = activity.adsContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSponsoredLabel = activity.adsContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = activity.adsContainer.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        ((TextView) activity.adsContainer.findViewById(R.id.native_ad_body)).setText(activity.nativeAd.getAdBodyText());
        ((TextView) activity.adsContainer.findViewById(R.id.native_ad_social_context)).setText(activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        nativeAdSponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are passed as clickable; the media view and
        // icon are bound as the ad's media and icon views.
        activity.nativeAd.registerViewForInteraction(activity.adsContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
