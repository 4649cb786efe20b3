package com.facebook.ads;

/**
 * Stand-in for the ad network SDK (no network): native ad callbacks.
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
