package com.facebook.ads;

/**
 * Stand-in for the ad network SDK (no network): interstitial callbacks.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
