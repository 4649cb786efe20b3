package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network SDK (no network): a native ad, as NativeAdBase.
 */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
