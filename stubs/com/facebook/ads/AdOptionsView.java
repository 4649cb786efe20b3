package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Stand-in for the ad network SDK (no network): the ad's options mark, a plain "i" label.
 */
public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
        // Text instead of the AdChoices icon.
        setText("i");
        setTextColor(Color.DKGRAY);
    }
}
