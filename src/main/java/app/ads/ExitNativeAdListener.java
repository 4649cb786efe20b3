/*
 * Binds a loaded native ad into the exit screen. The listener checks that the callback belongs to
 * the activity's current ad, shows the container, inflates a native_ad_unit into the
 * NativeAdLayout, fills in its text and registers its views with the ad. Only onAdLoaded does any
 * work; the error, click, impression and media callbacks are empty, so after a failed load the
 * container keeps whatever visibility it already had. The activity fields nativeAd,
 * adExitContainer, nativeAdLayout and footerLayout are state that this listener both reads and
 * writes.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.velnoza.autoearpickupcallerid.Ear_ExitActivity;
import com.velnoza.autoearpickupcallerid.R;

import java.util.ArrayList;

public class ExitNativeAdListener implements NativeAdListener {
    public final Ear_ExitActivity activity;

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    public ExitNativeAdListener(Ear_ExitActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // A load callback for an ad other than the activity's current one is treated as stale. The
        // container is hidden and nothing is bound.
        if (this.activity.nativeAd == null || this.activity.nativeAd != ad) {
            this.activity.adExitContainer.setVisibility(View.GONE);
            return;
        }
        this.activity.adExitContainer.setVisibility(View.VISIBLE);

        // This drops any earlier view binding of the ad before it is registered again, against the
        // freshly inflated views, at the end of the method.
        this.activity.nativeAd.unregisterView();
        this.activity.nativeAdLayout = (NativeAdLayout) this.activity.findViewById(R.id.native_ad_container_exit);
        // The unit is inflated with attachToRoot false so it takes layout params from the
        // NativeAdLayout, and it is added on the next line. Inflation uses the static
        // activeInstance context rather than this.activity.
        this.activity.footerLayout = (LinearLayout) LayoutInflater.from(Ear_ExitActivity.activeInstance).inflate(R.layout.native_ad_unit, this.activity.nativeAdLayout, false);
        this.activity.nativeAdLayout.addView(this.activity.footerLayout);
        // The ad choices container is looked up across the whole activity, not inside
        // footerLayout. Clearing it first leaves exactly one AdOptionsView, at index 0.
        LinearLayout adChoicesContainer = (LinearLayout) this.activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(Ear_ExitActivity.activeInstance, this.activity.nativeAd, this.activity.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = (MediaView) this.activity.footerLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) this.activity.footerLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) this.activity.footerLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSponsoredLabel = (TextView) this.activity.footerLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) this.activity.footerLayout.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(this.activity.nativeAd.getAdvertiserName());
        ((TextView) this.activity.footerLayout.findViewById(R.id.native_ad_body)).setText(this.activity.nativeAd.getAdBodyText());
        ((TextView) this.activity.footerLayout.findViewById(R.id.native_ad_social_context)).setText(this.activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action. Its text is still set below.
        nativeAdCallToAction.setVisibility(this.activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(this.activity.nativeAd.getAdCallToAction());
        nativeAdSponsoredLabel.setText(this.activity.nativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are passed as clickable; the body, social
        // context and sponsored label are not.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registration ties the unit, the media view and the icon view to the ad, so the SDK fills
        // the media views and handles clicks on the listed views.
        this.activity.nativeAd.registerViewForInteraction(this.activity.footerLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
